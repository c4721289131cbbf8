/*
 * Checks the delete button on the play page. Logged in, the test loves two songs and restarts the
 * process to check that the server kept them. It then plays the favourites and deletes the first
 * one: after the negative button, the next song at index 1 must play and the song must leave both
 * the server's list and the local list. Logged out, the button shows a log-in prompt and playback
 * does not skip.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;

/** J6 Never play a song. */
public class NeverPlayTest extends AppTestBase {

    @Test
    public void j6NeverPlayRemovesTheSongFromTheFavouritesAndPlaysTheNext() throws Exception {
        launch();
        register("fan@example.com", "secret1");
        String uid = AppSettings.getUid(app);
        playMorningJazz();
        // The loved ids go into a set, so the comparisons ignore order. The size check makes sure
        // two distinct songs were loved.
        Set<String> loved = new HashSet<>(loveThisAndTheNextSong());
        assertEquals(loved, new HashSet<>(LoveSongTest.lovedIds(app)));
        assertEquals(2, loved.size());

        restartProcess();
        // After the restart the server's favourites must equal the loved set, so the loves reached
        // the server.
        assertEquals(loved, new HashSet<>(server.favourites(uid)));
        playMyFavourites();
        String deleted = MediaService.playlist.get(0).getSongId();
        clickLater(fm.findViewById(R.id.btn_playview_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fm.getString(R.string.deleteloginprompt), shadowOf(confirm).getMessage().toString());
        // The deletion goes ahead on the negative button. The test then waits for index 1, the
        // next song, to play.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 15000);
        loved.remove(deleted);
        assertEquals(loved, new HashSet<>(server.favourites(uid)));
        assertEquals(loved, new HashSet<>(LoveSongTest.lovedIds(app)));
    }

    @Test
    public void loggedOutNeverPlayAsksToLogIn() {
        launch();
        playMorningJazz();
        clickLater(fm.findViewById(R.id.btn_playview_delete));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(fm.getString(R.string.reglg_login), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The prompt's positive button offers log-in, and no skip happened, so playIndex is not 1.
        assertNotEquals(1, MediaService.playIndex);
    }
}
