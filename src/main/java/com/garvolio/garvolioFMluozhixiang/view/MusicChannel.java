package com.garvolio.garvolioFMluozhixiang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.EagerMapCache;
import unnamed.LazyMapCache;
import unnamed.LazyMapRegistry;
import unnamed.PlaylistInfo;
import unnamed.RadioGroup;
import unnamed.SongInfo;

/**
 * Two-level list view: the official radio playlists, and after a tap, the songs of one playlist.
 * detailShown tells which level the shared ListView is showing.
 */
public class MusicChannel extends FrameLayout {
	Context context;
	LayoutInflater inflater;
	private ListView listView;
	ArrayList channelList;
	ArrayList radioList;
	MusicChannel$FMListDetailInfoListAdapter detailAdapter = null;

	private TextView titleView = null;
	private RelativeLayout titleLayout = null;
	private BroadcastReceiver receiver = null;
	LazyMapRegistry manager;
	public Boolean detailShown = false;
	/**
	 * Shared across instances; index i holds the icon for row i of radioList, filled by the icon
	 * handler's thread.
	 */
	public static List radioIcons = null;

	/**
	 * Every constructor sets context, inflater and manager, which adapters and initViews need.
	 */
	public MusicChannel(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		manager = LazyMapRegistry.getInstance();
	}

	public MusicChannel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		manager = LazyMapRegistry.getInstance();
	}

	public MusicChannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		manager = LazyMapRegistry.getInstance();
	}

	private BaseAdapter channelAdapter = new MusicChannel$3(this);

	public void setDetailShown(Boolean detailShown) {
		this.detailShown = detailShown;
	}

	public void setChannelList(ArrayList channelList) {
		this.channelList = channelList;
	}

	public void refresh() {
		channelAdapter.notifyDataSetChanged();
	}

	public void hideNavigationButtons() {
		titleLayout.setVisibility(View.GONE);
	}

	public Boolean isDetailShown() {
		return detailShown;
	}

	/**
	 * Switches back to the top level. listView and titleView are set in initViews, which must run
	 * first.
	 */
	public void showChannelList() {
		setChannelList((ArrayList) ((RadioGroup) EagerMapCache.getInstance().getMap().get("officialRadios")).getPlaylists());
		listView.setAdapter(channelAdapter);

		titleView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		refresh();
		setDetailShown(false);
	}

	/**
	 * Builds radioList from the tapped playlist's item keys, looked up in the lazy map. A key
	 * missing from the map adds a null entry, which the detail adapter would fail on when drawing
	 * that row.
	 */
	void showOfficialRadio(int position) {
		if (detailAdapter == null) {
			detailAdapter = new MusicChannel$FMListDetailInfoListAdapter(this);
		}
		if (radioList == null) {
			radioList = new ArrayList();
		} else {
			radioList.clear();
		}
		ArrayList plist = (ArrayList) ((RadioGroup) EagerMapCache.getInstance().getMap().get("officialRadios")).getPlaylists();
		Map map = LazyMapCache.getInstance().getMap();
		PlaylistInfo foo = (PlaylistInfo) plist.get(position);
		ArrayList items = foo.getItems();

		int itemsSize = items.size();
		for (int j = 0; j < itemsSize; j++) {
			SongInfo songInfo = (SongInfo) map.get(items.get(j));
			radioList.add(songInfo);
		}
		titleView.setText(foo.getName());
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		listView.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();

		setDetailShown(true);
		// A new list for each load, so stale icons from a previous playlist never show against
		// new rows: a worker still busy with that playlist fills its own list.
		radioIcons = Collections.synchronizedList(new ArrayList());
		// Icons are loaded on a separate looper thread
		MusicChannel$RadioListIconThread iconThread = new MusicChannel$RadioListIconThread(this, "get radio list icons");
		// Each call starts a new worker thread; its looper quits once the load finishes. The worker
		// gets a copy of the rows, which the next playlist clears.
		MusicChannel$PicHandler picHandler = new MusicChannel$PicHandler(this, iconThread.getLooper(), new ArrayList(getRadioList()));
		// This handler is new, so there is nothing to remove; the call only guarantees a single
		// load message.
		picHandler.removeMessages(0);
		picHandler.obtainMessage(0).sendToTarget();

	}

	/**
	 * Returns the live list, not a copy; the icon handler iterates a copy of it on its own thread.
	 */
	final ArrayList getRadioList() {
		return radioList;
	}

	public void initViews() {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) context.getSystemService(inflater);
		vi.inflate(R.layout.channel, this);

		listView = (ListView) findViewById(R.id.lv_main);
		listView.setAdapter(channelAdapter);
		listView.setOnItemClickListener(new MusicChannel$1(this));

		titleLayout = (RelativeLayout) findViewById(R.id.channel_title_layout);
		titleLayout.setVisibility(View.GONE);
		titleLayout.setOnClickListener(new MusicChannel$2(this));
		titleView = (TextView) findViewById(R.id.channel_title);
		titleView.setVisibility(View.GONE);

	}

	Handler handler = new MusicChannel$4(this);
}
