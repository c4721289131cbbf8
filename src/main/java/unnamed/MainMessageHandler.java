/*
 * Handles messages on the main activity's looper, chosen by msg.what, and drives the main screen
 * through the activity's static accessors and fields. The startup chain runs from service info (2)
 * to login plus radio list (5), then song list (8), which forwards to the startup handler as what
 * 9 to begin playback. Other cases cover network warnings, search results, history refresh,
 * playback progress, love-song playback and app exit. State is shared through the activity's
 * statics (playView, musicService, currentPage, currentChannel) and the singleton caches
 * LazyMapCache, LazyMapRegistry, EagerMapCache and MapRegistry. A failed startup step stores its
 * own case code (2, 5 or 8) through setRetryCount.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.GarvolioFMApplication;
import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.view.FMSleepModeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 客户端主页Handle
 */
public class MainMessageHandler extends Handler {
    /**
     * Owning activity; every case reads its views and state through GarvolioFM's static accessors, so
     * this handler must only run while that activity is alive.
     */
    final GarvolioFM mFM;

    /**
     * The Callback goes to Handler, which offers each message to it first; handleMessage below
     * runs only when the callback is null or returns false.
     */
    public MainMessageHandler(GarvolioFM fm, Looper looper, Callback callback) {
        super(looper, callback);
        mFM = fm;
    }

    /**
     * Every branch touches views, so the looper passed in must be the main looper, because views
     * can only be changed on the thread that created them.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case -1:
            GarvolioFM.runInitMainView(mFM);
            break;

        /**
         * 从服务器获取配置信息.
         */
        case 0: {
            // Only starts the load of server configuration. Nothing is shown here, and the outcome
            // is handled by whichever message reports it.
            AccountService.loadServiceInfo(GarvolioFM.getAppContext(mFM));
        }
        break;

        /**
         * 1.连接超时则提示错误信息
         * 2.检测网络连接状态，当连接网络且不是WIFI连接且已开启WIFI only时弹出警告框
         */
        case 1: {
            // msg.obj must be non-null because equals is called on it. A timeout marker hides the
            // spinner and shows a toast, and any other value runs the connectivity checks below.
            if (msg.obj.equals(EventActions.NETWORK_CONNECTION_TIME_OUT)) {
                GarvolioFM.playView.hideWaitProgress();
                Toast.makeText(GarvolioFM.getAppContext(mFM),
                        mFM.getResources().getString(R.string.app_net_connect_timeout),
                        Toast.LENGTH_SHORT).show();
            } else {
                // No connection at all gives the error dialog. With a connection, the Wi-Fi-only
                // dialog appears only when the link is not Wi-Fi and the Wi-Fi-only setting is on;
                // for example, a mobile link with the setting off shows nothing.
                if (!HttpUtil.isNetworkConnected(GarvolioFM.getAppContext(mFM))) {
                    AppUtils.showNetworkErrorDialog(GarvolioFM.getAppContext(mFM));
                } else {
                    if (HttpUtil.isNetworkConnected(GarvolioFM.getAppContext(mFM))) {
                        if (!HttpUtil.isWifiConnected(GarvolioFM.getAppContext(mFM))
                                && AppSettings.isWifiOnly(GarvolioFM.getAppContext(mFM))) {
                            AppUtils.showWifiOnlyDialog(GarvolioFM.getAppContext(mFM));
                        }
                    }
                }
            }
        }
        break;

