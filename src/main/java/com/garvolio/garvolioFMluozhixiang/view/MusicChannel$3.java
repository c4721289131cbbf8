package com.garvolio.garvolioFMluozhixiang.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import unnamed.PlaylistInfo;

/**
 * Adapter for the top level list, backed by channelList; an unset list shows zero rows.
 */
class MusicChannel$3 extends BaseAdapter {
	final MusicChannel channel;

	MusicChannel$3(MusicChannel channel) {
		this.channel = channel;
	}

	@Override
	public int getCount() {
		return channel.channelList != null ? channel.channelList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, not the playlist.
		return Integer.valueOf(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View v = view;
		MusicChannel$3$ViewHolder holder = null;
		if (v == null) {
			v = channel.inflater.inflate(R.layout.play_main_row, null);
			holder = new MusicChannel$3$ViewHolder(this);
			holder.titleText = (TextView) v.findViewById(R.id.tv_main_title);
			holder.icon = (ImageView) v.findViewById(R.id.goto_radiolist_image);
			v.setTag(holder);
		} else {
			holder = (MusicChannel$3$ViewHolder) v.getTag();
		}

		// Reset on every bind because recycled rows keep whatever image they had.
		holder.icon.setImageResource(R.drawable.radio_jump);
		holder.titleText.setText(((PlaylistInfo) channel.channelList.get(i)).getName());

		return v;
	}
}
