/*
 * Checks the 'my' page in both states of the account. showMyPage clicks the my tab, waits for
 * currentPage 1 and returns the history view. assertOpensAccountScreen checks that a button starts
 * GarvolioFM_ReLogin with the given select extra. After registering and loving a song, the test
 * checks the user name and recent radio, plays the private FM, replays the recent radio by tapping
 * it, and finally clears the recent list.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8 My page: log-in and register when logged out; name, recent radios and favourites when logged in. */
public class MyPageTest extends AppTestBase {

    private View showMyPage() {
        fm.findViewById(R.id.my).performClick();

        waitUntil(() -> GarvolioFM.currentPage == 1, 5000);
        // Returning the page view lets callers read its texts after the switch.
        return GarvolioFM.getHistoryView(fm);
    }

    private void assertOpensAccountScreen(int button, String select) {
        fm.findViewById(button).performClick();
        // getNextStartedActivity removes the intent, so the register check sees only its own
        // start.
        Intent opened = shadowOf(fm).getNextStartedActivity();
        assertEquals(GarvolioFM_ReLogin.class.getName(), opened.getComponent().getClassName());
        assertEquals(select, opened.getStringExtra("select"));
    }

    @Test
    public void j8MyPageShowsTheUserRecentRadiosAndPlaysTheFavourites() {
        launch();
        showMyPage();
        assertOpensAccountScreen(R.id.login_btn_select, "login");
        assertOpensAccountScreen(R.id.register_btn_select, "register");

        register("mine@example.com", "secret1");
        playMorningJazz();
        clickLater(fm.findViewById(R.id.btn_playview_love));
        View page = showMyPage();
        ListView recent = fm.findViewById(R.id.myprivate_history_list);
        waitUntil(() -> visibleTexts(page).contains("Morning Jazz"), 5000);
        // Recent-list icons load on a thread with this name. Waiting for it to end keeps it from
        // changing the list while texts are read.
        waitUntil(() -> !threadAlive("get recent listen list icons"), 5000);
        assertTrue(visibleTexts(page).contains("mine@example.com"));

        fm.findViewById(R.id.listen_myprivate_btn).performClick();
        // The private FM plays under source id 100000000, and its playlist holds the loved song
        // first, matching the stored loved ids.
        waitUntil(() -> "100000000".equals(MediaService.sourceId) && Player.isPlaying(), 20000);
        assertEquals(fm.getString(R.string.privatefm), text(R.id.tv_playview_title));
        assertEquals(LoveSongTest.lovedIds(app), List.of(MediaService.playlist.get(0).getSongId()));

        showMyPage();
        shadowOf(recent).performItemClick(0);
        // Tapping the recent radio replays id 3001 and moves back to the play page, currentPage 0.
        waitUntil(() -> "3001".equals(MediaService.sourceId) && Player.isPlaying() && GarvolioFM.currentPage == 0, 20000);
        assertEquals("Morning Jazz", text(R.id.tv_playview_title));

        showMyPage();
        fm.findViewById(R.id.myprivate_radiolist_clear_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the positive button clears the list, and idling lets the page drop the
        // radio.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!visibleTexts(page).contains("Morning Jazz"));
    }
}