        /**
         * 1.若获取服务信息失败，显示失败界面，并提示错误信息，设置重试类型为2
         * 2.否则根据上次登录信息自动登录，并加载电台列表
         */
        case 2:
            // The early break means that on a service-info error no login, love-song sync or radio
            // load happens. Retry code 2 matches this case.
            if (msg.obj.equals(EventActions.SERVICE_INFO_ERROR)) {
                GarvolioFM.getProgressBar(mFM).setVisibility(View.GONE);
                GarvolioFM.getWelcomeTipsLayout(mFM).setVisibility(View.VISIBLE);
                GarvolioFM.getStateInfoView(mFM).setText(
                        mFM.getResources().getString(R.string.welcome_state_get_serviceinfo_error));
                GarvolioFM.setRetryCount(mFM, 2);
                break;
            }
            // A stored uid of "0" triggers the pre-registration check before login is attempted.
            if (AppSettings.getUid(GarvolioFM.getAppContext(mFM)).equals("0")) {
                AccountService.checkPreRegister(GarvolioFM.getAppContext(mFM));
            }
            if (AppSettings.isAutoLogin(GarvolioFM.getAppContext(mFM))) {
                String[] lastLoginCredentials = AppSettings
                        .getLastLoginCredentials(GarvolioFM.getAppContext(mFM));
                // Both the name and the password must be non-blank after trimming. Otherwise a
                // toast is shown and auto login is switched off, so later startups skip the
                // attempt.
                if (lastLoginCredentials[0].trim().length() > 0
                        && lastLoginCredentials[1].trim().length() > 0) {
                    AccountService.quickLogin(GarvolioFM.getAppContext(mFM),
                            lastLoginCredentials[0].trim(), lastLoginCredentials[1].trim());
                } else {
                    Toast.makeText(GarvolioFM.getAppContext(mFM),
                            mFM.getResources().getString(R.string.auto_login_error),
                            Toast.LENGTH_SHORT).show();
                    AppSettings.setAutoLogin(GarvolioFM.getAppContext(mFM), false);
                }
            }
            // Runs whatever the outcome of the login step above.
            GarvolioFM.runSyncLoveSongs(mFM);
            // The custom edition loads one detail list and stores a dotted id built from fixed
            // parts and the app suffix; a suffix "x" gives "FM5.205.x". The standard edition loads
            // the home list instead.
            if (FeatureFlags.isCustomEdition()) {
                RadioManager.startDetailLoad(GarvolioFM.getAppContext(mFM), null, AppInfo.getAppSuffix(), 0, 0, 30);
                String radioIds = new StringBuffer().append("FM5").append(".")
                        .append("205").append(".")
                        .append(AppInfo.getAppSuffix()).toString();
                AppSettings.setRadioRoadIds(GarvolioFM.getAppContext(mFM), radioIds);
            } else {
                RadioManager.startHomeLoad(GarvolioFM.getAppContext(mFM));
            }
            break;

        // Only performs pre-registration when the uid is still "0".
        case 3: {
            Boolean autoLogin = (Boolean) msg.obj;
            if (AppSettings.getUid(GarvolioFM.getAppContext(mFM)).equals("0")) {
                AccountService.addPreRegister(GarvolioFM.getAppContext(mFM));
            }
        }
        break;

        // 获取推荐电台列表成功
        case 5:
            // Does nothing in the custom edition. That edition's welcome screen is instead
            // dismissed in case 9.
            if (!FeatureFlags.isCustomEdition()) {
                if (msg.obj.toString().equals(EventActions.RADIO_LIST_ERROR)) {
                    GarvolioFM.getProgressBar(mFM).setVisibility(View.GONE);
                    GarvolioFM.getWelcomeTipsLayout(mFM).setVisibility(View.VISIBLE);
                    GarvolioFM.getStateInfoView(mFM).setText(
                            mFM.getResources().getString(R.string.welcome_state_get_radiolist_error));
                    GarvolioFM.setRetryCount(mFM, 5);
                } else {
                    // On success the channel list is filled only if the "officialRadios" group is
                    // cached, then the main flipper advances and currentPage becomes 2.
                    GarvolioFM.getProgressBar(mFM).setVisibility(View.GONE);
                    GarvolioFM.getWelcomeTipsLayout(mFM).setVisibility(View.GONE);
                    Map channelDatas = EagerMapCache.getInstance().getMap();
                    if (channelDatas.containsKey("officialRadios")) {
                        ArrayList categories = (ArrayList) ((RadioGroup) channelDatas
                                .get("officialRadios")).getRadios();
                        GarvolioFM.getChannelView(mFM).setChannelList(categories);
                    }
                    GarvolioFM.getChannelView(mFM).hideNavigationButtons();

                    GarvolioFM.getChannelView(mFM).showChannelList();
                    GarvolioFM.getMainPageFlipper(mFM).showNext();
                    GarvolioFM.currentPage = 2;
                }
            }
            break;

