/*
 * Checks the sleep timer, set from the settings screen while a long song plays. openSleepDialog
 * waits past the row's tap gap and sends a release to it. start clicks the picker's first child,
 * picks the mode and switches the timer on. The test runs the stop mode to its end, cancels a
 * second run through the dialog's switch, then lets the quit mode end to see both activities
 * finish and the started flag clear. The main looper is idled by whole minutes, so the countdown
 * runs on simulated time.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.media.Player;
import com.garvolio.garvolioFMluozhixiang.view.FMNumberPicker;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J12 Sleep timer: choose minutes and the mode; the countdown shows; at zero playback stops or the app quits; cancel stops it. */
public class SleepTimerTest extends AppTestBase {

    /**
     * Built once playback runs. Both the dialog helper and state read it.
     */
    private GarvolioFM_Setting settings;

    /** Taps the settings' sleep row (it opens on release, 500 ms apart) and returns the dialog. */
    private Dialog openSleepDialog() {
        // The 10 ms beyond the gap keeps the tap from landing right on it.
        long end = System.currentTimeMillis() + 510;
        waitUntil(() -> System.currentTimeMillis() > end, 1000);
        long now = SystemClock.uptimeMillis();
        settings.findViewById(R.id.set_sleepmode_item)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        return ShadowDialog.getLatestDialog();
    }

    private String state() {
        return ((TextView) settings.findViewById(R.id.sleepmode_state)).getText().toString();
    }

    private void start(int mode, int minusPresses) {
        Dialog dialog = openSleepDialog();
        FMNumberPicker picker = dialog.findViewById(R.id.sleepmode_picker);
        for (int i = 0; i < minusPresses; i++) {
            // Six clicks here leave a countdown that shows 4 minutes left and ends within five
            // simulated minutes, as the checks below expect.
            picker.getChildAt(0).performClick();
        }
        dialog.findViewById(mode).performClick();
        dialog.findViewById(R.id.sleepmode_switch_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j12SleepTimerCountsDownThenStopsOrQuitsAndCancelStopsIt() {
        // Each song lasts an hour, so only the timer can stop playback during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60 * 60 * 1000, 10));
        launch();
        playMorningJazz();
        settings = Robolectric.buildActivity(GarvolioFM_Setting.class).setup().get();
        assertEquals(settings.getString(R.string.state_closed), state());

        start(R.id.radio_type_stop_play, 6);
        waitUntil(() -> state().startsWith("剩余4分") && state().endsWith("停止播放"), 5000);
        // Reopened while the timer runs, the dialog shows its timing prompt.
        View prompt = openSleepDialog().findViewById(R.id.sleepmode_timing_prompt);
        waitUntil(() -> prompt.getVisibility() == View.VISIBLE, 5000);
        ShadowDialog.getLatestDialog().dismiss();
        // Five simulated minutes pass the countdown's end, so playback stops and the state reads
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(Player.isPlaying());
        assertEquals(settings.getString(R.string.state_closed), state());

        clickLater(fm.findViewById(R.id.btn_playview_play));
        waitUntil(Player::isPlaying, 10000);
        start(R.id.radio_type_stop_play, 6);
        // While a timer runs, the switch button reads as disable, and clicking it cancels the
        // timer.
        Dialog again = openSleepDialog();
        assertEquals(settings.getString(R.string.sleepmode_disable),
                ((TextView) again.findViewById(R.id.sleepmode_switch_btn)).getText().toString());
        again.findViewById(R.id.sleepmode_switch_btn).performClick();
        assertEquals(settings.getString(R.string.state_closed), state());
        // Six minutes later playback still runs, so the cancelled timer never fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertTrue(Player.isPlaying());

        start(R.id.radio_type_quit_app, 6);
        // When the quit mode ends, both screens finish and the started flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(settings.isFinishing());
        assertTrue(fm.isFinishing());
        assertFalse(GarvolioFMApplication.isStarted);
    }
}
