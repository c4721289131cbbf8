/*
 * Runs the radio player's single main activity and its startup sequence. onCreate stops a second
 * instance, sets up the welcome screen for the current edition and checks the network. A connected
 * start runs startMainLoad, which registers the broadcast receivers and creates the startup
 * handler; initMainView then builds the menus and pages and binds and starts MediaService. Page
 * state (the page flipper, the menu bar, the current page and channel) lives in static fields read
 * by the key, page and history code. Static methods that take an instance expose private fields
 * and methods to code outside the class; syncLoveSongs merges the favorites rows in the local
 * database with the server list.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garvolio.garvolioFMluozhixiang.appwidget.GarvolioFM_AppWidget;
import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.IMusicService;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.view.MusicChannel;
import com.garvolio.garvolioFMluozhixiang.view.MusicHistoryView;
import com.garvolio.garvolioFMluozhixiang.view.MusicMenu;
import com.garvolio.garvolioFMluozhixiang.view.MusicMenuBar;
import com.garvolio.garvolioFMluozhixiang.view.MusicPlayView;
import com.garvolio.garvolioFMluozhixiang.view.MusicSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import unnamed.ExitOnCancelListener;
import unnamed.LazyMapRegistry;
import unnamed.RadioInfo;
import unnamed.FeatureFlags;
import unnamed.AppSettings;
import unnamed.AppInfo;
import unnamed.ExitDialogListener;
import unnamed.RecentRadioStore;
import unnamed.LoveSongDb;
import unnamed.PlayStatsReporter;
import unnamed.FavoriteSyncClient;
import unnamed.HttpUtil;
import unnamed.FmWirelessSettingsListener;
import unnamed.ResponseParser;
import unnamed.EventActions;
import unnamed.FmControlClickListener;
import unnamed.VolumeRefreshListener;
import unnamed.MusicServiceConnection;
import unnamed.PlayerActionReceiver;
import unnamed.PlayerHandler;
import unnamed.MediaButtonReceiver;
import unnamed.WidgetActionReceiver;
import unnamed.MainMessageHandler;

/**
 * Only one instance is meant to be live at a time: onCreate finishes any new instance while
 * GarvolioFMApplication.isStarted is set.
 */
public class GarvolioFM extends Activity {
	/**
	 * Public and static so it can be read without an instance; nothing in this class assigns it.
	 */
	public static IMusicService musicService;
	public static MusicPlayView playView;
	/**
	 * Pages are added in initMusicViews: play view at index 0, then history 1, channel 2 and
	 * search 3 outside the custom edition. It stays null until initMusicViews runs, so
	 * showMainPage and showHistoryPage must not be called before that.
	 */
	private static ViewFlipper pageFlipper;
	/**
	 * Assigned from the layout in onCreate; initMusicViews and onKeyDown use it, so onCreate has
	 * to run first.
	 */
	private static MusicMenuBar menuBar;
	private TextView stateInfoView;
	private ProgressBar progressBar;
	private Context context = this;

	private static String logTag = "GarvolioFM";

	private MusicHistoryView historyView;
	private MusicSearchView searchView;
	private MusicChannel channelView;
	public static MusicMenu mainMenu = null;
	private MusicMenu playMenu = null;
	private MusicMenu channelMenu = null;
	/**
	 * -1 means no page chosen yet, and onKeyDown then ignores the menu key. 0 is the play page, 1
	 * history and 2 the channel page, as checked in onKeyDown and showHistoryPage.
	 */
	public static int currentPage = -1;
	/**
	 * onKeyDown compares this with "100000000" to choose between mainMenu and playMenu on the play
	 * page.
	 */
	public static String currentChannel = null;

	private View welcomeTipsLayout = null;
	private Button retryButton = null;
	private ViewFlipper mainPageFlipper = null;
	/**
	 * Created in startMainLoad; initMainView sends message 0 on it, so startMainLoad must have run
	 * first or that call throws a NullPointerException.
	 */
	private MainMessageHandler startupHandler = null;
	/**
	 * Set true in onCreate and false at the end of initMainView. onRestart re-runs checkNetwork
	 * only while it is still true, so a start that never finished retries the network when the
	 * user comes back.
	 */
	private boolean needsNetworkCheck = true; // 是否需要网络检测
	private BroadcastReceiver stateReceiver;
	ServiceConnection serviceConnection = null;

