/*
 * Drives the player screen: it shows the song at currentIndex in MediaService.playlist and turns
 * play, pause, love, delete, next, swipe and volume input into service calls, broadcasts and local
 * love-list updates. The single-argument constructor stores the context, and initViews must run
 * next because every widget field is null until then. Background threads post integer codes to the
 * handler, which changes widgets on the thread that built the view. State is shared through static
 * fields (currentIndex, playlistId, currentSong, the love button and its "1"/"0" tag) and through
 * the love list stored under "100000000" in LazyMapRegistry. updateSong starts the cover loader
 * for each new song, and stopPlayback returns the screen to its idle state.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.advertisement.AdvertisementList;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;
import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.appwidget.GarvolioFM_AppWidget;
import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;

import unnamed.AlbumInfo;
import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.EventActions;
import unnamed.FavoriteSyncClient;
import unnamed.FeatureFlags;
import unnamed.HttpUtil;
import unnamed.LazyMapRegistry;
import unnamed.LoveSongDb;
import unnamed.RecentRadioStore;
import unnamed.RadioInfo;
import unnamed.AlbumInfoFetcher;
import unnamed.ResponseParser;
import unnamed.ViewFader;

public class MusicPlayView extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private static String logTag = "MusicPlayView";
	Context context;
	private GarvolioFM_AppWidget appWidget;
	private TextView titleText;
	private static TextView singerText;
	private TextView timeText;
	/**
	 * Static, so every instance shares the view from the most recent initViews call; refreshTime
	 * and setBufferingState switch it with the time text.
	 */
	public static TextView bufferingText;
	private Button infoButton;
	ImageView albumImage;
	ImageView albumShadow;
	Button playButton;
	/**
	 * Static, so every instance shares it. Its tag holds "1" when the current song is in the love
	 * list and "0" otherwise; updateProgress copies that tag to the widget, and onLoveClick reads
	 * it to choose between adding and removing.
	 */
	static Button loveButton;
	private Button deleteButton;
	private Button settingButton;
	private Button nextButton;
	public SeekBar volumeSeekBar;
	private AudioManager audioManager;
	/**
	 * Static index into MediaService.playlist that every instance shares; most readers first check
	 * it against the playlist size.
	 */
	public static int currentIndex = 0;
	/**
	 * Static id of the playing list; "100000000" is the key under which the love list is stored in
	 * LazyMapRegistry, so the love and delete paths compare against it.
	 */
	static String playlistId = null;
	Bitmap albumBitmap;
	/**
	 * True while no song is loaded, and onPlayClick then shows a toast instead of toggling
	 * playback. initViews and stopPlayback set it to true, and updateSong sets it to false.
	 */
	public static boolean isReady = true;
	ProgressBar waitProgress;
	String songUrl = "";
	/**
	 * Holds the love-list entry removed by the last unlove so that a second love click re-adds
	 * that same entry. updateSong, onNextClick and requestNextSong at the last song clear it.
	 */
	private static FMSongDetailInfo currentSong =null;
	UpdateThread updateThread;
	/**
	 * Static time of the last accepted click, so the 500 ms debounce in onClick applies across all
	 * instances.
	 */
	private static long lastClickTime = 0;
	ImageView buttonShadow = null;
	/**
	 * Set by DeleteSong after the server accepts a removal, and reset by updateSong for each new
	 * song.
	 */
	boolean songDeleted = false;
	/**
	 * Album info fetched by the cover loader; UpdateThread runs only while it is non-null, and the
	 * info button passes it to the song info screen.
	 */
	AlbumInfo songInfo = null;
	private DeleteSong deleteThread;
	/**
	 * startDeleteSong starts a delete thread only while this is true.
	 */
	private boolean deleteEnabled = true;

	/**
	 * Kept so that stopPlayback can interrupt the loader; an interrupt during its 1.4 s sleep
	 * still posts code 3.
	 */
	private Thread coverThread = null;

	private FMSleepModeView.OnResetPlayStateListener resetListener = null;
	/**
	 * Title last shown by updateSong or stopPlayback. It stays null until one of them runs, and
	 * updateProgress calls toString on it, so progress updates must come after one of those calls.
	 */
	private String currentTitle = null;

	/**
	 * X positions from the album image's touch listener; a horizontal move of more than 20 px
	 * counts as a swipe to the next song.
	 */
	float touchDownX = 0.0f;
	float touchUpX = 0.0f;

	/**
	 * Posts code 1 with "save" when what is 1, or code 26 when what is 0; any other value posts
	 * nothing. source is not read, and the result is always false.
	 */
	private boolean sendLoveMessage(String source, int what) {
		Message msg = new Message();
		if (what == 1) {
			msg.obj = "save";
			msg.what = 1;
			handler.sendMessage(msg);
		} else if (what == 0) {
			handler.sendEmptyMessage(26);
		}
		return false;
	}

	/**
	 * Created without a Looper, so handleMessage runs on the thread that built the view; worker
	 * threads post codes here rather than touching widgets. Codes 0 and 3 set the cover, 1, 2, 26
	 * and 27 handle love and delete results, 28 broadcasts that the list is done, and 29 and 30
	 * run next and delete.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 comes from UpdateThread after albumBitmap is set. If the playlist has been
			// emptied since, for example by stopPlayback, the default images are shown instead of
			// the downloaded bitmap.
			case 0:
				if (MediaService.playlist == null
						|| MediaService.playlist.size() <= 0) {
					albumImage
							.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.radio_album1_2));
					albumShadow
							.setImageBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.radio_album_4));
					waitProgress.setVisibility(View.GONE);
				} else {
					albumImage.setImageBitmap(albumBitmap);
					albumShadow
							.setImageBitmap(AppUtils.createReflection(albumBitmap,
									albumShadow.getHeight()));
					waitProgress.setVisibility(View.GONE);
				}
				break;
			// Posted with "save" by sendLoveMessage or with "delete" by DeleteSong. Only a save
			// marks the tag "1", but both mark the RadioInfo of the current playlistId as loaded.
			case 1:
				String msgInfo = msg.obj.toString().trim();
				if (!msgInfo.equals("delete")) {
					loveButton.setTag("1");
				}
				String id = getPlaylistId();
				if (!AppUtils.isNullOrEmpty(id)) {
					RadioInfo info = LazyMapRegistry.getInstance().getMap()
							.get(id);
					if (info != null) {
						info.setLoaded(true);
					}
				}
				break;
			// DeleteSong always sends "delete", which gives the dolose toast. Any other text shows
			// dolose1 and also clears the love icon.
			case 2:
				String errinfo = msg.obj.toString().trim();
				if (errinfo.equals("delete")) {
					Toast.makeText(context,
							context.getString(R.string.dolose),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getString(R.string.dolose1),
							Toast.LENGTH_SHORT).show();
					setLoveState(false);
				}
				break;
			// Posted when the album info has no picture URL or the cover download fails.
			case 3:
				albumImage.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.radio_album1_2));
				albumShadow.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.radio_album_4));
				waitProgress.setVisibility(View.GONE);
				break;
			case 26:
				loveButton.setTag("0");
				break;
			case 27:
				setLoveState(true);
				Toast.makeText(context, R.string.cancelsavelose,
						Toast.LENGTH_SHORT).show();
				break;
			case 28:
				context.sendBroadcast(new Intent(EventActions.ALL_PLAY_DONE));
				break;
			// Posted by onNextClick. The controls are disabled before the fade so that repeated
			// taps can't request several songs; animateButtonShadow enables them again when the
			// fade ends.
			case 29:
				setControlsEnabled(0);
				animateButtonShadow();
				requestNextSong();
				break;
			// Playlist size is checked again because this code can arrive from a dialog button
			// some time after the first check.
			case 30:
				setControlsEnabled(0);
				animateButtonShadow();
				if (MediaService.playlist != null
						&& MediaService.playlist.size() > 0) {
					startDeleteSong();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The context stored here is used by initViews, the click handlers and every worker thread.
	 */
	public MusicPlayView(Context context) {
		super(context);
		this.context = context;
	}

	public MusicPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MusicPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Converts seconds to mm:ss, padding single digits with a zero, so 125 gives "02:05". Minutes
	 * above 99 keep every digit, so 6005 gives "100:05".
	 */
	private String formatTime(int time) {
		String min = String.valueOf(time / 60);
		String sec = String.valueOf(time % 60);
		if (min.length() == 1) {
			min = "0" + min;
		}
		if (sec.length() == 1) {
			sec = "0" + sec;
		}
		return min + ":" + sec;
	}

	/**
	 * 1 enables the delete, next, love and play buttons and any other value disables them; the
	 * info and setting buttons are never changed here.
	 */
	private void setControlsEnabled(int flag) {
		if (flag == 1) {
			deleteButton.setEnabled(true);
			nextButton.setEnabled(true);
			loveButton.setEnabled(true);
			playButton.setEnabled(true);
		} else {
			deleteButton.setEnabled(false);
			nextButton.setEnabled(false);
			loveButton.setEnabled(false);
			playButton.setEnabled(false);
		}
	}

	/**
	 * Changes only the icon and the widget's like state; callers that need the "1"/"0" tag to
	 * match must set it themselves.
	 */
	final void setLoveState(boolean loveState) {
		if (loveState) {
			loveButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_favorites_f));
			appWidget.setLikeState(context,true);
		} else {
			loveButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_favorites));
			appWidget.setLikeState(context,false);
		}
	}
	/**
	 * true shows the play icon, meaning stopped or paused; false shows the pause icon, meaning
	 * playing. Callers pass false only when Player.mp exists and is not paused.
	 */
	final void setPlayState(boolean playState) {
		if (playState) {
			playButton.setBackgroundResource(R.drawable.playview_play);
			appWidget.setPlayState(context,true);
		} else {
			playButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.play_suspend));// play_suspend
			appWidget.setPlayState(context,false);
		}
	}

	/**
	 * Fetches album info for the current song on a new thread. A non-empty picture URL starts a
	 * fresh UpdateThread, and otherwise the default cover is posted. The caller must make sure
	 * currentIndex is within the playlist, as updateSong does.
	 */
	private void startCoverLoader() {
		coverThread = new Thread() {
			public synchronized void run() {
				if (MediaService.playlist != null
						&& MediaService.playlist.size() > 0 ) {
					// The old info is cleared first, so the info button never passes a previous
					// song's details while the fetch runs.
					songInfo = null;
				}
				if (MediaService.playlist != null) {
					songInfo = AlbumInfoFetcher.fetchAlbumInfo(context,
							MediaService.playlist.get(currentIndex).getSongId());
				}
				if (songInfo != null
						&& !songInfo.getPicUrl().toString().trim().equals("")) {
					// Any earlier cover thread is interrupted and dropped, so the field always
					// tracks the newest one.
					if (updateThread != null) {
						updateThread.interrupt();
						updateThread = null;
					}
					updateThread = new UpdateThread(MusicPlayView.this,
							songInfo.getPicUrl());
					updateThread.start();
				} else {
					// The default cover is posted after a 1.4 s pause. An interrupt during the
					// pause is caught and printed, and code 3 is still sent.
					try {
						Thread.sleep(1400);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(3);
				}

			}
		};
		coverThread.start();
	}

	/**
	 * The overlay is visible while it fades out; when the animation ends it is hidden and the four
	 * play controls are enabled, so controls disabled by codes 29 and 30 stay off for the length
	 * of the fade.
	 */
	final void animateButtonShadow() {
		ViewFader.fadeOut(context, buttonShadow, new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				buttonShadow.setVisibility(View.GONE);
				setControlsEnabled(1);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				buttonShadow.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * The null check makes this safe to call before initViews.
	 */
	public void hideWaitProgress() {
		if (waitProgress != null) {
			waitProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the static index, so every instance sees the change.
	 */
	public void setCurrentIndex(int index) {
		currentIndex = index;
	}

	/**
	 * Called with time and length in milliseconds. The total shown is the song's getDuration value
	 * parsed as seconds, used when it is non-empty and not shorter than the player's length. For
	 * example, a length of 240000 ms with a value of "245" shows "/04:05". A non-numeric value
	 * throws NumberFormatException.
	 */
	public void updateProgress(int time, int length) {
		// Any progress report ends the buffering display.
		setBufferingState(false);
		// The widget's like state mirrors the tag, not the icon.
		if ((loveButton.getTag()) != null
				&& loveButton.getTag().toString().trim().equals("1")) {
			appWidget.setLikeState(context,true);
		} else {
			appWidget.setLikeState(context,false);
		}
		// While the idle placeholder title is shown, the widget gets the welcome text instead.
		if(currentTitle.toString().equals(getResources().getString(R.string.playview_title))){
			appWidget.setSongName(context,getResources().getString(R.string.welcome_state_Hello_garvolioFM));
		} else {
			appWidget.setSongName(context,currentTitle);
		}
		
		if (time >= 0 && MediaService.playlist != null && currentIndex < MediaService.playlist.size() ) {
			StringBuilder sb = new StringBuilder();
			sb.append(formatTime(time / 1000));
			sb.append("/");
			String totalTime = MediaService.playlist.get(currentIndex)
					.getDuration();
			if (currentIndex < MediaService.playlist.size()) {
				if (!AppUtils.isNullOrEmpty(totalTime) && (length / 1000) <= Integer.parseInt(totalTime)) {
					sb.append(formatTime(Integer
							.parseInt(MediaService.playlist.get(currentIndex)
									.getDuration())));
				} else {
					sb.append(formatTime(length / 1000));
				}

			}
			timeText.setText(sb.toString().trim());
			// The play icon is refreshed on every tick, so it follows pauses started elsewhere.
			if (!Player.isPaused() && Player.mp != null) {
				setPlayState(false);
			} else {
				setPlayState(true);
			}
		} else {
			// Used when time is negative or the index is out of range, with the raw values: time
			// 5000 and length 0 give "00:05/00:00".
			String displayTime = (formatTime(time / 1000) + "/" + formatTime(length / 1000));
			timeText.setText(displayTime.trim());
			if (!Player.isPaused() && Player.mp != null) {
				setPlayState(false);
			} else {
				setPlayState(true);
			}
		}
	}

	public void setTitleText(String s) {
		titleText.setText(s);
	}

	/**
	 * The list argument is not read; the method shows the spinner and the default cover until a
	 * new cover arrives.
	 */
	public void resetCover(ArrayList<FMSongDetailInfo> playlist) {
		waitProgress.setVisibility(View.VISIBLE);
		albumImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album1_2));
		albumShadow.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album_4));
	}

	/**
	 * Toggles the current song in the love list. When flag is true and the network is down, a quit
	 * broadcast is sent and the main page shown before the error dialog. A logged-in user with a
	 * tag of "1" gets the song removed; otherwise the song is added, either the playing song or
	 * the entry kept from the last removal. A user who is not logged in gets a login prompt or a
	 * toast.
	 */
	public void onLoveClick(boolean flag) {
		if (!HttpUtil.isNetworkConnected(context)) {
			if (flag) {
				context.sendBroadcast(new Intent(
						EventActions.DUOMIFM_QUITACTIVITY));
				GarvolioFM.showMainPage();
			}
			AppUtils.showNetworkErrorDialog(context);
		} else {
			if (!(MediaService.playlist == null || MediaService.playlist
					.size() == 0)) {
				if (AppSettings.isAutoLogin(context)) {
					if (MediaService.playlist == null || MediaService.playlist.size() == 0) {
						Toast.makeText(context, R.string.yetsongs,
								Toast.LENGTH_SHORT).show();
					} else {
						// For a list other than the love list, a stored "y" under uid+"love" shows
						// the toast once and then stores "n".
						if (playlistId != null && !playlistId.toString().trim().equals("100000000")) {
							String exists = AppSettings.getPreferenceByKeyAlt(
									context, AppSettings.getUidOrBlank(context).toString().trim() + "love");
							if (exists.toString().trim()
									.equals("y")) {
								Toast.makeText(context,
										R.string.loveloginprompt,
										Toast.LENGTH_SHORT).show();
								AppSettings.savePreferenceEntry(context,
										AppSettings.getUidOrBlank(context).toString().trim()
												+ "love", "n");
							}
						}

						// Goes on when the index is in range, or when the love list is empty and
						// an earlier removed entry is kept in currentSong.
						if ((MediaService.playlist != null
								&& MediaService.playlist.size() > 0 && currentIndex < MediaService.playlist
									.size())
								|| (MediaService.playlist != null
										&& LoveSongDb
												.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) == 0 && currentSong != null)) {
							// 检查颜色，如果为满色，则取消喜欢
							// 检查长度，如果为0，则从服务器同步
							RadioInfo lovelist = new RadioInfo();
							lovelist.setSongs(LoveSongDb
									.queryLoveSongs(context, AppSettings.getUidOrBlank(context) ));
							LazyMapRegistry.getInstance().getMap()
									.put("100000000", lovelist);
							
							ArrayList<FMSongDetailInfo> lovels = new ArrayList<FMSongDetailInfo>();
							lovels.clear();
							lovels.addAll(LazyMapRegistry.getInstance()
									.getMap().get("100000000").getSongs());
							
							if ((loveButton.getTag()) != null
									&& loveButton.getTag().toString()
											.trim().equals("1")) {
								// Matches on trimmed song ids and removes only the first match.
								// The icon is cleared after the loop even when nothing matched.
								for (int i = 0; i < lovels.size(); i++) {
									if (MediaService.playlist
											.get(currentIndex).getSongId()
											.toString().trim()
											.equals(lovels.get(i)
													.getSongId().trim())) {
										LoveSongDb.removeLoveSong(
												context, AppSettings.getUidOrBlank(context) ,
												MediaService.playlist
														.get(currentIndex)
														.getSongId());
											currentSong = lovels.get(i);
										
										// When the last loved song is removed, the list is fetched
										// from the server and parsed on a separate thread.
										if (LoveSongDb
												.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) == 0) {
											Thread t = new Thread() {
												public void run() {
													String result = FavoriteSyncClient
															.syncFavoriteList(
																	context,
																	null,
																	new Vector(),
																	0, null);
													ResponseParser
															.parseSongList(
																	context,
																	result,
																	0, null);
												}
											};
											t.start();
										}
										sendLoveMessage("", 0);
										break;
									}
								}
								setLoveState(false);
							} else {
								// Because counts are never negative, the choice between the two
								// branches depends on currentSong alone. For example, unloving and
								// then loving again before changing songs re-adds the kept entry
								// and clears currentSong.
								if (LoveSongDb
										.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) >= 0 && currentSong==null) {
									String use_id = AppSettings
											.getUidOrBlank(context);
									LoveSongDb
											.addLoveSong(
													context,
													MediaService.playlist
															.get(currentIndex),
													use_id);
									setLoveState(true);
									sendLoveMessage("", 1);
								} else if (LoveSongDb
										.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) >= 0 && currentSong != null) {
									String use_id = AppSettings
											.getUidOrBlank(context);
									LoveSongDb
											.addLoveSong(
													context,
													currentSong,
													use_id);
									setLoveState(true);
									sendLoveMessage("", 1);
									currentSong = null;
								}
							}
						}
					}
				} else {
					// A stored "y" shows a dialog with a login button and a never-prompt button;
					// the latter stores "n", so later clicks show the yetlogin toast instead.
					if (AppSettings.getLovePrompt(context).toString()
							.trim().equals("y")) {
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View dialogView = inflater.inflate(
								R.layout.prompt, null);
						TextView text = ((TextView) dialogView
								.findViewById(R.id.tv_prompt));

						// Custom builds replace a fixed substring of the prompt with the app name
						// from AppInfo.
						if (FeatureFlags.isCustomBuild()) {
							String custom = getResources().getString(
									R.string.loveprompt);
							custom = custom
									.replace(
											"多米电台",
											getResources()
													.getString(
															AppInfo.getAppNameResId()));
							text.setText(custom);
						} else {
							text.setText(R.string.loveprompt);
						}
						if (flag) {
							context.sendBroadcast(new Intent(
									EventActions.DUOMIFM_QUITACTIVITY));
							GarvolioFM.showMainPage();
						}
						new AlertDialog.Builder(context)
								.setTitle(R.string.tip).setView(dialogView)
								.setPositiveButton(R.string.reglg_login,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent();
												intent.setClass(context,
														GarvolioFM_ReLogin.class);
												intent.putExtra("select",
														"login");
												context.startActivity(intent);
											}
										})
								.setNegativeButton(R.string.noprompt,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												AppSettings
														.setLovePrompt(
																context,
																"n");
											}
										}).create().show();
					} else {
						Toast.makeText(context, R.string.yetlogin,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(context, R.string.yetsongs,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Must be called before any other method that touches widgets, because every view field is
	 * null until this runs. Every edition inflates the same layout; the custom build shows its
	 * setting button where the others show delete.
	 */
	public void initViews() {
		// Until updateSong runs, the play button only shows the no-songs toast.
		isReady = true;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.playview_custom, this);

		appWidget = GarvolioFM_AppWidget.getInstance();
		titleText = (TextView) this.findViewById(R.id.tv_playview_title);
		singerText = (TextView) this.findViewById(R.id.tv_playview_singer);
		timeText = (TextView) this.findViewById(R.id.tv_playview_time);
		bufferingText = (TextView) this.findViewById(R.id.play_buffering);
		infoButton = (Button) this.findViewById(R.id.btn_playview_information);
		albumImage = (ImageView) this.findViewById(R.id.iv_playview_album);
		albumShadow = (ImageView) this.findViewById(R.id.album_shadow);

		playButton = (Button) this.findViewById(R.id.btn_playview_play);
		loveButton = (Button) this.findViewById(R.id.btn_playview_love);

		deleteButton = (Button) this.findViewById(R.id.btn_playview_delete);
		settingButton = (Button) this.findViewById(R.id.btn_playview_setting);
		if (FeatureFlags.isCustomBuild()) {
			deleteButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			settingButton.setVisibility(View.GONE);
		}

		nextButton = (Button) this.findViewById(R.id.btn_playview_next);

		volumeSeekBar = (SeekBar) this.findViewById(R.id.pb_playview_prgoress);
		buttonShadow = (ImageView) this.findViewById(R.id.iv_button_shadow);
		waitProgress = (ProgressBar) this.findViewById(R.id.pb_playview_wait);

		audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
		// The bar's range matches the music stream's volume steps, so each progress value is a
		// volume index.
		volumeSeekBar.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setProgress(audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeSeekBar.setOnSeekBarChangeListener(this);

		deleteButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		loveButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		// 添加播放按钮更新闹铃监听器
		resetListener = new FMSleepModeView.OnResetPlayStateListener() {
			@Override
			public void onResetPlayState() {
				if(playButton != null){
					setPlayState(true);
				}
			}
		};
		FMSleepModeView.setResetPlayStateListener(resetListener);
		// A press and release more than 20 px apart horizontally requests the next song; for
		// example, down at 100 and up at 75 is a move of 25. Returning true consumes every event
		// on the image.
		albumImage.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					touchUpX = event.getX();
					if (Math.abs(touchDownX - touchUpX) > 20) {
						onNextClick(false);
					}
					break;
				}
				return true;
			}
		});
	}

	public void setPlaylistId(String id) {
		playlistId = id;
	}

	/**
	 * Deletes the current song from the love list on the server. With the network down it shows
	 * the error dialog, and when flag is true it first sends the quit broadcast. For a logged-in
	 * user it posts code 30, through a one-time confirmation dialog when uid+"delete" holds "y".
	 * For other users it shows a login prompt or a toast.
	 */
	public void onDeleteClick(boolean flag) {
		if (!HttpUtil.isNetworkConnected(context)) {
			if (flag) {
				context.sendBroadcast(new Intent(
						EventActions.DUOMIFM_QUITACTIVITY));
				GarvolioFM.showMainPage();
			}
			AppUtils.showNetworkErrorDialog(context);
		} else {
			if (AppSettings.isAutoLogin(context)) {
				if ((MediaService.playlist != null
						&& MediaService.playlist.size() > 0 && currentIndex < MediaService.playlist
							.size())
						|| (MediaService.playlist != null
								&& MediaService.playlist.size() != 0 && LoveSongDb
									.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) == 0 && currentSong != null)) {
					// Read with getPreferenceByKey, unlike the love path, which uses
					// getPreferenceByKeyAlt.
					String exists = AppSettings.getPreferenceByKey(context, AppSettings.getUidOrBlank(context).toString().trim() + "delete" );
					if (exists.toString().trim().equals("y")) {
						if (flag) {
							context.sendBroadcast(new Intent(
									EventActions.DUOMIFM_QUITACTIVITY));
							GarvolioFM.showMainPage();
						}
						// The positive button only closes the dialog; the negative button is the
						// one that deletes, by posting code 30.
						new AlertDialog.Builder(context)
								.setTitle(R.string.tip)
								.setMessage(R.string.deleteloginprompt)
								.setPositiveButton(R.string.canceldelete,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setNegativeButton(R.string.neverplay,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (MediaService.playlist
														.size() != 0) {
													handler.sendEmptyMessage(30);
												} else if (MediaService.playlist
														.size() == 0
														&& playlistId
																.toString()
																.trim()
																.equals("100000000")) {
													Toast.makeText(
															context,
															R.string.yetsave,
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}).create().show();
						// "n" is stored right after the dialog is shown, before any answer, so the
						// dialog appears only once even if it is dismissed.
						AppSettings.savePreference(context, AppSettings.getUidOrBlank(context).toString().trim()
								+ "delete", "n");
					} else {
						// Code 30 checks the playlist again on the handler thread before starting
						// the delete.
						if (MediaService.playlist.size() != 0) {
							handler.sendEmptyMessage(30);
						} else if (MediaService.playlist.size() == 0
								&& playlistId.toString().trim()
										.equals("100000000")) {
							Toast.makeText(context, R.string.yetsave,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(context, R.string.yetsongs,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// Same prompt flow as onLoveClick, except the never-prompt choice is stored with
				// setDeletePrompt.
				if (AppSettings.getDeletePromptValue(context).toString()
						.trim().equals("y")) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.prompt,
							null);
					if (flag) {
						context.sendBroadcast(new Intent(
								EventActions.DUOMIFM_QUITACTIVITY));
						GarvolioFM.showMainPage();
					}
					new AlertDialog.Builder(context)
							.setTitle(R.string.tip).setView(dialogView)
							.setPositiveButton(R.string.reglg_login,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											intent.setClass(context,
													GarvolioFM_ReLogin.class);
											intent.putExtra("select",
													"login");
											context.startActivity(intent);
										}
									})
							.setNegativeButton(R.string.noprompt,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											AppSettings
													.setDeletePrompt(
															context,
															"n");
										}
									}).create().show();
				} else {
					Toast.makeText(context, R.string.yetlogin,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public void setSongUrl(String s) {
		this.songUrl = s;
	}

	/**
	 * Switches between the time text and the buffering text, then brings the play icon in line
	 * with the player.
	 */
	public void setBufferingState(boolean flag) {
		if (flag) {
			timeText.setVisibility(View.GONE);
			bufferingText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.VISIBLE);
			bufferingText.setVisibility(View.GONE);
		}
		if (!Player.isPaused() && Player.mp != null) {
			setPlayState(false);
		} else {
			setPlayState(true);
		}
	}

	/**
	 * Order matters: the default cover and spinner go up, the love state is refreshed, and the
	 * removed-entry memory is cleared before the next song is read. A valid index starts the cover
	 * loader and sets the title as name-artist, or the name alone when the artist is blank;
	 * otherwise stopPlayback runs.
	 */
	public void updateSong() {
		albumImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album1_2));
		albumShadow.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album_4));
		waitProgress.setVisibility(View.VISIBLE);
		refreshLoveState();
		currentSong = null;
		if (MediaService.playlist != null && MediaService.playlist.size() > 0  && currentIndex < MediaService.playlist.size()) {
			startCoverLoader();
			String artistName = MediaService.playlist.get(currentIndex).getArtistName();
			if ((artistName != null) && (artistName.trim().length() > 0)) {
				String songTitle = MediaService.playlist.get(currentIndex)
						.getSongName()
						+ "-" + artistName.trim();
				// A title with no character in the ideograph range U+4E00 to U+9FA5 is padded with
				// full-width spaces on both sides, so "Hello-Adele" is padded while a title
				// containing Chinese is not.
				if (!Pattern.compile("[\u4e00-\u9fa5]+")
						.matcher(songTitle).find()) {
					singerText.setText("　" + songTitle + "　");
				} else {
					singerText.setText(songTitle);
				}
				currentTitle = songTitle;
				appWidget.setSongName(context,songTitle);
			} else {
				String songTitle = MediaService.playlist.get(currentIndex)
						.getSongName();
				if (!Pattern.compile("[\u4e00-\u9fa5]+")
						.matcher(songTitle).find()) {
					singerText.setText("　" + songTitle + "　");
				} else {
					singerText.setText(songTitle);
				}
				currentTitle = songTitle;
				appWidget.setSongName(context,songTitle);
			}
			singerText.requestFocus();
		} else {
			stopPlayback();
		}
		songDeleted = false;
		isReady = false;
	}

	public void setSongDeleted(boolean flag) {
		this.songDeleted = flag;
	}

	/**
	 * Returns the view to idle. When the love list is playing and is empty, the server list is
	 * fetched and parsed first, on the calling thread. Then the titles, time, love state and cover
	 * are reset, the shared playlist is cleared, the service is stopped and the cover loader is
	 * interrupted.
	 */
	public void stopPlayback() {
		waitProgress.setVisibility(View.GONE);
		isReady = true;
		if (playlistId != null) {
			if (playlistId.toString().trim().equals("100000000")) {
				if (LoveSongDb.getLoveSongCount(context, AppSettings.getUidOrBlank(context) ) == 0) {
					String result = FavoriteSyncClient.syncFavoriteList(
							context, null, new Vector(), 0, null);
					ResponseParser.parseSongList(context, result,
							0, null);
				}
			}
		}
		setPlayState(true);
		titleText.setText(getResources().getString(R.string.playview));
		singerText
				.setText(getResources().getString(R.string.playview_title));
		currentTitle = getResources()
				.getString(R.string.playview_title);
		appWidget.setSongName(context,getResources()
				.getString(R.string.welcome_state_Hello_garvolioFM));
		albumImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album1_2));
		albumShadow.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album_4));
		bufferingText.setVisibility(View.GONE);
		timeText.setVisibility(View.VISIBLE);
		timeText.setText("00:00/00:00");
		setLoveState(false);
		loveButton.setTag("0");
		albumShadow.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.radio_album_4));
		// The shared list is cleared in place, so every holder of that list sees it empty.
		if (MediaService.playlist != null) {
			MediaService.playlist.clear();
		}
		// A failed stop call is printed, and the remaining cleanup still runs.
		try {
			GarvolioFM.musicService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		songInfo = null;
		if (coverThread != null) {
			coverThread.interrupt();
			coverThread = null;
		}
	}

	/**
	 * The network and Wi-Fi-only checks run only while nothing is playing, so a pause still works
	 * offline. If no song is loaded the method shows a toast; otherwise it pauses when Player.mp
	 * exists and is not paused, and plays in every other case.
	 */
	public void onPlayClick(boolean flag) {
		try {
			if (!Player.isPlaying()) {
				if (!HttpUtil.isNetworkConnected(context)) {
					if (flag) {
						context.sendBroadcast(new Intent(
								EventActions.DUOMIFM_QUITACTIVITY));
						GarvolioFM.showMainPage();
					}
					AppUtils.showNetworkErrorDialog(context);
					return;
				} else if (HttpUtil.isNetworkConnected(context)
						&& !HttpUtil.isWifiConnected(context)
						&& AppSettings.isWifiOnly(context)) {
					if (flag) {
						context.sendBroadcast(new Intent(
								EventActions.DUOMIFM_QUITACTIVITY));
						GarvolioFM.showMainPage();
					}
					AppUtils.showWifiOnlyDialog(context);
					return;
				}
			}
			if (isReady) {
				Toast.makeText(context, R.string.yetsongs, Toast.LENGTH_SHORT)
						.show();
			} else {
				if (Player.mp != null && !Player.isPaused()) {
					GarvolioFM.musicService.pause();
					setPlayState(true);
				} else {
					GarvolioFM.musicService.play();
					setPlayState(false);
				}
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to remove the song and reports through the handler. A null reply or a status
	 * that is not OK posts code 2 with "delete". An OK reply removes the song locally, sets
	 * songDeleted and posts code 1, then either posts code 28 when the love list is both playing
	 * and empty or broadcasts play-next.
	 */
	class DeleteSong extends Thread {
		String songId;

		MusicPlayView view;

		public DeleteSong(MusicPlayView view, String id) {
			this.view = view;
			songId = id;
		}

		@Override
		public void run() {
			Message msg = new Message();
			// songUrl, not songId, is what goes to the server call and to the local removal.
			String info = FavoriteSyncClient.unfavorSong(context, songUrl);
			if (info == null) {
				msg.obj = "delete";
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				if (ResponseParser.isStatusOk(context, info)) {
					LoveSongDb.removeLoveSong(context, AppSettings.getUidOrBlank(context), songUrl);
					songDeleted = true;
					msg.obj = "delete";
					msg.what = 1;
					handler.sendMessage(msg);
					// playlistId must be non-null here.
					if (LoveSongDb.getLoveSongCount(context, AppSettings.getUidOrBlank(context)) == 0 && playlistId.toString().trim().equals("100000000")) {
						handler.sendEmptyMessage(28);
					} else {
						Intent intent = new Intent();
						intent.setAction(EventActions.PLAYER_PLAY_NEXT);
						context.sendBroadcast(intent);
					}
				} else {
					msg.obj = "delete";
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * currentIndex must point into a non-empty playlist; the code 30 handler checks size before
	 * calling.
	 */
	public void startDeleteSong() {
		if (deleteEnabled) {
			deleteThread = new DeleteSong(this,
					MediaService.playlist.get(currentIndex).getSongId());
			deleteThread.start();
		}
	}

	/**
	 * A missing network shows the error dialog without the quit broadcast that the Wi-Fi-only case
	 * sends when flag is true. With songs present, the method clears currentSong and posts code
	 * 29, so disabling the controls, the fade and the request all happen on the handler thread.
	 */
	public void onNextClick(boolean flag) {
		if (!HttpUtil.isNetworkConnected(context)) {
			AppUtils.showNetworkErrorDialog(context);
		} else if (HttpUtil.isNetworkConnected(context) && !HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context)) {
			if (flag) {
				context.sendBroadcast(new Intent(EventActions.DUOMIFM_QUITACTIVITY));
				GarvolioFM.showMainPage();
			}
			AppUtils.showWifiOnlyDialog(context);
		} else {
			if (MediaService.playlist != null
					&& MediaService.playlist.size() > 0) {
				currentSong = null;
				handler.sendEmptyMessage(29);
			} else {
				Toast.makeText(context, R.string.yetsongs, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * For sources other than the love list, the RadioInfo url field is parsed as the song total.
	 * At index total-1 the method shows the last-songs toast and stops; with url "20", index 19
	 * stops there. The love list never stops, and all other cases broadcast play-next.
	 */
	public void requestNextSong() {
			RadioInfo info = LazyMapRegistry.getInstance().getMap()
					.get(MediaService.sourceId);
			if (info != null && !MediaService.sourceId.equals("100000000")) {
				String total = info.getUrl();
				if (total != null) {
					if (currentIndex == Integer.parseInt(total) - 1) {
						currentSong = null;
						Toast.makeText(context, R.string.last_songs,
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		Intent intent = new Intent();
		intent.setAction(EventActions.PLAYER_PLAY_NEXT);
		context.sendBroadcast(intent);
	}

	/**
	 * The total comes from getDuration in seconds. While the playlist is non-empty, the buffering
	 * text replaces the time.
	 */
	public void refreshTime() {
		if (MediaService.playlist!=null && currentIndex < MediaService.playlist.size()) {
			StringBuilder sb = new StringBuilder();
			sb.append(formatTime(0));
			sb.append("/");
			String totalTime = MediaService.playlist.get(currentIndex)
					.getDuration();
			if (currentIndex < MediaService.playlist.size()) {
				// A null duration leaves the text as "00:00/"; a duration of "185" gives
				// "00:00/03:05".
				if (totalTime != null) {
					sb.append(formatTime(Integer
							.parseInt(MediaService.playlist.get(currentIndex)
									.getDuration())));
				}
			}
			timeText.setText(sb.toString().trim());
			if (!Player.isPaused() && Player.mp != null) {
				setPlayState(false);
			} else {
				setPlayState(true);
			}
		} else {
			timeText.setText("00:00/00:00");
		}
		// Buffering shows whenever the playlist has songs, until updateProgress or
		// setBufferingState(false) hides it.
		if (MediaService.playlist != null && MediaService.playlist.size() > 0) {
			timeText.setVisibility(View.GONE);
			bufferingText.setVisibility(View.VISIBLE);
		} else {
			timeText.setVisibility(View.VISIBLE);
			bufferingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged-in users get the love list rebuilt from the database and stored under "100000000",
	 * then the current song id is searched for in it. The icon and tag are set together, on for a
	 * match and off otherwise; users who are not logged in always get off.
	 */
	public void refreshLoveState() {
		if (AppSettings.isAutoLogin(context)) {
			RadioInfo lovelist = new RadioInfo();
			lovelist.setSongs(LoveSongDb.queryLoveSongs(context, AppSettings.getUidOrBlank(context) ));
			LazyMapRegistry.getInstance().getMap().put("100000000", lovelist);
			// Reads back the entry just stored, so the loop works on the fresh list.
			RadioInfo info = LazyMapRegistry.getInstance().getMap().get("100000000");
			if (info != null) {
				ArrayList<FMSongDetailInfo> lovels = info.getSongs();
				boolean isfind = false;
				if (lovels != null && lovels.size() > 0) {
					if (MediaService.playlist != null && currentIndex < MediaService.playlist.size() ) {
						for (int j = 0; j < lovels.size(); j++) {
							if (MediaService.playlist
									.get(currentIndex).getSongId().toString()
									.trim()
									.equals(lovels.get(j).getSongId().toString().trim())) {
								isfind = true;
								setLoveState(true);
								loveButton.setTag("1");
								break;
							}
						}
					}
				}
				if (!isfind) {
					setLoveState(false);
					loveButton.setTag("0");
				}
			}
		} else {
			setLoveState(false);
			loveButton.setTag("0");
		}
	}

	/**
	 * Loads one cover bitmap into the view's albumBitmap field and posts code 0 or 3.
	 */
	class UpdateThread extends Thread {
		MusicPlayView view; 

		private String coverUrl = "";

		public UpdateThread(MusicPlayView view, String coverUrl) {
			this.view = view;
			this.coverUrl = coverUrl;
		}

		/**
		 * The cover cache is named by a short hash of the screen-width thumbnail URL. A cached
		 * file skips the download. A failed download posts only code 3, the default cover.
		 */
		public synchronized void run() {
			if (songInfo != null
					&& !coverUrl.toString().trim().equals("")) {
				// The thumbnail URL is chosen for the current screen width.
				String thumbUrl = RecentRadioStore.getInstance(view.context).getThumbUrl(view.context, coverUrl.toString().trim(), AppUtils.getScreenWidth(view.context));
				String coverName = AppConstants.ALBUM_DIR + "/"
						+ AppUtils.getShortHash(thumbUrl.toString().trim());
				File file = new File(coverName);
				if (!file.exists()) {
					try {
						albumBitmap = HttpUtil.downloadBitmap(thumbUrl,
								context, true, thumbUrl);
						// A null bitmap counts as a failure, just like an IOException.
						if (albumBitmap == null) {
							handler.sendEmptyMessage(3);
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(3);
						return;
					}
				} else {
					albumBitmap = BitmapFactory.decodeFile(coverName);
				}
				// albumBitmap is written before this post, so the handler reads the new bitmap.
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * The volume is applied only when tracking stops, so dragging doesn't change it.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}

	/**
	 * Writes the bar's position to the music stream; flag 0 means no system volume UI is shown.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		AudioManager am = (AudioManager) context
				.getSystemService(context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC,
				volumeSeekBar.getProgress(), 0);
	}

	/**
	 * Pulls the system volume into the bar, for example after a hardware key change.
	 */
	public void refreshVolume() {
		if (volumeSeekBar != null) {
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/**
	 * Clicks less than 500 ms after the last accepted one are dropped without moving
	 * lastClickTime: with accepted clicks at 1000 ms, a click at 1400 is ignored and one at 1600
	 * is accepted. The click methods get flag false here.
	 */
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();
		if ((curTime - lastClickTime) < 500) {
			return;
		}
		lastClickTime = curTime;
		switch (v.getId()) {
		case R.id.btn_playview_play:
			this.onPlayClick(false);
			break;
		case R.id.btn_playview_delete:
			this.onDeleteClick(false);
			break;
		case R.id.btn_playview_love:
			this.onLoveClick(false);
			break;
		case R.id.btn_playview_next:
			this.onNextClick(false);
			break;
		case R.id.btn_playview_information:
			// Custom builds open the advertisement list with the local directory, session and
			// client ids; other builds open song info, passing songInfo under "expandinfo" when it
			// has been loaded.
			if (FeatureFlags.isCustomBuild()) {
				Log.d(logTag, "Click");
				Intent intent = new Intent();
				intent.setClass(context, AdvertisementList.class);
				Bundle curbundle = new Bundle();
				curbundle.putString("localdir", AppConstants.BASE_DIR);
				curbundle.putString("uid", AppSettings.getUidOrBlank(context));
				curbundle.putString("sessionid",
						AppSettings.getSessionIdOrDefault(context));
				curbundle.putString("clientversion", AppSettings.getVersion());
				curbundle.putString("channelcode", AppSettings.getClientCode());
				curbundle.putString("productCode", AppSettings.getAppId());
				intent.putExtras(curbundle);
				context.startActivity(intent);
			} else {
				if (MediaService.playlist != null) {
					Intent intent = new Intent();
					intent.setClass(context, GarvolioFMSongInfo.class);
					Bundle curbundle = new Bundle();
					if (songInfo != null) {
						curbundle.putSerializable("info", songInfo);
					}
					intent.putExtra("expandinfo", curbundle);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, R.string.yetsongs, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_playview_setting:
			Intent intent = new Intent();
			intent.setClass(context, GarvolioFM_Setting.class);
			context.startActivity(intent);
		}
	}
}
