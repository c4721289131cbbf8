/*
 * Runs a bound service that owns music playback and exposes it through the IMusicService.Stub
 * returned from onBind. The binder methods share a static playlist, index and source/zone ids.
 * They turn the current entry into a stream URL for the shared Player, then broadcast the current
 * song and refresh one ongoing notification. playNext reports each song played for at least five
 * seconds before advancing. It asks a Handler to fetch another page when ten songs remain, and
 * broadcasts an end-of-list event after the last song. A phone-state listener pauses playback
 * during calls and resumes only playback it paused itself.
 */
package com.garvolio.garvolioFMluozhixiang.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.view.MusicPlayView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.EventActions;
import unnamed.LazyMapRegistry;
import unnamed.PlayStatsReporter;
import unnamed.PrefsHelper;
import unnamed.RadioInfo;
import unnamed.RadioManager;

/**
 * 音乐播放服务实现
 * 
 */
public class MediaService extends Service {
	static String logTag = "MediaService";
	/** 播放列表 */
	public static List<FMSongDetailInfo> playlist = new ArrayList<FMSongDetailInfo>();
	/**
	 * Identifier of the radio the playlist came from. The value 100000000 is checked throughout as
	 * the private radio: it gets high-quality URLs, no paging and its own end-of-list broadcast.
	 */
	public static String sourceId;
	public static String zoneId;
	/**
	 * Index into playlist of the current song. playNext advances it and setPlaylist resets it to
	 * 0.
	 */
	public static int playIndex;
	/**
	 * Set in onCreate and cleared in onDestroy, so it reflects whether a service instance is
	 * alive.
	 */
	public static boolean running = false;
	public static String currentSongId;
	public static long lastTimestamp;
	NotificationManager notificationManager;
	String deviceId = null;
	Player player;
	/**
	 * Makes the first reportPlayback call fetch deviceId directly; later refreshes go through
	 * handler message 1.
	 */
	private boolean firstRun = true;
	boolean loadingMore = false;
	/**
	 * Records that a call, not the user, paused playback, so only that pause is undone when the
	 * call ends.
	 */
	boolean pausedByCall = false;

	Object listLock = new Object();
	/**
	 * playNext holds playLock for its whole body, so two advances cannot interleave; listLock is
	 * taken inside it only around the load-more steps.
	 */
	Object playLock = new Object();

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Refresh device id, mainly for sending play report
			case 1:
				deviceId = AppSettings.getRadioRoadIds(getBaseContext());
				break;