	/**
	 * Not used inside the class itself; it is read and written only through getRetryCount and
	 * setRetryCount.
	 */
	private int retryCount = 0;

	private ImageView appNameView = null;

	private MediaButtonReceiver mediaButtonReceiver = null;
	private IntentFilter mediaButtonFilter = null;

	private WidgetActionReceiver widgetReceiver = null;
	private IntentFilter widgetFilter = null;
	/**
	 * A separate reference from LazyMapRegistry.getInstance(), which is what shuffleChannelSongs
	 * and syncLoveSongs read; this field changes only through setChannelCache.
	 */
	private LazyMapRegistry channelCache;
	private View welcomeLayout = null;

	private Handler uiHandler = new PlayerHandler(this);

	public static Handler getUiHandler(GarvolioFM garvolioFm) {
		return garvolioFm.uiHandler;
	}

	public static MusicHistoryView getHistoryView(GarvolioFM garvolioFm) {
		return garvolioFm.historyView;
	}

	public static void runShowHistoryPage(GarvolioFM garvolioFm) {
		garvolioFm.showHistoryPage();
	}

	public static MusicSearchView getSearchView(GarvolioFM garvolioFm) {
		return garvolioFm.searchView;
	}

	public static LazyMapRegistry getChannelCache(GarvolioFM garvolioFm) {
		return garvolioFm.channelCache;
	}

	public static LazyMapRegistry setChannelCache(GarvolioFM garvolioFm, LazyMapRegistry channelCache) {
		garvolioFm.channelCache = channelCache;
		return channelCache;
	}

	public static int getRetryCount(GarvolioFM garvolioFm) {
		return garvolioFm.retryCount;
	}

	public static int setRetryCount(GarvolioFM garvolioFm, int i) {
		garvolioFm.retryCount = i;
		return i;
	}

	/**
	 * Index 0 is always playView, because initMusicViews adds it first. The flipper and the menu
	 * bar tab are moved together so they stay in step.
	 */
	public static void showMainPage() {
		currentPage = 0;
		pageFlipper.setDisplayedChild(currentPage);
		menuBar.setSelectedTab(currentPage);
	}

	public static void shuffleChannel(GarvolioFM garvolioFm, String cid) {
		garvolioFm.shuffleChannelSongs(cid);
	}

	/**
	 * Shuffles the channel's own song list in place, so anyone holding that list sees the new
	 * order. An unknown channel id or an empty list returns without changes. Each position i swaps
	 * with a random index anywhere in the list: with 3 songs [a,b,c], i=0 picking 2 gives [c,b,a],
	 * then i=1 picking 1 leaves it, then i=2 picking 0 gives [a,b,c].
	 */
	private void shuffleChannelSongs(String cid) {
		RadioInfo ri = LazyMapRegistry.getInstance().getMap().get(cid);
		if (ri == null) {
			return;
		}
		ArrayList<FMSongDetailInfo> songs = ri.getSongs();
		if (songs != null && songs.size() > 0) {
			Random rd = new Random();
			int len = songs.size();
			int swapIndex;
			FMSongDetailInfo tmp;
			for (int i = 0; i < len; i++) {
				swapIndex = rd.nextInt(len);
				tmp = songs.get(swapIndex);
				songs.set(swapIndex, songs.get(i));
				songs.set(i, tmp);
			}
		}
	}

	public static void shuffleList(GarvolioFM garvolioFm, List list) {
		garvolioFm.shuffleSongs(list);
	}

	/**
	 * Same in-place swap loop as shuffleChannelSongs, but on any list passed in. Null or empty
	 * lists return unchanged. Every element must be an FMSongDetailInfo, or the cast throws a
	 * ClassCastException.
	 */
	private void shuffleSongs(List list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		Random rd = new Random();
		int len = list.size();
		int swapIndex;
		FMSongDetailInfo tmp;
		for (int i = 0; i < len; i++) {
			swapIndex = rd.nextInt(len);
			tmp = (FMSongDetailInfo) list.get(swapIndex);
			list.set(swapIndex, list.get(i));
			list.set(i, tmp);
		}
	}

	public static Context getAppContext(GarvolioFM garvolioFm) {
		return garvolioFm.context;
	}

	public static ViewFlipper getPageFlipper() {
		return pageFlipper;
	}

	public static ProgressBar getProgressBar(GarvolioFM garvolioFm) {
		return garvolioFm.progressBar;
	}

	public static MusicMenuBar getMenuBar() {
		return menuBar;
	}

