/*
 * A FrameLayout that shows the official radio playlists as a list and, when a row is tapped, swaps
 * in that playlist's songs, whose icons load on a worker thread. initViews must run first, since
 * it inflates the layout and sets listView, titleView and titleLayout, which every show method
 * uses. The detailShown flag is the shared state that picks the mode: RowClickListener either
 * opens a playlist through showOfficialRadio or posts message 7 to UiHandler to start playback.
 * PicHandler fills the static radioIcons list in row order on its own looper, then posts message 6
 * so the song list redraws on the handler's thread.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.EagerMapCache;
import unnamed.HttpUtil;
import unnamed.LazyMapCache;
import unnamed.LazyMapRegistry;
import unnamed.RecentRadioStore;
import unnamed.PlaylistInfo;
import unnamed.RadioGroup;
import unnamed.RadioManager;
import unnamed.SongInfo;

public class MusicChannel extends FrameLayout {
	Context context;
	LayoutInflater inflater;
	private ListView listView;
	/**
	 * PlaylistInfo rows for ChannelListAdapter; while it is null the adapter reports zero rows.
	 */
	ArrayList channelList;
	/**
	 * SongInfo rows of the open playlist, shown by the detail adapter and indexed by play
	 * requests; it is cleared and refilled on each open.
	 */
	ArrayList radioList;
	FMListDetailInfoListAdapter detailAdapter = null;

	private TextView titleView = null;
	private RelativeLayout titleLayout = null;
	private BroadcastReceiver receiver = null;
	LazyMapRegistry manager;
	/**
	 * True while the song list is shown. It decides what a row tap does and whether tapping the
	 * title bar goes back.
	 */
	public Boolean detailShown = false;
	/**
	 * Bitmaps indexed like radioList; a missing or null slot shows the default album art.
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

	/**
	 * The adapter reads channelList each time it is asked, so building it before the constructor
	 * body runs is harmless.
	 */
	private BaseAdapter channelAdapter = new ChannelListAdapter(this);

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
	 * The "officialRadios" entry of EagerMapCache is cast to RadioGroup. Resetting detailShown to
	 * false makes the next row tap open a playlist again.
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
	 * position indexes the same official playlist list the channel list shows, so it must be
	 * within that list's bounds.
	 */
	void showOfficialRadio(int position) {
		if (detailAdapter == null) {
			detailAdapter = new FMListDetailInfoListAdapter(this);
		}
		if (radioList == null) {
			radioList = new ArrayList();
		} else {
			radioList.clear();
		}
		ArrayList plist = (ArrayList) ((RadioGroup) EagerMapCache.getInstance().getMap().get("officialRadios")).getPlaylists();
		// Playlist items are keys; the SongInfo objects themselves live in LazyMapCache.
		Map map = LazyMapCache.getInstance().getMap();
		PlaylistInfo playlist = (PlaylistInfo) plist.get(position);
		ArrayList items = playlist.getItems();

		int itemsSize = items.size();
		// Rows keep item order: a playlist with three keys gives rows 0 to 2, and the icons later
		// land in the same slots.
		for (int j = 0; j < itemsSize; j++) {
			SongInfo songInfo = (SongInfo) map.get(items.get(j));
			radioList.add(songInfo);
		}
		titleView.setText(playlist.getName());
		titleLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		listView.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();

		setDetailShown(true);
		// A new list for each load, so stale icons from a previous playlist never show against
		// new rows: a worker still busy with that playlist fills its own list.
		radioIcons = Collections.synchronizedList(new ArrayList());
		// Icons are loaded on a separate looper thread
		RadioListIconThread iconThread = new RadioListIconThread(this, "get radio list icons");
		// Each call starts a new worker thread; its looper quits once the load finishes. The worker
		// gets a copy of the rows, which the next playlist clears.
		PicHandler picHandler = new PicHandler(this, iconThread.getLooper(), new ArrayList(getRadioList()));
		picHandler.removeMessages(0);
		// Message 0 starts the icon loop on the worker thread, so this method returns without
		// waiting for any download.
		picHandler.obtainMessage(0).sendToTarget();

	}

	/**
	 * Returns the live list, not a copy; the icon handler iterates a copy of it on its own thread.
	 */
	final ArrayList getRadioList() {
		return radioList;
	}

	/**
	 * Call this once, before showChannelList or showOfficialRadio, or their views are null.
	 */
	public void initViews() {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi.inflate(R.layout.channel, this);

		listView = (ListView) findViewById(R.id.lv_main);
		listView.setAdapter(channelAdapter);
		listView.setOnItemClickListener(new RowClickListener(this));

		titleLayout = (RelativeLayout) findViewById(R.id.channel_title_layout);
		titleLayout.setVisibility(View.GONE);
		titleLayout.setOnClickListener(new TitleClickListener(this));
		titleView = (TextView) findViewById(R.id.channel_title);
		titleView.setVisibility(View.GONE);

	}

	/**
	 * Bound to the looper of the thread that builds the view. Worker threads post to it so that
	 * adapter updates run there.
	 */
	Handler handler = new UiHandler(this);

	static class RowClickListener implements AdapterView.OnItemClickListener {
		final MusicChannel channel;

		RowClickListener(MusicChannel channel) {
			this.channel = channel;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// In detail mode position is a song index. It travels in the Bundle under
			// "radioPosition" to the message 7 handler.
			if (channel.isDetailShown().booleanValue()) {
				Message msg = new Message();
				msg.what = 7;
				Bundle data = new Bundle();
				data.putInt("radioPosition", position);
				msg.setData(data);
				channel.handler.sendMessage(msg);
				return;
			} else {
				channel.showOfficialRadio(position);
				return;
			}
		}
	}

	static class TitleClickListener implements View.OnClickListener {
		final MusicChannel channel;

		TitleClickListener(MusicChannel channel) {
			this.channel = channel;
		}

		@Override
		public void onClick(View view) {
			if (channel.isDetailShown().booleanValue()) // 从详细列表跳回官方
			{
				channel.showChannelList();
			}
		}
	}

	static class ChannelListAdapter extends BaseAdapter {
		final MusicChannel channel;

		ChannelListAdapter(MusicChannel channel) {
			this.channel = channel;
		}

		@Override
		public int getCount() {
			return channel.channelList != null ? channel.channelList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// The row index itself is the item; callers read the playlist from channelList.
			return Integer.valueOf(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			View v = view;
			ViewHolder holder = null;
			// Row views are recycled, and the holder saves the findViewById lookups on reuse.
			if (v == null) {
				v = channel.inflater.inflate(R.layout.play_main_row, null);
				holder = new ViewHolder(this);
				holder.titleText = (TextView) v.findViewById(R.id.tv_main_title);
				holder.icon = (ImageView) v.findViewById(R.id.goto_radiolist_image);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Every playlist row shows the same jump icon; only the title varies.
			holder.icon.setImageResource(R.drawable.radio_jump);
			holder.titleText.setText(((PlaylistInfo) channel.channelList.get(i)).getName());

			return v;
		}

		static class ViewHolder {
			TextView titleText;
			ImageView icon;
			final ChannelListAdapter adapter;

			ViewHolder(ChannelListAdapter owner) {
				adapter = owner;
			}
		}
	}

	static class UiHandler extends Handler {
		final MusicChannel channel;

		UiHandler(MusicChannel channel) {
			this.channel = channel;
		}

		@Override
		public void handleMessage(Message message) {
			// 6 redraws the song list after icons arrive; 7 handles a song tap.
			switch (message.what) {
			case 6:
				channel.detailAdapter.notifyDataSetChanged();
				break;

			case 7:
				// With no network an error dialog appears. Connected without Wi-Fi while the
				// Wi-Fi-only setting is on gives the Wi-Fi-only dialog. Only otherwise does dialog
				// 0 open and the load start.
				if (!HttpUtil.isNetworkConnected(channel.context)) {
					AppUtils.showNetworkErrorDialog(channel.context);
				} else if (HttpUtil.isNetworkConnected(channel.context) && !HttpUtil.isWifiConnected(channel.context)
						&& AppSettings.isWifiOnly(channel.context)) {
					AppUtils.showWifiOnlyDialog(channel.context);
				} else {
					((Activity) channel.context).showDialog(0);
					Bundle bundle = message.getData();
					int position = bundle.getInt("radioPosition");
					// Reads the live radioList, whose order matches the rows, so the tapped
					// position picks the tapped song.
					SongInfo songinfo = (SongInfo) channel.getRadioList().get(position);
					String sourceUrl = songinfo.getSourceUrl();
					String songId = songinfo.getSongId();
					RadioManager.startDetailLoad(channel.context, sourceUrl, songId, Integer.valueOf(0),
							Integer.valueOf(1), Integer.valueOf(30));
					// Joined with dots: sourceUrl "a" and songId "b" give "FM2.a.b", which is then
					// stored in the settings.
					String radioRoadIds = (new StringBuffer()).append("FM2").append(".").append(sourceUrl).append(".").append(songId).toString();
					AppSettings.setRadioRoadIds(channel.context, radioRoadIds);
				}
				break;
			}
		}
	}

	static class FMListDetailInfoListAdapter extends BaseAdapter {

		final MusicChannel channel;

		FMListDetailInfoListAdapter(MusicChannel channel) {
			this.channel = channel;
		}

		@Override
		public int getCount() {
			// Zero rows before any playlist has been opened.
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
			ViewHolder holder = null;
			if (v == null) {
				v = channel.inflater.inflate(R.layout.play_radio_row, null);
				holder = new ViewHolder(this);
				holder.mainTitle = (TextView) v.findViewById(R.id.radio_list_main_title);
				holder.viceTitle = (TextView) v.findViewById(R.id.radio_list_vice_title);
				holder.icon = (ImageView) v.findViewById(R.id.radio_list_image);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Icons are added in row order, with nulls for failures, so slot i belongs to row i.
			// While loading, size is not above i, so the default art shows.
			if (MusicChannel.radioIcons.size() > i && MusicChannel.radioIcons.get(i) != null) {
				holder.icon.setImageBitmap((Bitmap) MusicChannel.radioIcons.get(i));
			} else {
				holder.icon.setImageResource(R.drawable.radio_default_album);
			}
			holder.mainTitle.setText(((SongInfo) channel.radioList.get(i)).getTitle());
			holder.viceTitle.setText(((SongInfo) channel.radioList.get(i)).getAlbum());

			return v;
		}

		static class ViewHolder {
			TextView mainTitle;
			TextView viceTitle;
			ImageView icon;
			final FMListDetailInfoListAdapter adapter;

			ViewHolder(FMListDetailInfoListAdapter owner) {
				adapter = owner;
			}
		}
	}

	/**
	 * Runs on a RadioListIconThread looper. It holds a copy of the rows and the icon list of the
	 * load that created it.
	 */
	public static class PicHandler extends Handler {
		/**
		 * The copied rows, safe to iterate while radioList is cleared for another playlist.
		 */
		List songs;
		final MusicChannel channel;
		// The icon list of this load; a later load installs a new one.
		final List icons = MusicChannel.radioIcons;

		public PicHandler(MusicChannel channel, Looper looper, List list) {
			super(looper);
			this.channel = channel;
			songs = list;
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			default:
				break;

			case 0:
				// Passed to getImageUrlBySize to choose the image size to fetch.
				int screenWidth = AppUtils.getScreenWidth(channel.context);
				for (int j = 0; j < songs.size(); j++) {
					try {
						Bitmap bitmap = null;
						// The cache file name is RADIO_ICON_DIR, a slash, and the short hash of
						// the image URL, so the same URL always maps to the same file.
						String iconPath = (new StringBuilder()).append(AppConstants.RADIO_ICON_DIR).append("/")
								.append(AppUtils.getShortHash((((SongInfo) songs.get(j)).getImageUrl()))).toString();
						File iconFile = new File(iconPath);
						// Use the cached icon file if present, otherwise download it
						if (iconFile.exists()) {
							// decodeFile gives null for an undecodable file; that null still fills
							// this row's slot.
							bitmap = BitmapFactory.decodeFile(iconPath);
							icons.add(bitmap);
						} else {
							bitmap = HttpUtil
									.downloadBitmap(
											RecentRadioStore.getInstance(channel.context).getImageUrlBySize(
													channel.context, ((SongInfo) songs.get(j)).getImageUrl(), screenWidth),
											channel.context, false, ((SongInfo) songs.get(j)).getImageUrl());
							icons.add(bitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A failed download keeps its slot too, so later icons stay on their rows.
						icons.add(null);
					}

				}

				// Only one redraw is requested, after the whole loop finishes; then the thread ends.
				channel.handler.sendEmptyMessage(6);
				// Quitting ends Looper.loop in run, so the worker thread exits.
				getLooper().quit();
				break;
			}
		}
	}

	/**
	 * Starts its own thread and blocks the constructor until that thread's looper exists, so
	 * getLooper returns a ready looper to the caller.
	 */
	public static class RadioListIconThread implements Runnable {
		private Looper looper;
		private final Object lock;
		final MusicChannel channel;

		public RadioListIconThread(MusicChannel channel, String name) {
			this.channel = channel;
			lock = new Object();
			// The thread must start before the wait below, or nothing would ever set looper.
			Thread thread = new Thread(null, this, name);
			thread.setPriority(Thread.MAX_PRIORITY);
			thread.start();
			// Block until the worker thread has prepared its looper
			synchronized (lock) {
				// The loop covers spurious wakeups, and also a run that set looper before this
				// wait began.
				while (looper == null)
					try {
						lock.wait();
					} catch (InterruptedException ignored) {
					}
			}
		}

		public Looper getLooper() {
			return looper;
		}

		@Override
		public void run() {
			synchronized (lock) {
				// Preparing inside the lock makes the looper assignment visible to the waiting
				// constructor.
				Looper.prepare();
				looper = Looper.myLooper();
				lock.notifyAll();
			}
			// Looping outside the lock matters: held forever, it would stop the constructor from
			// getting the lock back after wait.
			Looper.loop();
		}
	}
}