			// For loading more
			case 2:
				// Message 2 carries the sourceId it was scheduled for. If the radio has changed
				// since, the ids differ and the old request is dropped. Removing other pending 2s
				// keeps one page load per trigger.
				if (((String) msg.obj).equals(sourceId)) {
					handler.removeMessages(2);
					RadioInfo radioInfo = LazyMapRegistry
							.getInstance().getMap().get(sourceId);
					// Requests the next page synchronously on the handler's thread. It passes
					// playlist.size() - 1, the radio info's getErrorMessage() parsed as an int,
					// and 30.
					RadioManager
							.loadRadioDetailSync(getBaseContext(), zoneId,
									sourceId, playlist.size() - 1,
									Integer.parseInt(radioInfo
											.getErrorMessage()), 30);
				}
				break;
			}
		}

	};
	/**
	 * 监听电话事件
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 通话状态,或者接电话，停止音乐播放
				try {
					// Pauses only when something is playing, so a call that arrives during a user
					// pause leaves pausedByCall false and the music stays paused afterwards.
					if (binder.isPlaying()) {
						binder.pause();
						pausedByCall = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					if (pausedByCall) {
						binder.play();
					}

					// Cleared on every idle transition, so each later call starts from a clean
					// state.
					pausedByCall = false;

				} catch (RemoteException e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

	/**
	 * 听筒监听/打电话时停止音乐播放，打完电话后重新播放
	 */
	private void stopPhoneListening() {
		// LISTEN_NONE detaches the listener; onDestroy calls this so call-state callbacks stop
		// once the service is gone.
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	private void startPhoneListening() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Builds the stream URL from the entry at playIndex, so callers set playIndex first. The
	 * stored base url is prefixed to the song path with its first slash removed, so a path of
	 * /a/b.mp3 becomes a/b.mp3 after the base. High-quality paths are chosen when the setting
	 * requires them or for the private radio.
	 */
	private void playAtIndex(int index) {
		String songURI = null;
		PrefsHelper prefs = new PrefsHelper(getBaseContext(),
				AppConstants.SERVICE_NAMES[12]);
		// 是否只播放高音质的歌曲，或者是播放的私人电台的歌曲
		if (AppSettings.isHighQualityOnly(getBaseContext())
				|| sourceId.equals("100000000")) {
			if (playlist.get(playIndex).getHighQualityAudioUrl()
					.replaceFirst("/", "") != null) {
				songURI = prefs.getString("url")
						+ playlist.get(playIndex)
								.getHighQualityAudioUrl().replaceFirst("/", "");
			}
		} else {
			if (playlist.get(playIndex).getAudioUrl()
					.replaceFirst("/", "") != null) {
				songURI = prefs.getString("url")
						+ playlist.get(playIndex)
								.getAudioUrl().replaceFirst("/", "");
			}
		}
		player.play(songURI);
	}

	/**
	 * Sends a play report for the song at playIndex, so callers invoke it before moving the index.
	 * Player times in milliseconds become seconds: a position of 7300 ms gives duration 7.3 and
	 * currentPosition 7, which passes the five-second check.
	 */
	private void reportPlayback(String nextZoneId) throws RemoteException {

		if (firstRun) {
			deviceId = AppSettings.getRadioRoadIds(getBaseContext());
			firstRun = false;
		}

		if (playlist == null || playIndex >= playlist.size() || playIndex < 0) {
			return;
		}

		float duration = binder.getPosition() * 1.0f / 1000.0f;
		int currentPosition = binder.getPosition() / 1000;
		int streamSize = binder.getDuration() / 1000;
		long totalSize = binder.getStartDelay() / 1000L;
		int mediaSpeed = binder.getStallCount();

		// Only send if you play more than 5 sec
		if (duration >= 5 && MusicPlayView.bufferingText.getVisibility() == View.GONE) {

			currentSongId = playlist.get(playIndex).getSongId();
			Message handlerMsg = handler.obtainMessage();
			handlerMsg.what = 1;
			// Schedules a deviceId refresh through handler message 1 six seconds later.
			handler.sendMessageDelayed(handlerMsg, 6000L);

			PlayStatsReporter.reportSongPlay(getBaseContext(), currentSongId,
					playlist.get(playIndex).getSongName(),
					playlist.get(playIndex)
							.getArtistName(), null, deviceId, streamSize,
					totalSize, currentPosition, mediaSpeed);
		}
	}

	/** aidl接口  */
	IMusicService.Stub binder = new IMusicService.Stub() {

		// With no active media player (Player.mp null), starts the song at playIndex and announces
		// it; an out-of-range index does nothing. Otherwise resumes the existing player, so play
		// after pause continues from the same position.
		@Override
		public void play() {

			if (Player.mp == null) {

				if (playIndex >= 0 && playlist != null
						&& playIndex < playlist.size()) {
					playAtIndex(playIndex);
					sendSongBroadcast();
					showNotification();
				}

			} else {
				player.resume();
			}
		}

		@Override
		public void setPlaylist(List playlist, String sourceId, String zoneId)
				throws RemoteException {
			handler.removeMessages(2);
			Log.d(logTag, "zid " + zoneId);

			// Reports the outgoing song before the list is replaced, because reportPlayback reads
			// the old playlist and playIndex.
			MediaService.this.reportPlayback(zoneId);
			// The static list is emptied and refilled in place rather than reassigned, keeping the
			// same list object.
			MediaService.playlist.clear();
			MediaService.playlist.addAll(playlist);
			playIndex = 0;

			if (MediaService.playlist != null) {

				// For an empty new list nothing plays, and sourceId and zoneId keep their old
				// values.
				if (playIndex < MediaService.playlist.size()) {
					MediaService.sourceId = sourceId;
					MediaService.zoneId = zoneId;

					currentSongId = MediaService.playlist
							.get(playIndex).getSongId();

					sendSongBroadcast();
					showNotification();
					playAtIndex(playIndex);

				} else {
					playIndex = 0;
				}
			}

		}

		@Override
		public boolean isPlaying() {
			return Player.isPlaying();
		}

		@Override
		public void pause() {
			player.pause();
		}

		@Override
		public void playNext() throws RemoteException {

			// Example with 30 songs: indexes 0 to 19 take the plain advance branch. Index 20 (30 -
			// 10) takes the load-more branch. Indexes 21 to 28 advance plainly again. At 29, the
			// last index, the list is finished.
			synchronized (playLock) {

				if (playlist != null && playlist.size() > 0) {

					// Load more when 10 songs remain in the playlist
					if (playIndex == playlist.size() - 10 && !loadingMore) {
						// No load more for private fm
						if (MediaService.sourceId
								.equals("100000000")) {
							playIndex++;
							playAtIndex(playIndex);
							currentSongId = playlist.get(playIndex).getSongId();
							sendSongBroadcast();
							showNotification();

						} else {

							RadioInfo radioInfo = LazyMapRegistry
									.getInstance().getMap().get(sourceId);

							// playlist not complete yet, load the next page; a radio with no
							// info or no total count just advances
							if (radioInfo != null && radioInfo.getUrl() != null
									&& (Integer.parseInt(radioInfo.getUrl()) != playlist
									.size())
									&& (playlist.size() <= Integer
											.parseInt(radioInfo.getUrl()))) {
								// When the radio's getUrl() value, read as a count, is larger than
								// the list, the next page is requested through handler message 2
								// after two seconds. Playback still advances at once, without
								// waiting for the page.
								synchronized (listLock) {
									reportPlayback(null);
									Message msg = Message
											.obtain(handler);
									msg.what = 2;
									msg.obj = sourceId;
									handler.sendMessageDelayed(
											msg,
											2000L);
									currentSongId = playlist.get(playIndex)
											.getSongId();
									playIndex++;

									playAtIndex(playIndex);
									currentSongId = playlist.get(playIndex)
											.getSongId();
									sendSongBroadcast();
									showNotification();

								}
							} else {

								synchronized (listLock) {
									reportPlayback(null);
									playIndex++;

									playAtIndex(playIndex);
									currentSongId = playlist.get(playIndex)
											.getSongId();
									sendSongBroadcast();
									showNotification();

								}
							}
						}

						// End of load more
					} else if (playIndex < playlist.size() - 1
							&& playIndex >= 0) {
						// Reports before incrementing, so the report describes the song that just
						// ended.
						reportPlayback(null);
						playIndex++;

						playAtIndex(playIndex);
						currentSongId = playlist.get(playIndex).getSongId();
						sendSongBroadcast();
						showNotification();

						// The play done case
					} else if (playlist.size() == 1) {
						// A single-song list ends here whatever playIndex holds. The private radio
						// only announces it; other radios stop playback and empty the list first.
						if (sourceId.equals("100000000")) {
							Intent broadcast = new Intent();
							broadcast
									.setAction(EventActions.PRIVATE_LIST_PLAYDONE);
							getBaseContext().sendBroadcast(broadcast);
						} else {
							player.stop();
							loadingMore = false;
							playlist.clear();
							Intent broadcast = new Intent();
							broadcast.setAction(EventActions.ALL_PLAY_DONE);
							getBaseContext().sendBroadcast(broadcast);
						}
					} else if (playIndex == playlist.size() - 1) {

						// The private radio only broadcasts PRIVATE_LIST_PLAYDONE and keeps its
						// list. Other radios report the last song, stop, empty the list and
						// broadcast ALL_PLAY_DONE.
						if (sourceId.equals("100000000")) {

							Intent broadcast = new Intent();
							broadcast.setAction(EventActions.PRIVATE_LIST_PLAYDONE);
							getBaseContext().sendBroadcast(broadcast);
						} else {
							reportPlayback(null);
							player.stop();
							loadingMore = false;
							playlist.clear();

							Intent broadcast = new Intent();
							broadcast.setAction(EventActions.ALL_PLAY_DONE);
							getBaseContext().sendBroadcast(broadcast);
						}
					}

				} else {
					// With an empty list the index is reset, and the broadcast carries an empty
					// SONG_ID.
					playIndex = 0;
					player.stop();

					sendSongBroadcast();
				}

			}

		}

		@Override
		public int getPosition() {
			return player.getCurrentPosition();
		}

		@Override
		public int getDuration() {
			return player.getDuration();
		}

		@Override
		public long getStartDelay() {
			return player.getStartDelay();
		}

		@Override
		public int getStallCount() {
			return player.getStallCount();
		}

		@Override
		public void stop() {
			player.stop();
			playlist.clear();

			// Cancels notification id 1, the id showNotification posts under, so the ongoing entry
			// disappears along with playback.
			notificationManager.cancel(1);
		}
	};

	/**
	 * Appends a page of songs to the shared list. Null or empty input is ignored, and the current
	 * index is unchanged.
	 */
	public static void addSongs(List songList) {
		if (songList != null && songList.size() > 0) {
			playlist.addAll(songList);
		}
	}

	/**
	 * 发送播放信息广播
	 */
	final void sendSongBroadcast() {
		// Receivers get the current song id and its index. When the list is empty the id extra is
		// empty, but PLAY_ID still carries playIndex.
		Intent songBroadcast = new Intent(
				EventActions.SERVICE_REFRESH_PLAYERVIEW);

		if (playlist.size() > 0) {
			songBroadcast.putExtra("SONG_ID",
					playlist.get(playIndex).getSongId());
		} else {
			// unset
			songBroadcast.putExtra("SONG_ID", "");
		}
		songBroadcast.putExtra("PLAY_ID", playIndex);

		getBaseContext().sendBroadcast(songBroadcast);
	}

	/**
	 * 更新通知栏
	 */
	final void showNotification() {
		// Skips the update when the index is past the end of the list.
		if (playlist != null && playIndex < playlist.size()) {
			String radioTitle = "";

			if (sourceId.equals("100000000")) {
				radioTitle = new String(getString(R.string.app_name) + "-"
						+ getString(R.string.private_radio));
			} else {
				// The title falls back to the public_radio string when no RadioInfo is registered
				// for sourceId.
				RadioInfo radioInfo = LazyMapRegistry
						.getInstance().getMap().get(sourceId);
				String programName;

				if (radioInfo != null) {
					programName = radioInfo.getProgramName();
				} else {
					programName = getString(R.string.public_radio);
				}
				radioTitle = new String(getString(R.string.app_name) + "-"
						+ programName);
			}

			String songTitle = new String(
					playlist.get(playIndex).getSongName()
							+ "-"
							+ playlist.get(playIndex)
									.getArtistName());

			Notification notification = new Notification(R.drawable.icon,
					songTitle, System.currentTimeMillis());
			// FLAG_ONGOING_EVENT keeps the entry from being dismissed by the user.
			notification.flags = (Notification.FLAG_ONGOING_EVENT | notification.flags);

			Intent intentA = new Intent(this, GarvolioFM.class);
			// Tapping the notification brings the existing GarvolioFM activity to the front
			// instead of stacking a new one.
			intentA.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 1,
					intentA,
					PendingIntent.FLAG_CANCEL_CURRENT | Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.contentIntent = contentIntent;
			RemoteViews notificationView = new RemoteViews(getApplication()
					.getPackageName(), R.layout.media_notification);

			notificationView.setTextViewText(
					R.id.media_notify_text_firstline, radioTitle);

			notificationView.setTextViewText(
					R.id.media_notify_text_secondline, songTitle);

			notification.contentView = notificationView;

			// Reusing id 1 replaces the previous song's notification instead of adding another.
			notificationManager.notify(1, notification);
		}
	}

	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * Marks the service running, takes the shared Player instance and starts watching call state.
	 * The binder methods depend on player and notificationManager being set here.
	 */
	public void onCreate() {
		super.onCreate();
		running = true;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		player = Player.getInstance(getBaseContext());
		startPhoneListening();

	}

	/**
	 * Undoes onCreate. It drops any pending page load so it cannot run after destruction, removes
	 * the notification, stops playback and detaches the phone listener.
	 */
	public void onDestroy() {
		super.onDestroy();
		running = false;
		handler.removeMessages(2);
		notificationManager.cancel(1);
		player.stop();
		stopPhoneListening();

	}
}
