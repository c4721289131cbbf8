/*
 * Checks loving songs on the play page. For a logged-in user, a love is kept in the local
 * love-song table and on the server, a second press removes it, and the list survives restarts. A
 * logged-out user is asked to log in instead.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.LoveSongDb;

/** J5 Love a song. */
public class LoveSongTest extends AppTestBase {

    /**
     * Reads the current uid's loved songs from the local table and returns their ids in the order
     * the query gives them.
     */
    static List<String> lovedIds(android.content.Context context) {
        List<String> ids = new ArrayList<>();
        for (FMSongDetailInfo song : LoveSongDb.queryLoveSongs(context, AppSettings.getUidOrBlank(context))) {
            ids.add(song.getSongId());
        }
        return ids;
    }

    @Test
    public void j5LoveKeepsTheSongAndPressedAgainRemovesIt() throws Exception {
        launch();
        register("lover@example.com", "secret1");
        String uid = AppSettings.getUid(app);
        playMorningJazz();
        String song = MediaService.playlist.get(0).getSongId();
        View love = fm.findViewById(R.id.btn_playview_love);

        // clickLater waits out the debounce. One press stores the song locally, notifies a
        // love_song_radio URI and switches the button to the filled drawable.
        clickLater(love);
        assertEquals(List.of(song), lovedIds(app));
        assertTrue(shadowOf(app.getContentResolver()).getNotifiedUris().stream()
                .anyMatch(notified -> notified.uri.getPath().startsWith("/love_song_radio/")));
        assertTrue(looksLike(love.getBackground(), R.drawable.radio_favorites_f));
        clickLater(love);
        assertTrue(lovedIds(app).isEmpty());
        assertTrue(looksLike(love.getBackground(), R.drawable.radio_favorites));
        // Loves the first song again and then the next one, so two songs are loved, including the
        // original.
        Set<String> loved = loveThisAndTheNextSong();
        assertTrue(loved.contains(song));

        // After a restart, the server's favourites for this uid must be exactly those two songs.
        restartProcess();
        assertEquals(loved, new HashSet<>(server.favourites(uid)));
        playMyFavourites();
        // The first favourite playing is unloved. kept starts as the two loved ids and drops that
        // one, and both the server and the local table must hold only what is left.
        String unloved = MediaService.playlist.get(0).getSongId();
        clickLater(fm.findViewById(R.id.btn_playview_love));
        restartProcess();
        List<String> kept = new ArrayList<>(loved);
        assertTrue(kept.remove(unloved));
        assertEquals(kept, server.favourites(uid));
        assertEquals(kept, lovedIds(app));
    }

    @Test
    public void loggedOutLoveAsksToLogIn() {
        launch();
        playMorningJazz();
        clickLater(fm.findViewById(R.id.btn_playview_love));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt's positive button reads the login string. Pressing it opens the account
        // screen on its login tab, and nothing is loved.
        assertEquals(fm.getString(R.string.reglg_login), prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run so the started activity is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(fm).getNextStartedActivity();
        assertEquals(GarvolioFM_ReLogin.class.getName(), opened.getComponent().getClassName());
        assertEquals("login", opened.getStringExtra("select"));
        assertTrue(lovedIds(app).isEmpty());
        assertFalse(AppSettings.isAutoLogin(app));
    }
}
