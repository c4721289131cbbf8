/*
 * Runs a sleep timer that, after a chosen number of minutes, either pauses playback or stops it
 * and quits the app, with a settings dialog and a live countdown prompt. showDialog stores the
 * activity and widgets in static fields, and its switch button posts one delayed message (20
 * pause, 21 quit) to messageHandler and records the mode and enabled flag in AppSettings.
 * startTimer's once-a-second task sends tick messages (22 or 23, by stored mode) so the handler
 * refreshes the remaining-time text and notifies the timing listener. cancelSleepMode tears down
 * the timer and pending deadline messages; getStateText reports remaining time for other screens.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppSettings;
import unnamed.EventActions;

public class FMSleepModeView {
	
	/**
	 * Set by showDialog and getStateText; cancelSleepMode does nothing while this is null, and the
	 * handler uses it for settings, resources and finishing the app.
	 */
	static Activity activity = null;
	
	/**
	 * Wall-clock millis when the switch button armed the timer; remaining seconds are
	 * (sleepDuration - (now - startTime)) / 1000.
	 */
	static long startTime = 0;
	
	/**
	 * Countdown length in milliseconds, e.g. 30 minutes gives 1,800,000; cancelSleepMode sets it
	 * to 0, so any later remaining-time computation comes out zero or negative.
	 */
	static long sleepDuration = 0;
	
	static Animation fadeInAnim = null;
	static Animation fadeOutAnim = null;

	/**
	 * Created lazily by startTimer and nulled by cancelSleepMode, since a cancelled
	 * java.util.Timer cannot take new tasks.
	 */
	private static Timer countdownTimer = null;
	
	/**
	 * Called without a null check by the handler and the switch button, so it must be set before
	 * the timer ticks or the mode is switched off.
	 */
	static OnSleepModeTimingListener timingListener = null;
	
	/** 重置播放状态 */
	
	static OnResetPlayStateListener resetPlayStateListener = null;
	static TextView promptText = null;
	static RelativeLayout promptLayout = null;
	static Button switchButton = null;
	private static Button cancelButton = null;
	
	static RadioButton stopPlayRadio = null;
	static RadioButton quitAppRadio = null;
	
	static FMNumberPicker timePicker = null;
	
	private static LinearLayout popupLayout = null;
	
	static Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			// Remaining whole seconds, truncated toward zero. Formatting: 120 gives 剩余2分 (exact
			// minutes), 45 gives 剩余45秒 (under a minute), 125 gives 剩余2分5秒.
			long leftTime = (sleepDuration - (new Date().getTime() - startTime)) / 1000;
			StringBuffer tempStrBuffer = new StringBuffer();
			tempStrBuffer.append("剩余");
			if (leftTime % 60 == 0) {
				tempStrBuffer.append(String.valueOf(leftTime / 60)).append("分");
			} else if (leftTime / 60 <=0) {
				tempStrBuffer.append(String.valueOf(leftTime % 60)).append("秒");
			} else {
				tempStrBuffer.append(String.valueOf(leftTime / 60)).append("分").append(String.valueOf(leftTime % 60)).append("秒");
			}
			
			// 20 and 21 arrive once, delayed by sleepDuration; 22 and 23 arrive every second from
			// startTimer's task.
			switch (msg.what) {
			// 定时停止播放
			case 20:
				try {
					timingListener.onTimingStop();
					cancelSleepMode();
					// A RemoteException here is only printed, and because the reset listener sits
					// inside the same try it is then skipped.
					GarvolioFM.musicService.pause();

					resetPlayStateListener.onResetPlayState();
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			
			// 定时退出程序
			case 21:
				
				timingListener.onTimingStop();
				cancelSleepMode();
				// 音乐先停掉
				try {
					// A stop failure is only printed so the quit broadcast and finish still run.
					GarvolioFM.musicService.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				activity.sendBroadcast(new Intent(EventActions.DUOMIFM_QUITAPP));
				activity.finish();

				break;
				
			case 22:
				
				// A tick still queued after cancelSleepMode sees sleepDuration 0, so leftTime is
				// negative and it takes the closing branch.
				if (leftTime > 0) {

					// Fades the prompt in only when it is hidden; later ticks just replace the
					// text, e.g. 剩余29分59秒停止播放.
					if (promptLayout.getVisibility() != View.VISIBLE) {
						promptLayout.startAnimation(fadeInAnim);
						promptLayout.setVisibility(View.VISIBLE);
						promptText.startAnimation(fadeInAnim);
						promptText.setVisibility(View.VISIBLE);
					}
					tempStrBuffer.append("停止播放");
					promptText.setText(tempStrBuffer.toString());
					
					timingListener.onTimingTick(tempStrBuffer.toString());
					
				} else {

					promptText.startAnimation(fadeOutAnim);
					promptText.setVisibility(View.GONE);
					promptLayout.startAnimation(fadeOutAnim);
					promptLayout.setVisibility(View.GONE);
					
					// Countdown reached zero: mark the mode off, reset the picker to its 30-minute
					// default and relabel the switch so the dialog offers enabling again.
					AppSettings.setSleepModeEnabled(activity, false);
					timePicker.setCurrent(30);
					switchButton.setText(activity.getResources().getString(R.string.sleepmode_enable));
					
					timingListener.onTimingStop();
				}
				
				break;
				
			case 23:
				
				// Same as case 22 but for the quit-app mode, with the 退出程序 suffix.
				if (leftTime > 0) {

					if (promptLayout.getVisibility() != View.VISIBLE) {
						promptLayout.startAnimation(fadeInAnim);
						promptLayout.setVisibility(View.VISIBLE);
						promptText.startAnimation(fadeInAnim);
						promptText.setVisibility(View.VISIBLE);
					}
					tempStrBuffer.append("退出程序");
					promptText.setText(tempStrBuffer.toString());
					
					timingListener.onTimingTick(tempStrBuffer.toString());
					
				} else {

					promptText.startAnimation(fadeOutAnim);
					promptText.setVisibility(View.GONE);
					promptLayout.startAnimation(fadeOutAnim);
					promptLayout.setVisibility(View.GONE);
					
					AppSettings.setSleepModeEnabled(activity, false);
					timePicker.setCurrent(30);
					switchButton.setText(activity.getResources().getString(R.string.sleepmode_enable));
					
					timingListener.onTimingStop();
				}
				
				break;
			}
			
		};
	};
	Dialog dialog = null;
	
	/**
	 * Schedules a task with 1 s initial delay and 1 s period on the Timer's own thread; the task
	 * only reads the stored mode and sends a message, leaving UI work to messageHandler. Modes
	 * other than 1 or 2, such as -1 after cancelling, send nothing. Each call adds another task to
	 * the same Timer.
	 */
	public static void startTimer() {

		if (countdownTimer == null) {
			countdownTimer = new Timer();
		}

		if (countdownTimer != null) {
			countdownTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					
					int type = AppSettings.getSleepModeType(activity);
					if (type == 1) {
						// 停止播放
						messageHandler.sendEmptyMessage(22);
					} else if (type == 2) {
						// 退出程序
						messageHandler.sendEmptyMessage(23);
					}
				}
			}, 1000, 1000);
		}
	}
	
	public static void setResetPlayStateListener(OnResetPlayStateListener listener) {
		resetPlayStateListener = listener;
	}
	
	public static void setTimingListener(OnSleepModeTimingListener listener) {
		timingListener = listener;
	}
	
	/**
	 * Stores ctx as the shared activity, then returns null for a null ctx, the remaining time plus
	 * mode suffix while armed and unexpired (e.g. 剩余5分退出程序), or the closed-state string; the last
	 * case also clears the enabled flag and sets the mode to -1.
	 */
	public static String getStateText(Activity ctx) {
		
		String text = null;
		activity = ctx;
		if (ctx != null) {
			if (AppSettings.isSleepModeEnabled(activity)) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("剩余");
				long leftTime = (sleepDuration - (new Date().getTime() - startTime)) / 1000;
				if (leftTime > 0) {
					if (leftTime % 60 == 0) {
						buffer.append(String.valueOf(leftTime / 60)).append("分");
					} else if (leftTime / 60 <= 0) {
						buffer.append(String.valueOf(leftTime % 60)).append("秒");
					} else {
						buffer.append(String.valueOf(leftTime / 60)).append("分").append(String.valueOf(leftTime % 60)).append("秒");
					}
					
					int type = AppSettings.getSleepModeType(activity);
					if (type == 1) {
						buffer.append("停止播放");
					} else if (type == 2) {
						buffer.append("退出程序");
					}
					
					text = buffer.toString();
				} else {
					AppSettings.setSleepModeEnabled(activity, false);
					AppSettings.setSleepModeType(activity, -1);
					text = activity.getResources().getString(R.string.state_closed);
				}
			} else {
				AppSettings.setSleepModeEnabled(activity, false);
				AppSettings.setSleepModeType(activity, -1);
				text = activity.getResources().getString(R.string.state_closed);
			}
		}
		
		return text;
	}
	
	/**
	 * Removes pending deadline messages 20 and 21 but not tick messages already queued; storing
	 * disabled and mode -1 makes later reads of the settings see the timer as off.
	 */
	public static void cancelSleepMode() {

		if (activity != null) {
			sleepDuration = 0;
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer.purge();
				countdownTimer = null;
			}
			
			if (messageHandler != null) {
				if (messageHandler.hasMessages(20)) {
					messageHandler.removeMessages(20);
				}
				if (messageHandler.hasMessages(21)) {
					messageHandler.removeMessages(21);
				}
			}
			
			AppSettings.setSleepModeEnabled(activity, false);
			AppSettings.setSleepModeType(activity, -1);
		}
	}
	
	/**
	 * Builds a fresh dialog on each call and rebinds every static widget field to the new layout,
	 * so handler ticks update the latest dialog's views.
	 */
	public void showDialog(final Activity activity) {
		this.dialog = null;
		this.dialog = new Dialog(activity);
		
		FMSleepModeView.activity = activity;
		
		fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.common_fade_in);
		fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.common_fade_out);
		
		popupLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.popup_setting, null);
		
		timePicker = (FMNumberPicker) popupLayout.findViewById(R.id.sleepmode_picker);
		timePicker.setOnChangedListener(new FMNumberPicker.OnChangedListener() {
			@Override
			public void onChanged(FMNumberPicker picker, int oldVal, int newVal) {
			}
		});
		timePicker.setEnabled(true);
		// Minutes from 5 to 90 in steps of 5, default 30.
		timePicker.setRange(5, 90);
		timePicker.setCurrent(30);
		timePicker.setStep(5);
		timePicker.setUnitText(activity.getResources().getString(R.string.tv_min));
		
		stopPlayRadio = (RadioButton) popupLayout.findViewById(R.id.radio_type_stop_play);
		quitAppRadio = (RadioButton) popupLayout.findViewById(R.id.radio_type_quit_app);
		promptText = (TextView) popupLayout.findViewById(R.id.sleepmode_timing_prompt);
		promptLayout = (RelativeLayout) popupLayout.findViewById(R.id.sleepmode_prompt_layout);
		
		switchButton = (Button) popupLayout.findViewById(R.id.sleepmode_switch_btn);
		switchButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// A mode must be chosen first; otherwise only a toast is shown.
				if (quitAppRadio.isChecked() || stopPlayRadio.isChecked()) {
					
					// Minutes to milliseconds, e.g. 30 * 60 * 1000 = 1,800,000.
					sleepDuration = timePicker.getCurrent() * 60 * 1000;
					
					startTime = System.currentTimeMillis();
					
					// Clears any earlier deadline so only one pause or quit message is pending.
					if (messageHandler.hasMessages(20)) {
						messageHandler.removeMessages(20);
					}
					if (messageHandler.hasMessages(21)) {
						messageHandler.removeMessages(21);
					}
					
					if (quitAppRadio.isChecked()) {
						AppSettings.setSleepModeType(activity, 2);
						messageHandler.sendEmptyMessageDelayed(
								21, sleepDuration);
					} else if (stopPlayRadio.isChecked()) {
						AppSettings.setSleepModeType(activity, 1);
						messageHandler.sendEmptyMessageDelayed(
								20, sleepDuration);
					}

					// The switch toggles: if already enabled, this click disables it, and
					// cancelSleepMode removes the deadline message just posted and resets the mode
					// to -1.
					boolean enable = AppSettings.isSleepModeEnabled(activity);
					if (enable) {
						switchButton.setText(activity.getResources().getString(R.string.sleepmode_enable));
						cancelSleepMode();
						timingListener.onTimingStop();
						
						dialog.dismiss();
						
						promptText.setVisibility(View.GONE);
						promptLayout.setVisibility(View.GONE);
						
						timePicker.setCurrent(30);
					} else {
						// Arms the mode; the ticking task started when the dialog opened picks up
						// the stored mode on its next run.
						switchButton.setText(activity.getResources().getString(R.string.sleepmode_disable));
						AppSettings.setSleepModeEnabled(activity, true);
						
						dialog.dismiss();
					}
				} else {

					Toast.makeText(activity, "请选择定时模式", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		cancelButton = (Button) popupLayout.findViewById(R.id.sleepmode_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Starts the once-a-second tick, creating a new Timer if cancelSleepMode discarded the
		// last one.
		startTimer();
		
		// Restores the radio choice: -1 leaves both unchecked, 2 checks quit, any other value
		// checks stop.
		int type = AppSettings.getSleepModeType(activity);
		if (type != -1) {
			if (type == 2) {
				quitAppRadio.setChecked(true);
			} else {
				stopPlayRadio.setChecked(true);
			}
		}
		
		if (AppSettings.isSleepModeEnabled(activity)) {
			switchButton.setText(activity.getResources().getString(R.string.sleepmode_disable));
		} else {
			timePicker.setCurrent(30);
			switchButton.setText(activity.getResources().getString(R.string.sleepmode_enable));
		}

		if (!dialog.isShowing()) {
			dialog.setTitle(activity.getResources().getString(R.string.sleepmode_title));
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(popupLayout);
			
			dialog.show();
		}
	}
	
	/**
	 * onTimingTick receives the prompt text each second; onTimingStop is called when the countdown
	 * expires, the deadline fires or the mode is switched off.
	 */
	public static interface OnSleepModeTimingListener {
		public void onTimingStop();
		public void onTimingTick(String buffer);
	}
	
	public static interface OnResetPlayStateListener {
		public void onResetPlayState();
	}
}
