/*
 * Checks the reports the app sends to the test server. The restart right after launch leaves one
 * error report. Quitting through the exit dialog before the next restart adds none, which the
 * count of 1 later confirms. After registering and playing until the second song starts, the
 * songplay, pageview, subscribe and gqgj reports must name the first song or radio 3001. A final
 * restart without quitting adds the second error report.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J20 Reports to the server: a played song, the radio page view, the half-way collect report and the report after an abnormal exit. */
public class ReportsTest extends AppTestBase {

    @Test
    public void j20PlayReportsAndTheAbnormalExitReportReachTheServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SHORT_SONG_MS, 10));
        launch();
        restartProcess();
        waitUntil(() -> server.reports("errorreport").size() == 1, 5000);
        // Quitting through the dialog before this restart must not add an error report.
        fm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(fm::isFinishing, 5000);
        restartProcess();

        register("listener@example.com", "secret1");
        playMorningJazz();
        String firstSong = MediaService.playlist.get(0).getSongId();
        // The wait for the second song makes sure the first has been played through, so its
        // songplay report is due.
        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 20000);
        waitUntil(() -> server.reports("songplay").size() == 1, 5000);

        assertTrue(server.reports("songplay").get(0).contains("<songid>" + firstSong + "</songid>"));
        assertTrue(server.reports("pageview").get(0).contains("<rw>3001</rw>"));
        assertTrue(server.reports("subscribe").get(0).contains("<rw>3001</rw>"));
        assertTrue(server.reports("gqgj").get(0).contains("<songid>" + firstSong + "</songid>"));
        assertTrue(server.reports("gqgj").get(0).contains("<rw>3001</rw>"));
        assertEquals(1, server.reports("errorreport").size());

        restartProcess();
        waitUntil(() -> server.reports("errorreport").size() == 2, 5000);
    }
}