	public static View getWelcomeTipsLayout(GarvolioFM garvolioFm) {
		return garvolioFm.welcomeTipsLayout;
	}

	/**
	 * Startup continues only on the connected branch. With no network, the dialog offers the
	 * wireless settings, and both the cancel button and dismissing the dialog go to exit
	 * listeners. initMainView is not called here; it runs only through runInitMainView.
	 */
	private void checkNetwork() {
		if (!HttpUtil.isNetworkConnected(this.context)) {
			// 网络未连接
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					this.context);
			dialogBuilder
					.setTitle(
							this.context.getResources().getString(R.string.tip))
					.setMessage(
							this.context.getResources().getString(
									R.string.network_net_error_when_enter_app))
					.setPositiveButton(
							this.context.getResources().getString(
									R.string.setting_rightnow),
							new FmWirelessSettingsListener(this))
					.setNegativeButton(
							this.context.getResources().getString(
									R.string.cancel),
							new ExitDialogListener(this))
					.setOnCancelListener(new ExitOnCancelListener(this)).show();
		} else {
			// 包含了网络连接
			startMainLoad();
		}
	}

	public static MainMessageHandler getStartupHandler(GarvolioFM garvolioFm) {
		return garvolioFm.startupHandler;
	}

	/**
	 * Leaves the progress bar showing and the retry tips hidden until a later step changes them.
	 */
	private void initMainView() {
		this.mainPageFlipper = (ViewFlipper) findViewById(R.id.mainPage_layout); // 主页容器
		this.welcomeTipsLayout = findViewById(R.id.welcome_tips_layout);
		this.stateInfoView = (TextView) this.welcomeTipsLayout
				.findViewById(R.id.welcome_stateinfo);
		this.retryButton = (Button) this.welcomeTipsLayout
				.findViewById(R.id.request_again_btn);
		this.retryButton.setOnClickListener(new FmControlClickListener(this));
		this.progressBar = (ProgressBar) findViewById(R.id.welcome_progressbar);
		this.progressBar.setVisibility(View.VISIBLE);
		this.welcomeTipsLayout.setVisibility(View.GONE);

		mainMenu = new MusicMenu(this, 1);
		mainMenu.layoutButtons(1);
		// In the custom edition only mainMenu exists and playMenu and channelMenu stay null, which
		// is why onKeyDown null-checks them before use.
		if (!FeatureFlags.isCustomEdition()) {
			playMenu = new MusicMenu(this, 2);
			channelMenu = new MusicMenu(this, 3);
			mainMenu.layoutButtons(1);
			playMenu.layoutButtons(2);
			channelMenu.layoutButtons(3);
		}
		mainMenu.setRefreshVolumeBarListener(new VolumeRefreshListener(this));

		// initMusicViews needs menuBar, which onCreate already set.
		this.initMusicViews();

		// 将service和activity绑定
		this.serviceConnection = new MusicServiceConnection(this);
		// Binding with BIND_AUTO_CREATE gives this activity a connection, and startService keeps
		// the service running apart from that binding. onDestroy undoes both, unbinding and then
		// stopping the service.
		this.bindService(
				new Intent(this.getApplicationContext(), MediaService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);

		this.startService(new Intent(this, MediaService.class));

		// This requires startupHandler, which only startMainLoad creates.
		this.startupHandler.sendEmptyMessage(0);

		// Without auto-login, a previous run whose exit flag was not set back to normal is
		// reported. The flag is then cleared, so the next launch reports again unless something
		// sets it true before then.
		if (!AppSettings.isAutoLogin(this.context)) {
			if (!AppSettings.isLastExitNormal(this.context)) {
				PlayStatsReporter.reportError(this.context);
			}
			AppSettings.setLastExitNormal(context, false);
		}

		// 不再需要网络检测
		needsNetworkCheck = false;
	}

	/**
	 * AppSettings.init runs first so that the receivers and handler created next see initialised
	 * settings. The handler gets message -1 after 300 ms.
	 */
	private void startMainLoad() {
		AppSettings.init(this.context);
		registerStateReceiver();
		startupHandler = new MainMessageHandler(this, this.getMainLooper(), null);
		startupHandler.sendEmptyMessageDelayed(-1, 300L);

		mediaButtonReceiver = new MediaButtonReceiver(this);
		mediaButtonFilter = new IntentFilter();
		// Maximum priority puts this receiver as early as possible in the ordered media-button
		// broadcast.
		mediaButtonFilter.setPriority(Integer.MAX_VALUE);
		mediaButtonFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
		this.registerReceiver(mediaButtonReceiver, mediaButtonFilter);

		widgetReceiver = new WidgetActionReceiver(this);
		widgetFilter = new IntentFilter();
		widgetFilter.setPriority(Integer.MAX_VALUE);
		// These action strings must match exactly what the widget broadcasts, or its buttons reach
		// nothing.
		widgetFilter
				.addAction("WIDGET_TO_PLAYVIEW_DELETE");
		widgetFilter
				.addAction("WIDGET_TO_PLAYVIEW_LIKE");
		widgetFilter
				.addAction("WIDGET_TO_PLAYVIEW_PLAY");
		widgetFilter
				.addAction("WIDGET_TO_PLAYVIEW_NEXT");
		this.registerReceiver(widgetReceiver, widgetFilter);
	}

	public static void runInitMainView(GarvolioFM garvolioFm) {
		garvolioFm.initMainView();
	}

	public static TextView getStateInfoView(GarvolioFM garvolioFm) {
		return garvolioFm.stateInfoView;
	}

	/**
	 * The order in which views are added fixes the page indices that showMainPage, showHistoryPage
	 * and onKeyDown rely on.
	 */
	private void initMusicViews() {
		playView = new MusicPlayView(this);
		playView.initViews();

		pageFlipper = (ViewFlipper) findViewById(R.id.vf);
		pageFlipper.addView(playView);

		// 定制版只显示播放页，不需要初始化其他view
		if (!FeatureFlags.isCustomEdition()) {
			historyView = new MusicHistoryView(this);
			historyView.initViews();
			searchView = new MusicSearchView(this);
			searchView.initViews();
			channelView = new MusicChannel(this);
			channelView.initViews();
			pageFlipper.addView(historyView);
			pageFlipper.addView(channelView);
			pageFlipper.addView(searchView);
			// Shows index 2, the channel page, first. currentPage is not updated here, so on a
			// first start it stays -1 until a page method sets it.
			pageFlipper.setDisplayedChild(2);
			menuBar.setViewFlipper(pageFlipper);
			menuBar.setPlayView(playView);
		} else {
			pageFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * The receiver object is created once and reused, and the same filter is built on every call.
	 * onDestroy unregisters it.
	 */
	private void registerStateReceiver() {
		if (this.stateReceiver == null) {
			this.stateReceiver = new PlayerActionReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(EventActions.NETWORK_CONNECTION_TIME_OUT);
		filter.addAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
		filter.addAction(EventActions.NETWORK_NONE_CONNECTION);
		filter.addAction(EventActions.SERVICE_INFO_SUCCESS);
		filter.addAction(EventActions.SERVICE_INFO_ERROR);
		filter.addAction(EventActions.WELCOME_FINISH_USAGE_STATISTICS);
		filter.addAction(EventActions.RADIO_LIST_SUCCESS);
		filter.addAction(EventActions.RADIO_LIST_ERROR);
		filter.addAction(EventActions.RADIO_SEARCH_SUCCESS);
		filter.addAction(EventActions.RADIO_SEARCH_ERROR);
		filter.addAction(EventActions.RADIO_SONG_LIST_SUCCESS);
		filter.addAction(EventActions.RADIO_SONG_LIST_ERROR);
		filter.addAction(EventActions.LOGIN_SUCCESS);
		filter.addAction(EventActions.LOGIN_ERROR);
		filter.addAction(EventActions.COMMON_JUMPTO_MYPRIVATEPAGE);
		filter.addAction(EventActions.ACTION_RADIO_ADDED);
		filter.addAction(EventActions.ACTION_RADIO_REMOVED);
		filter.addAction(EventActions.SERVICE_REFRESH_PLAYERVIEW);
		filter.addAction(EventActions.SERVICE_REFRESH_CURRENTPOSITION);
		filter.addAction(EventActions.PLAYER_PLAY_NEXT);
		filter.addAction(EventActions.ACTION_SHOW_LOADING);
		filter.addAction(EventActions.LONGIN_SUCCESSED);
		filter.addAction(EventActions.SERVICE_REQUEST_MORE_SONGS);
		filter.addAction(EventActions.DUOMIFM_QUITAPP);
		// The system connectivity-change broadcast is listened to alongside the app's own actions.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction(EventActions.ACTION_UPDATE_AVAILABLE);
		filter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
		filter.addAction(EventActions.AUTO_LOGIN_ERROR);
		filter.addAction(EventActions.DUOMIFM_CHANGED_ACCOUNT);
		filter.addAction(EventActions.PRIVATE_LIST_PLAYDONE);
		filter.addAction(EventActions.DEVICES_NOSPACE);
		filter.addAction(EventActions.PLAYER_BUFFERING);
		filter.addAction(EventActions.PLAYER_BUFFERING_OK);
		filter.addAction(EventActions.PLAYER_PRE_PLAY);
		filter.addAction(EventActions.ACTION_REFRESH_CHANNEL);
		this.registerReceiver(stateReceiver, filter);
	}

	public static void runSyncLoveSongs(GarvolioFM garvolioFm) {
		garvolioFm.syncLoveSongs();
	}

	public static MusicChannel getChannelView(GarvolioFM garvolioFm) {
		return garvolioFm.channelView;
	}

	/**
	 * Runs only when auto-login is on and the cache has no "100000000" entry. If the local
	 * database has rows for this user, their values are sent with mode 0: a null reply aborts, an
	 * empty list clears both the cache entry and the local rows, and a non-empty list replaces the
	 * local rows and reloads the cache. With no local rows, mode 1 fetches the list and inserts
	 * it.
	 */
	private void syncLoveSongs() {
		if (AppSettings.isAutoLogin(this)
				&& (LazyMapRegistry.getInstance().getMap() == null || LazyMapRegistry
						.getInstance().getMap().get("100000000") == null)) {
			Cursor loveSongCursor = this
					.getContentResolver()
					.query(Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"), null, "userid=? ",
							new String[] { AppSettings.getUidOrBlank(this.context) }, null);

			Vector<String> md5List;

			// 缓存中没有收藏电台时先放入一个空条目
			if (LazyMapRegistry.getInstance().getMap().get("100000000") == null) {
				RadioInfo entry = new RadioInfo();
				entry.setSongs(new ArrayList());
				Map map = LazyMapRegistry.getInstance().getMap();
				map.put("100000000", entry);
				LazyMapRegistry.getInstance().setMap(map);
			}

			if (loveSongCursor != null
					&& loveSongCursor.getCount() > 0) {
				md5List = new Vector<String>();
				while (loveSongCursor != null && loveSongCursor.moveToNext()) {
					// The third column of each row is collected into md5List.
					md5List.add(loveSongCursor.getString(2));
				}
				// The cursor is closed before any of the early returns below, so those returns
				// don't leave it open.
				loveSongCursor.close();

				String retStr = FavoriteSyncClient.syncFavoriteList(this, null,
						md5List, 0, null);
				if (retStr == null) {
					return;
				}
				ArrayList<FMSongDetailInfo> returnSongList = ResponseParser.parseSongList(this, retStr, 0, null);
				if (returnSongList == null) {
					// 返回数据错误
					return;
				} else if (returnSongList.size() == 0) {
					// 空
					RadioInfo ri = LazyMapRegistry.getInstance().getMap().get("100000000");
					if (ri != null) {
						ri.setSongs(new ArrayList<FMSongDetailInfo>());
						this.context.getContentResolver().delete(
								Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"),
								"userid=? ",
								new String[] { AppSettings.getUidOrBlank(this.context) });
					}
				} else {
					// Delete-then-insert replaces this user's rows, and the cache entry is then
					// reloaded from the database with only its playable songs.
					this.getContentResolver()
							.delete(Uri.parse(
									"content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"),
									"userid=? ",
							new String[] { AppSettings.getUidOrBlank(this.context) });

					LoveSongDb.insertLoveSongs(
							this, returnSongList);
					LazyMapRegistry.getInstance().getMap().get("100000000")
							.setSongs(
									LoveSongDb
											.queryPlayableLoveSongs(
													this.context,
													AppSettings.getUidOrBlank(this.context)));

				}

			} else {
				// Reached when the query returned a cursor with zero rows, or no cursor.
				loveSongCursor.close();
				String retStr = FavoriteSyncClient.syncFavoriteList(this, null,
						new Vector<String>(), 1, null);
				ArrayList<FMSongDetailInfo> songList = ResponseParser.parseSongList(this, retStr, 1, null);
				if (songList != null && songList.size() > 0) {
					LoveSongDb.insertLoveSongs(this, songList);
					LazyMapRegistry cm = LazyMapRegistry.getInstance();
					Map map = cm.getMap();
					RadioInfo ri = (RadioInfo) map.get("100000000");
					if (cm != null && map != null && ri != null) {
						ri.setSongs(LoveSongDb.queryPlayableLoveSongs(
								this.context, AppSettings.getUidOrBlank(this.context)));
					}
				}
			}
		}
	}

	public static ViewFlipper getMainPageFlipper(GarvolioFM garvolioFm) {
		return garvolioFm.mainPageFlipper;
	}

	/**
	 * Does nothing in the custom edition, which has no history page. Logged-out users get
	 * showHistory(false) and no list. A logged-in user with no first stored login credential gets
	 * a null recent list. The page switch to index 1 happens in both login cases.
	 */
	private void showHistoryPage() {
		// 定制版不显示历史页
		if (!FeatureFlags.isCustomEdition()) {
			// 未登录状态
			if (!AppSettings.isAutoLogin(this.context)) {
				this.historyView.showHistory(false);
			} else {
				this.historyView.showHistory(true);

				if (AppSettings.getLastLoginCredentials(this)[0] != null) {
					RecentRadioStore store = RecentRadioStore.getInstance(context);
					ArrayList<FMSongDetailInfo> list = store
							.queryAllForUser(AppSettings.getUid(context));
					this.historyView.setRecentList(list);
				} else {
					this.historyView.setRecentList(null);
				}
				this.historyView.refresh();
			}
			currentPage = 1;
			pageFlipper.setDisplayedChild(currentPage);
			menuBar.setSelectedTab(currentPage);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检测重复启动
		// 如果当前的DuomiFM实例已经有了一个（没被系统回收）
		if (GarvolioFMApplication.isStarted) {
			// 结束当前实例
			this.finish();
		} else {
			GarvolioFMApplication.isStarted = true;
			setContentView(R.layout.main);
			// 欢迎界面
			this.welcomeLayout = findViewById(R.id.welcome_layout);
			if (FeatureFlags.isFlashEdition()) {
				this.welcomeLayout
						.setBackgroundResource(R.drawable.welcome_flash);
			} else if (FeatureFlags.isCustomEdition()) {
				this.welcomeLayout
						.setBackgroundResource(R.drawable.welcome_custom);
			}

			this.appNameView = (ImageView) findViewById(R.id.welcome_app_name);
			menuBar = (MusicMenuBar) findViewById(R.id.menubar);
			if (FeatureFlags.isCustomEdition()) {
				this.appNameView.setVisibility(View.VISIBLE);
				menuBar.setVisibility(View.GONE);
				this.appNameView.setBackgroundResource(AppInfo.getAppIconResId());
			} else {
				this.appNameView.setVisibility(View.GONE);
				menuBar.setVisibility(View.VISIBLE);
			}

			// 产品逻辑，当界面放到后台后唤醒时需要重新进行网络获取检测
			this.needsNetworkCheck = true;

			// 集中某些全局变量的初始化
			AppSettings.setServiceBound(this.context, false);
			// -1 is the same play state that onDestroy writes, so each new start begins from that
			// value.
			AppSettings.setPlayState(this.context, -1);

			// A stored last radio id of "0" is replaced through resetLastRadioId.
			if (AppSettings.getLastRadioId(context).equals("0")) {
				AppSettings.resetLastRadioId(context);
			}

			this.checkNetwork();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog;
		switch (id) {
		case 0: {
			dialog = new ProgressDialog(this.context);
			dialog.setMessage(this.getResources().getString(
					R.string.musicchannel_get_songlist_tips));
			dialog.setCancelable(false);
			break;
		}
		case 1: {
			dialog = new ProgressDialog(this.context);
			dialog.setMessage(this.getResources().getString(
					R.string.music_search_waiting));
			dialog.setCancelable(false);
			break;
		}
		case 2: {
			dialog = new ProgressDialog(this.context);
			dialog.setMessage(this.getResources().getString(
					R.string.recent_listen_radiolist_sync_tips));
			dialog.setCancelable(false);
			break;
		}
		default:
			return super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Resets the widget to its greeting text, not liked and play state true. A duplicate
		// instance finished in onCreate also comes through here; its connection and receivers are
		// null, so only the widget and AppSettings resets run for it.
		super.onDestroy();
		// 将全局变量赋值为默认值
		GarvolioFM_AppWidget w = GarvolioFM_AppWidget.getInstance();
		w.setSongName(this.context, this.getResources().getString(R.string.welcome_state_Hello_garvolioFM));
		w.setLikeState(context, false);
		w.setPlayState(context, true);
		// 如果service存在则销毁它
		if (this.serviceConnection != null) {
			this.unbindService(this.serviceConnection);
			// Nulling the connection stops a second call from unbinding or stopping the service
			// again.
			this.serviceConnection = null;
			this.stopService(new Intent(this, MediaService.class));
		}

		// 解除广播接收器
		if (this.stateReceiver != null) {
			this.unregisterReceiver(this.stateReceiver);
		}

		// 将绑定的全局变量赋值为默认值
		AppSettings.setServiceBound(this.context, false);
		// 将播放的状态重新赋值为默认状态
		AppSettings.setPlayState(this.context, -1);

		if (this.mediaButtonReceiver != null) {
			// 解除耳机按钮广播接收器
			this.unregisterReceiver(mediaButtonReceiver);
			// Nulled so that a repeat call skips unregistering.
			this.mediaButtonReceiver = null;
			this.mediaButtonFilter = null;
		}

		if (this.widgetReceiver != null) {
			this.unregisterReceiver(widgetReceiver);
			this.widgetReceiver = null;
			this.widgetFilter = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtnVal = false;
		if (mainMenu == null) {
			rtnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (currentPage != -1) {
				// 如果MusicMenu可见，则隐藏
				if (mainMenu != null && mainMenu.isShowing()) {
					mainMenu.dismiss();
				} else if (playMenu != null && playMenu.isShowing()) {
					playMenu.dismiss();
				} else if (channelMenu != null && channelMenu.isShowing()) {
					channelMenu.dismiss();
				} else if(FeatureFlags.isCustomEdition()){
					mainMenu.showAtBottom(this.findViewById(R.id.rvf),
							0);
				}
				else if (currentPage == 0) {
					if (currentChannel != null
							&& currentChannel.equals("100000000")) {
						mainMenu.showAtBottom(findViewById(R.id.rvf),
								menuBar.getHeight());
					} else {
						playMenu.showAtBottom(findViewById(R.id.rvf),
								menuBar.getHeight());
					}
				} else if (currentPage == 2) {
					channelMenu.showAtBottom(findViewById(R.id.rvf),
							menuBar.getHeight());
				} else {
					mainMenu.showAtBottom(findViewById(R.id.rvf),
							menuBar.getHeight());
				}
			}
			rtnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				&& currentPage == 0) {
			// On the play page, volume keys move the seek bar and the music stream by one step
			// each. Flag 0 sets the volume without the system volume panel.
			playView.volumeSeekBar.setProgress(playView.volumeSeekBar
					.getProgress() - 1);
			AudioManager audio = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio
					.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
			rtnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentPage == 0) {
			playView.volumeSeekBar.setProgress(playView.volumeSeekBar
					.getProgress() + 1);
			AudioManager audio = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio
					.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
			rtnVal = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				&& currentPage != 0) {
			// Returning false leaves volume keys off the play page unhandled, so the key event
			// falls through to default handling.
			rtnVal = false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && currentPage != 0) {
			rtnVal = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果menu可见，则隐藏
			if (mainMenu != null && mainMenu.isShowing()) {
				mainMenu.dismiss();
				rtnVal = true;
			}
			else if (playMenu != null && playMenu.isShowing()) {
				playMenu.dismiss();
				rtnVal = true;
			} else if (channelMenu != null && channelMenu.isShowing()) {
				channelMenu.dismiss();
				rtnVal = true;
			} else if ( currentPage == 2 && channelView.isDetailShown()) {
				channelView.showChannelList();
				rtnVal = true;
			} else {
				if (mainMenu != null) {
					mainMenu.showExitDialog();
				}
				// Back is always consumed here, even when mainMenu is null and no dialog is shown.
				rtnVal = true;
			}
		} else {
			rtnVal = super.onKeyDown(keyCode, event);
		}
		return rtnVal;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a start that never reached the end of initMainView checks the network again.
		if (this.needsNetworkCheck) {
			this.checkNetwork();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The volume may have changed while the activity was in the background, so the play page
		// re-reads it on resume.
		if (currentPage == 0) {
			if (playView != null) {
				playView.refreshVolume();
			}

		}
	}
}
