/*
 * Sends headset keys as media-button broadcasts and checks what the player does. A short hook
 * press pauses or resumes, and a held press or the next key skips. With headset control switched
 * off, a press changes nothing.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import org.junit.Test;

import unnamed.AppSettings;

/** J19 Headset buttons: with headset control on, a short press plays or pauses, a long press or next skips. */
public class HeadsetButtonsTest extends AppTestBase {

    /**
     * Sends a down and an up event that share one down time, so heldMs is the hold the receiver
     * sees; for example, 2000 makes a long press. The final waitUntil runs the looper once so both
     * broadcasts are handled.
     */
    private void press(int keyCode, long heldMs) {
        long down = android.os.SystemClock.uptimeMillis();
        for (KeyEvent event : new KeyEvent[] {
                new KeyEvent(down, down, KeyEvent.ACTION_DOWN, keyCode, 0),
                new KeyEvent(down, down + heldMs, KeyEvent.ACTION_UP, keyCode, 0)}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event);
            app.sendBroadcast(intent);
        }
        waitUntil(() -> true, 0);
    }

    @Test
    public void j19HeadsetPressesPlayPauseAndSkipOnlyWithHeadsetControlOn() {
        start();
        // A press while the app is still starting, with nothing playing, must not keep it from
        // reaching the channel page.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 200);
        waitUntil(() -> GarvolioFM.currentPage == 2, 15000);
        playMorningJazz();
        press(KeyEvent.KEYCODE_HEADSETHOOK, 200);
        waitUntil(() -> !Player.isPlaying(), 5000);
        press(KeyEvent.KEYCODE_HEADSETHOOK, 200);
        waitUntil(Player::isPlaying, 10000);

        press(KeyEvent.KEYCODE_HEADSETHOOK, 2000);
        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 15000);
        // The next key is only sent once the play page's next button is enabled again after the
        // previous skip.
        waitUntil(() -> fm.findViewById(R.id.btn_playview_next).isEnabled(), 5000);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 100);
        waitUntil(() -> MediaService.playIndex == 2 && Player.isPlaying(), 15000);

        // With the headset switch off, the same short press must leave playback running and the
        // index at 2.
        AppSettings.setCableSwitch(app, false);
        press(KeyEvent.KEYCODE_HEADSETHOOK, 200);
        waitUntil(() -> true, 0);
        assertTrue(Player.isPlaying());
        assertEquals(2, MediaService.playIndex);
    }
}
