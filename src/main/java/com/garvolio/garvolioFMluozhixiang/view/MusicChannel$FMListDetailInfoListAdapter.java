package com.garvolio.garvolioFMluozhixiang.view;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import unnamed.SongInfo;

/**
 * Adapter for the songs of one playlist, backed by radioList and radioIcons.
 */
class MusicChannel$FMListDetailInfoListAdapter extends BaseAdapter {

	final MusicChannel channel;

	MusicChannel$FMListDetailInfoListAdapter(MusicChannel channel) {
		this.channel = channel;
	}

	@Override
	public int getCount() {
		return channel.radioList == null ? 0 : channel.radioList.size();
	}

	@Override
	public Object getItem(int i) {
		return channel.radioList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		MusicChannel$FMListDetailInfoListAdapter$ViewHolder holder = null;
		if (v == null) {
			v = channel.inflater.inflate(R.layout.play_radio_row, null);
			holder = new MusicChannel$FMListDetailInfoListAdapter$ViewHolder(this);
			holder.mainTitle = (TextView) v.findViewById(R.id.radio_list_main_title);
			holder.viceTitle = (TextView) v.findViewById(R.id.radio_list_vice_title);
			holder.icon = (ImageView) v.findViewById(R.id.radio_list_image);
			v.setTag(holder);
		} else {
			holder = (MusicChannel$FMListDetailInfoListAdapter$ViewHolder) v.getTag();
		}
		// Icons arrive after the rows are drawn, so the default image covers indexes not yet
		// loaded or that failed to decode.
		if (MusicChannel.radioIcons.size() > i && MusicChannel.radioIcons.get(i) != null) {
			holder.icon.setImageBitmap((Bitmap) MusicChannel.radioIcons.get(i));
		} else {
			holder.icon.setImageResource(R.drawable.radio_default_album);
		}
		holder.mainTitle.setText(((SongInfo) channel.radioList.get(i)).getTitle());
		holder.viceTitle.setText(((SongInfo) channel.radioList.get(i)).getAlbum());

		return v;
	}
}