        // 获得电台歌曲列表的结果
        case 8:
            // On success the data bundle's "zIdAndRadioId" array ([0] zId, [1] radio id) is
            // forwarded to the startup handler as what 9.
            if (msg.obj.toString().equals(EventActions.RADIO_SONG_LIST_SUCCESS)) {
                Message message1 = new Message();
                message1.what = 9;
                message1.obj = msg.getData().getStringArray("zIdAndRadioId");
                GarvolioFM.getStartupHandler(mFM).sendMessage(message1);
            } else {
                // The standard edition dismisses dialog 0 with a toast. The custom edition shows
                // the welcome error screen with retry code 8.
                if (!FeatureFlags.isCustomEdition()) {
                    mFM.removeDialog(0);
                    Toast.makeText(GarvolioFM.getAppContext(mFM),
                            mFM.getResources()
                                    .getString(R.string.musicchannel_get_songlist_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    GarvolioFM.getProgressBar(mFM).setVisibility(View.GONE);
                    GarvolioFM.getWelcomeTipsLayout(mFM).setVisibility(View.VISIBLE);
                    GarvolioFM.getStateInfoView(mFM).setText(
                            mFM.getResources().getString(R.string.welcome_state_get_songlist_error));
                    GarvolioFM.setRetryCount(mFM, 8);
                }
            }
            break;

        // 电台列表下载完成
        case 9: {
            // A null payload only dismisses the dialog and shows a toast. No page or player state
            // is changed.
            if (msg.obj == null) {
                mFM.removeDialog(0);
                Toast.makeText(GarvolioFM.getAppContext(mFM), R.string.musicchannel_get_songlist_error,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            String zId = ((String[]) msg.obj)[0];
            String radioId = ((String[]) msg.obj)[1];
            // The channel is shuffled by radio id before any of its songs are handed to the
            // player.
            GarvolioFM.shuffleChannel(mFM, radioId);

            // Case 5 skips the custom edition, so here the custom edition hides the welcome
            // widgets and flips past them.
            if (FeatureFlags.isCustomEdition()) {
                GarvolioFM.getProgressBar(mFM).setVisibility(View.GONE);
                GarvolioFM.getWelcomeTipsLayout(mFM).setVisibility(View.GONE);
                GarvolioFM.getMainPageFlipper(mFM).showNext();
            }
            // Playback always lands on page 0. The menu bar tab is synced only in the standard
            // edition, which has one.
            GarvolioFM.currentPage = 0;
            GarvolioFM.getPageFlipper().setDisplayedChild(
                    GarvolioFM.currentPage);
            if (!FeatureFlags.isCustomEdition()) {
                GarvolioFM.getMenuBar().setSelectedTab(GarvolioFM.currentPage);
            }
            mFM.removeDialog(0);
            // The play start time is stored as text in the pattern yyyyMMdd HH:mm:ss.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            Date curdate = new Date();
            String timeStr = formatter.format(curdate);
            AppSettings.setPlayRadioStartTime(GarvolioFM.getAppContext(mFM), timeStr);
            // After this line, every channel-cache lookup in this case reads the LazyMapRegistry
            // singleton.
            GarvolioFM.setChannelCache(mFM, LazyMapRegistry.getInstance());
            // 100000000 为由收藏歌曲组成的私人电台
            if (!radioId.toString().trim().equals("100000000")) {
                if (AppSettings.isAutoLogin(GarvolioFM.getAppContext(mFM))) {
                    String loginName = AppSettings
                            .getLastLoginCredentials(GarvolioFM.getAppContext(mFM))[0];
                }
                LazyMapCache cache = LazyMapCache.getInstance();
                RecentRadioStore.getInstance(GarvolioFM.getAppContext(mFM)).insertRadio((SongInfo) cache.getMap().get(radioId),
                        AppSettings.getUid(GarvolioFM.getAppContext(mFM)));
            }
            // The private radio entry is rebuilt from the playable love songs and stored under its
            // id before the lookup at the next step, so that lookup finds it.
            if (radioId.toString().trim().equals("100000000")) {
                RadioInfo firstRadioInfo = new RadioInfo();
                firstRadioInfo.setSongs(LoveSongDb.queryPlayableLoveSongs(GarvolioFM.getAppContext(mFM),
                        AppSettings.getUidOrBlank(GarvolioFM.getAppContext(mFM))));
                LazyMapRegistry.getInstance().getMap().put("100000000", firstRadioInfo);
            }

            // The title prefers the SongInfo title from LazyMapCache and falls back to the
            // channel's program name. A blank result shows the edition's private-radio string, and
            // the custom edition otherwise shows the app name.
            if (msg.obj != null && GarvolioFM.getChannelCache(mFM).getMap().get(radioId) != null) {
                String name;
                LazyMapCache cache = LazyMapCache.getInstance();
                if (cache.getMap().get(radioId) != null) {
                    name = ((SongInfo) cache.getMap().get(radioId)).getTitle();
                } else {
                    name = GarvolioFM.getChannelCache(mFM)
                            .getMap().get(radioId).getProgramName();
                }
                if (name != null && !name.toString().trim().equals("")) {
                    if (!FeatureFlags.isCustomEdition()) {
                        GarvolioFM.playView.setTitleText(name);
                    } else {
                        GarvolioFM.playView.setTitleText(mFM.getResources().getString(AppInfo.getAppNameResId()));
                    }
                } else if (FeatureFlags.isCustomEdition()) {
                    GarvolioFM.playView.setTitleText(mFM.getResources().getString(R.string.customprivatefm));
                } else {
                    GarvolioFM.playView.setTitleText(mFM.getResources().getString(R.string.privatefm));
                }

                // The playlist id, cover, menu channel and currentChannel all point at radioId
                // before playback starts.
                GarvolioFM.playView.setPlaylistId(radioId);

                GarvolioFM.playView.resetCover(GarvolioFM.getChannelCache(mFM).getMap()
                        .get(radioId).getSongs());
                GarvolioFM.mainMenu.setChannelId(radioId);
                GarvolioFM.currentChannel = radioId;
                List channelSongs = GarvolioFM.getChannelCache(mFM).getMap().get(radioId)
                        .getSongs();
                // A non-empty song list starts playback and breaks out, which skips the toast at
                // the end. An empty list toasts, stops the service and the view, and clears the
                // current channel. A RemoteException is only printed.
                try {
                    GarvolioFM.playView.setBufferingState(true);
                    if (channelSongs != null && channelSongs.size() > 0) {
                        GarvolioFM.musicService.setPlaylist(channelSongs, radioId, zId);
                        break;
                    }
                    Toast.makeText(GarvolioFM.getAppContext(mFM), R.string.musicchannel_get_songlist_error, Toast.LENGTH_SHORT).show();
                    if (GarvolioFM.playView != null) {
                        GarvolioFM.playView.hideWaitProgress();
                    }
                    GarvolioFM.musicService.stop();
                    GarvolioFM.playView.stopPlayback();
                    if (GarvolioFM.mainMenu != null) {
                        GarvolioFM.mainMenu.setChannelId(null);
                    }
                    GarvolioFM.currentChannel = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
            // Reached only when the channel cache holds no entry for radioId.
            Toast.makeText(GarvolioFM.getAppContext(mFM),
                    R.string.musicchannel_get_songlist_error, Toast.LENGTH_SHORT)
                    .show();
        }
        break;

        /**
         * 歌曲搜索完成后更新搜索结果列表
         */
        case 10:
            // Standard edition only. The results come from the "fmsongsearch" entry of
            // MapRegistry, and an absent entry sets a null list. Dialog 1 is removed in both
            // branches.
            if (!FeatureFlags.isCustomEdition()) {
                if (msg.obj.toString().equals(EventActions.RADIO_SEARCH_SUCCESS)) {
                    ListHolder holder = (ListHolder) MapRegistry.getInstance().getMap().get("fmsongsearch");
                    if (holder != null) {
                        GarvolioFM.getSearchView(mFM).setSongs((ArrayList) holder.getItems());
                    } else {
                        GarvolioFM.getSearchView(mFM).setSongs(null);
                    }
                    GarvolioFM.getSearchView(mFM).showResults();
                } else {
                    Toast.makeText(mFM,
                            mFM.getResources().getString(R.string.myprivate_get_search_error),
                            Toast.LENGTH_SHORT).show();
                    GarvolioFM.getSearchView(mFM).showError();
                }
                mFM.removeDialog(1);
            }
            break;

        // Codes 13 and 17 both open the history page.
        case 13:
            GarvolioFM.runShowHistoryPage(mFM);
            break;

        case 16:
            // Both setters run before updateSong so that it reads the new song id and index from
            // the data bundle.
            GarvolioFM.playView.setSongUrl(msg.getData().getString("SONG_ID"));
            GarvolioFM.playView.setCurrentIndex(msg.getData().getInt("PLAY_ID"));
            GarvolioFM.playView.updateSong();
            break;

        case 17:
            GarvolioFM.runShowHistoryPage(mFM);
            break;

        /**
         * 收藏列表音乐添加完成,刷新当前历史播放列表.
         */
        case 18: {
            // Read before the try block, because the history branch below needs it even if the
            // service call fails.
            String loginName = AppSettings.getLastLoginCredentials(mFM)[0];
            try {
                // The playing source is recorded only when something is playing and it is not the
                // private radio. A RemoteException skips only this step.
                if (GarvolioFM.musicService.isPlaying() && !MediaService.sourceId.equals("100000000")) {
                    LazyMapCache cache1 = LazyMapCache.getInstance();
                    SongInfo curSong = (SongInfo) cache1.getMap().get(MediaService.sourceId);
                    if (curSong != null) {
                        RecentRadioStore.getInstance(GarvolioFM.getAppContext(mFM)).insertRadio(curSong,
                                AppSettings.getUid(GarvolioFM.getAppContext(mFM)));
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A null login name empties the history list. Only the standard edition refreshes this
            // view.
            if (!FeatureFlags.isCustomEdition()) {
                if (loginName != null) {
                    ArrayList recentRadios = RecentRadioStore
                            .getInstance(GarvolioFM.getAppContext(mFM)).queryAllForUser(AppSettings.getUid(GarvolioFM.getAppContext(mFM)));
                    GarvolioFM.getHistoryView(mFM).setRecentList(recentRadios);
                } else {
                    GarvolioFM.getHistoryView(mFM).setRecentList(null);
                }
                GarvolioFM.getHistoryView(mFM).refresh();
            }
            // Queues code 27 to itself, so the love state is refreshed after this case returns.
            this.sendEmptyMessage(27);
        }
        break;

        // 把当前电台剩余的歌曲加入播放列表
        case 19:
            // msg.obj is a String array: [1] is the radio id and [2] is the current index as
            // decimal text. With 10 songs and index "7", songs 7 to 9 (three songs) are shuffled
            // and appended. An index at or past the size adds nothing.
            if (msg.obj != null && GarvolioFM.getChannelCache(mFM).getMap().get(((String[]) msg.obj)[1]) != null) {
                List nextSongs = GarvolioFM.getChannelCache(mFM).getMap().get(((String[]) msg.obj)[1])
                        .getSongs();
                int currentIdx = Integer.parseInt(((String[]) msg.obj)[2]);
                if (currentIdx < nextSongs.size()) {
                    List tmpSongs = nextSongs.subList(currentIdx,
                            nextSongs.size());
                    GarvolioFM.shuffleList(mFM, tmpSongs);
                    MediaService.addSongs(tmpSongs);
                }
            }
            break;

        // Marks a normal exit and clears the sleep timer and the started flag before the package
        // restart and finish, so this state is saved first.
        case 24:
            AppSettings.setLastExitNormal(GarvolioFM.getAppContext(mFM), true);
            FMSleepModeView.cancelSleepMode();
            GarvolioFMApplication.isStarted = false;
            ActivityManager am = (ActivityManager) mFM.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(mFM.getPackageName());

            mFM.finish();
            break;

        case 25:
            // Only warns. The toast appears when there is no playlist or it is empty.
            if (MediaService.playlist == null || MediaService.playlist.size() == 0) {
                Toast.makeText(GarvolioFM.getAppContext(mFM), R.string.yetsongs, Toast.LENGTH_SHORT)
                        .show();
            }
            break;

        // network warning!
        case 26:
            // Nothing is shown when offline. Otherwise a toast names Wi-Fi or a carrier network.
            if (HttpUtil.isNetworkConnected(GarvolioFM.getAppContext(mFM))) {
                if (HttpUtil.isWifiConnected(GarvolioFM.getAppContext(mFM))) {
                    Toast.makeText(
                            GarvolioFM.getAppContext(mFM),
                            mFM.getResources().getString(
                                    R.string.network_current_use_wifi), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(
                            GarvolioFM.getAppContext(mFM),
                            mFM.getResources().getString(
                                    R.string.network_current_use_operators), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;

        case 27:
            // The love state is refreshed only once a playlist exists.
            if (MediaService.playlist != null) {
                GarvolioFM.playView.refreshLoveState();
            }
            break;

        case 29:
            // The progress bundle carries a buffering-done flag plus position and duration. The
            // wait spinner hides only when the flag is true, while the progress bar updates on
            // every message.
            if (GarvolioFM.playView != null) {
                Bundle sources = msg.getData();
                if (sources.getBoolean(EventActions.PLAYER_BUFFERING_OK)) {
                    GarvolioFM.playView.hideWaitProgress();
                }
                GarvolioFM.playView.updateProgress(sources.getInt(EventActions.SERVICE_REFRESH_CURRENTPOSITION), sources.getInt(EventActions.SERVICE_REFRESH_DURATION));
            }
            break;

        // 播放收藏歌曲
        case 30: {
            // Non-empty love songs play under the private radio id with the fixed second id "204",
            // and the break skips the toast. A null or empty result only shows the toast.
            ArrayList loveSongInfos = LoveSongDb
                    .queryPlayableLoveSongs(GarvolioFM.getAppContext(mFM),
                            AppSettings.getUidOrBlank(GarvolioFM.getAppContext(mFM)));
            if (loveSongInfos != null && loveSongInfos.size() > 0) {
                try {
                    GarvolioFM.playView.setBufferingState(true);
                    GarvolioFM.musicService.setPlaylist(loveSongInfos, "100000000", "204");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            }
            Toast.makeText(GarvolioFM.getAppContext(mFM), R.string.yetsongs, Toast.LENGTH_SHORT)
                    .show();
        }
        break;

        default:
            break;
        }
    }
}
