/*
 * Shows a user's recent-listen list with an icon per row, plus the username, a listen button, a
 * clear button and login and register buttons. setRecentList installs the rows and starts a
 * one-shot background looper thread. On that thread, ListIconHandler loads each row's icon from a
 * cached file or a download into the static iconBitmaps list, then sends message 12 to
 * messageHandler on the UI thread so the adapter redraws. Row taps send message 7 to the same
 * handler, which checks the network and starts loading the chosen song. The one-argument
 * constructor, then initViews, must run before setRecentList or refresh, since those read the
 * context, the inflater and the views found there.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.EventActions;
import unnamed.HttpUtil;
import unnamed.LoveSongDb;
import unnamed.RecentRadioStore;
import unnamed.RadioManager;
import unnamed.SongInfo;
import unnamed.UserSession;

public class MusicHistoryView extends FrameLayout {

	/**
	 * Rows as SongInfo objects; while this is null, the adapter reports zero rows.
	 */
	ArrayList recentItems;
	LayoutInflater inflater;
	private TextView usernameView = null;
	private Button actionButton = null;
	private Button loginOrRegisterButton = null;
	private Button listenButton = null;
	private ImageButton clearButton = null;
	/**
	 * Static and index-aligned with recentItems: slot i holds the icon for row i, or null when
	 * decoding or the download failed. It is filled from the icon thread while the UI thread reads
	 * it, so it is a synchronized list.
	 */
	public static List iconBitmaps = null;
	Context context;

	private ListView historyList = null;
	private TextView emptyTipView = null;

	/**
	 * getCount is zero until setRecentList runs, so getView only runs after iconBitmaps has been
	 * replaced by a non-null list.
	 */
	BaseAdapter adapter = new BaseAdapter() {

		public int getCount() {
			return recentItems != null ? recentItems.size() : 0;
		}

		public Object getItem(int position) {
			return recentItems != null ? recentItems.get(position) : null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A row is inflated once and its views are cached in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myprivate_history_row,
						null);
				holder = new ViewHolder(this);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.history_list_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.myprivate_history_main_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Icons arrive one by one from the icon thread, so a row whose slot is not filled yet,
			// or holds null, shows the default album image; with 5 rows and 2 icons loaded, rows 2
			// to 4 use the default.
			if (iconBitmaps.size() > position && iconBitmaps.get(position) != null) {
				holder.icon.setImageBitmap((Bitmap) iconBitmaps.get(position));
			} else {
				holder.icon.setImageResource(R.drawable.radio_default_album);
			}
			holder.title.setText(((SongInfo) recentItems.get(position))
					.getTitle());

			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView title;

			ViewHolder(BaseAdapter adapter) {
				this.adapter = adapter;
			}

			final BaseAdapter adapter;
		}

	};
	/**
	 * 处理列表点击(7)与图标刷新(12)
	 */
	Handler messageHandler = new Handler() {
		// Created without a looper argument, this handler runs on the thread that built the view,
		// so message 12 sent from the icon thread is handled on the UI thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// Checks run in order: no network shows the network error, a non-Wi-Fi connection
				// with the Wi-Fi-only setting shows the Wi-Fi dialog, and loading starts only when
				// neither applies.
				if (!HttpUtil.isNetworkConnected(context)) {
					AppUtils.showNetworkErrorDialog(context);
				} else if (HttpUtil.isNetworkConnected(context)
						&& !HttpUtil.isWifiConnected(context)
						&& AppSettings.isWifiOnly(context)) {
					AppUtils.showWifiOnlyDialog(context);
				} else {
					((Activity) context).showDialog(0);
					// The row index comes from the bundle filled by the list's item click
					// listener.
					int position = msg.getData().getInt("radioPosition");

					String songid = ((SongInfo) adapter.getItem(position))
							.getSongId();
					RadioManager.startDetailLoad(context,
							"201", songid, Integer
									.valueOf(0),
							Integer.valueOf(1), Integer
									.valueOf(30));
					/** 保存当前radioId到设置 */
					String currentRadioIds = "FM1"
							+ "."
							+ "201"
							+ "." + songid;
					// For song id "abc" the stored value is "FM1.201.abc".
					AppSettings.setRadioRoadIds(context, currentRadioIds);
				}
				break;
			case 12:
				// ListIconHandler sends this only after its whole loop, so all icons of one load
				// appear in a single redraw.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only this constructor sets inflater and context, which initViews, the adapter and
	 * messageHandler read.
	 */
	public MusicHistoryView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public MusicHistoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MusicHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initViews() {
		// 加载我的资料的view
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.history, this);
		usernameView = (TextView) findViewById(R.id.myprivate_username);
		// When the session has no login name, the first entry of the saved login credentials is
		// used instead.
		String username = UserSession.getInstance().getLoginName();
		if (AppUtils.isNullOrEmpty(username))
			username = AppSettings.getLastLoginCredentials(context)[0];
		usernameView.setText(username);

		// 最近试听
		listenButton = (Button) findViewById(R.id.listen_myprivate_btn);
		listenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果网络没有连接，提示网络错误
				if (!HttpUtil.isNetworkConnected(context)) {
					AppUtils.showNetworkErrorDialog(context);
				} else if (AppSettings.isAutoLogin(context)) {// 如果用户自动登陆了
					// The listen action needs at least one loved song for the current uid; with
					// zero, the yetsave message is shown.
					int count = LoveSongDb.getLoveSongCount(context, AppSettings.getUidOrBlank(context));
					if (count == 0) {
						Toast.makeText(context, getResources().getString(R.string.yetsave), Toast.LENGTH_SHORT).show();
					} else if (count == 0) { // 如果最近没听过歌，提示用户最近未听过
						Toast.makeText(context,
								getResources().getString(R.string.yetsave),
								Toast.LENGTH_SHORT).show();
					} else {
						((Activity) context).showDialog(0);

						Intent intent = new Intent();
						intent.setAction(EventActions.RADIO_SONG_LIST_SUCCESS);
						// Broadcasts a fixed pair of ids and saves them as "FM4.204.100000000",
						// the same dotted form that row taps store.
						String[] ss = new String[] { "204",
								"100000000" };
						intent.putExtra("zIdAndRadioId", ss);
						context.sendBroadcast(intent);
						String currentRadioIds = "FM4"
								+ "." + ss[0]
								+ "." + ss[1];
						AppSettings.setRadioRoadIds(context, currentRadioIds);
					}
				} else {// 如果用户没有登陆,提示用户登陆
					Toast.makeText(context,
							getResources().getString(R.string.yetlogin),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 清空历史
		clearButton = (ImageButton) findViewById(R.id.myprivate_radiolist_clear_btn);
		if (clearButton != null)
			clearButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppSettings.getLastLoginCredentials(context);

					// The confirm dialog appears only when the current uid has stored recent
					// entries; otherwise a toast says the list is empty.
					if (RecentRadioStore.getInstance(context).countForUser(
							AppSettings.getUid(context)) > 0) {
						AlertDialog ad = new AlertDialog.Builder(context)
								.setTitle(R.string.tip)
								.setMessage(R.string.recent_list_clear)
								.setPositiveButton(
										context.getResources()
												.getString(R.string.sure),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												RecentRadioStore
														.getInstance(context)
														.deleteAllForUser(
																AppSettings
																		.getUid(context));
												// Passing null shows the empty tip and hides the
												// list, and refresh then redraws the adapter with
												// zero rows.
												setRecentList(null);
												// 刷新界面
												refresh();
											}
										})
								.setNegativeButton(
										context.getResources().getString(
												R.string.dialog_cancel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Cancel leaves the store untouched.
												return;
											}
										}).show();

					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.recent_list_is_empty),
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		historyList = (ListView) findViewById(R.id.myprivate_history_list);
		historyList.setAdapter(adapter);
		historyList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view,
							int position, long id) {
						// Taps go through messageHandler, so the network checks and the loading
						// share one path.
						Message msg = new Message();
						msg.what = 7;
						Bundle bundle = new Bundle();
						bundle.putInt("radioPosition", position);
						msg.setData(bundle);
						messageHandler.sendMessage(msg);
					}
				});

		emptyTipView = (TextView) findViewById(R.id.history_list_empty_tip);
		// At setup the empty tip shows only when a saved login name exists and the store has no
		// entries for that uid; setRecentList sets the visibility again later.
		if (!AppUtils.isNullOrEmpty(AppSettings.getLastLoginCredentials(context)[0])
				&& RecentRadioStore.getInstance(context).countForUser(
						AppSettings.getUid(context)) == 0) {
			emptyTipView.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		}

		// The login and register buttons both start the re-login screen with request code 0 and
		// differ only in the select extra, "login" or "register".
		loginOrRegisterButton = (Button) findViewById(R.id.login_btn_select);
		loginOrRegisterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GarvolioFM_ReLogin.class);
				intent.putExtra("select", "login");
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
		
		loginOrRegisterButton = (Button) findViewById(R.id.register_btn_select);
		loginOrRegisterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, GarvolioFM_ReLogin.class);
				intent.putExtra("select", "register");
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Replaces the rows and drops all cached icons. Each non-null call starts a new looper thread,
	 * which quits once its icons are loaded.
	 */
	public void setRecentList(ArrayList items_) {
		recentItems = items_;
		// A new list each time: an icon thread still loading the old rows fills its own list.
		iconBitmaps = Collections.synchronizedList(new ArrayList());
		if(items_ != null) {
			// The constructor returns only after the new thread's looper exists, so getLooper
			// below is non-null.
			RecentListIconThread iconThread = new RecentListIconThread(
					this, "get recent listen list icons");
			ListIconHandler iconHandler = new ListIconHandler(this,
					iconThread.getLooper(), recentItems);
			iconHandler.removeMessages(1);
			// 在后台更新图片
			iconHandler.obtainMessage(1).sendToTarget();
			// emptyTipView and historyList are found in initViews, so that must run before this.
			emptyTipView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets one of the history panel and the login choice panel to visible and the other to gone.
	 */
	public void showHistory(boolean show) {
		LinearLayout history = (LinearLayout) findViewById(R.id.history);
		LinearLayout login_select = (LinearLayout) findViewById(R.id.login_select);
		if (show) {
			history.setVisibility(View.VISIBLE);
			login_select.setVisibility(View.GONE);
		} else {
			history.setVisibility(View.GONE);
			login_select.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示界面更新
	 */
	public void refresh() {
		// Always switches to the history panel, then reloads the rows and re-reads the username in
		// the same way as initViews.
		showHistory(true);
		adapter.notifyDataSetChanged();
		String username = UserSession.getInstance().getLoginName();
		if (AppUtils.isNullOrEmpty(username))
			username = AppSettings.getLastLoginCredentials(context)[0];
		usernameView.setText(username);
	}

	/**
	 * 下载图标
	 * 
	 */
	static class ListIconHandler extends Handler {
		/**
		 * The same list passed to setRecentList; icons are appended in the order of this list.
		 */
		List items;
		final MusicHistoryView view;
		// The icon list of this load; the next setRecentList installs a new one.
		final List icons = MusicHistoryView.iconBitmaps;

		public ListIconHandler(MusicHistoryView view, Looper looper, List songList) {
			super(looper);
			this.view = view;
			items = songList;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// The screen width picks the image size passed to getImageUrlBySize for downloads.
				int width = AppUtils.getScreenWidth(view.context);
				for (int i = 0; i < items.size(); i++) {
					try {
						// A cached icon's file name is the short hash of the song's image URL, so
						// the same URL always maps to the same file.
						File imageFile = new File(AppConstants.RADIO_ICON_DIR
								+ "/"
								+ AppUtils
										.getShortHash(((SongInfo) items.get(i))
												.getImageUrl()));
						if (!imageFile.exists()) {
							Bitmap bitmap = HttpUtil.downloadBitmap(RecentRadioStore
									.getInstance(view.context).getImageUrlBySize(
											view.context,
											((SongInfo) items.get(i))
													.getImageUrl(), width),
									view.context, false,
									((SongInfo) items.get(i)).getImageUrl());
							// Appends in list order so the index matches the row. On IOException
							// a null keeps the slot, so later icons stay on their rows.
							icons.add(bitmap);
						} else {
							// A file that exists but cannot be decoded gives a null bitmap, which
							// the adapter also shows as the default image.
							Bitmap bitmap = BitmapFactory.decodeFile(imageFile
									.getAbsolutePath());
							icons.add(bitmap);
						}
					} catch (IOException e) {
						e.printStackTrace();
						icons.add(null);
					}
				}
				// 发出通知，更新图标
				view.messageHandler.sendEmptyMessage(12);
				// The thread ends after its one load.
				getLooper().quit();
				break;
			}
			default:
				break;

			}
		}
	}

	/**
	 * Runnable that runs a Looper thread for getting recent listen list icons
	 * 
	 */
	public static class RecentListIconThread implements Runnable {
		/**
		 * Guards the looper hand-off between the thread that calls the constructor and the new
		 * thread.
		 */
		private final Object lock;
		private Looper looper;
		final MusicHistoryView view;

		public RecentListIconThread(MusicHistoryView view, String name) {
			this.view = view;
			lock = new Object();
			Thread t = new Thread(null, this, name);
			t.setPriority(Thread.MAX_PRIORITY);
			t.start();
			// Blocks the caller until run has published its looper; the while loop checks again
			// after every wake-up, including one ended by an interrupt.
			synchronized (lock) {
				while (looper == null) {
					try {
						lock.wait();
					} catch (InterruptedException ex) {
					}
				}
			}
		}

		public Looper getLooper() {
			return looper;
		}

		public void run() {
			synchronized (lock) {
				// The looper is prepared and published under the lock before notifying, so the
				// waiting constructor sees a non-null value.
				Looper.prepare();
				looper = Looper.myLooper();
				lock.notifyAll();
			}
			// Runs until ListIconHandler quits this looper at the end of its load.
			Looper.loop();
		}
	}
}
