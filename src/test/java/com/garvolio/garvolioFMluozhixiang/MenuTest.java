/*
 * Drives the main activity with key presses and clicks to check the menu popup on each page and
 * the exit dialog. The menu helper reads a private MusicMenu field of GarvolioFM by reflection.
 * The key helper sends a key-down to the activity and then runs the main looper so that posted
 * work settles. The press helper clicks one popup button and returns the class name of the
 * activity that was started. The first test walks the channel page, the play page with each of its
 * buttons and the related-radio list, then the 'my' page. The second opens the exit dialog three
 * times to try each of its buttons.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.garvolio.advertisement.AdvertisementList;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;
import com.garvolio.garvolioFMluozhixiang.view.MusicMenu;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RadioInfo;
import unnamed.SongInfo;

/** J10 Menu and exit: the popup for each page, its buttons, and the exit dialog. */
public class MenuTest extends AppTestBase {

    /**
     * getDeclaredField also finds private fields, so setAccessible is needed before reading one. A
     * wrong name throws NoSuchFieldException, which fails the test.
     */
    private MusicMenu menu(String name) throws Exception {
        Field field = GarvolioFM.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MusicMenu) field.get(fm);
    }

    private void key(int code) {
        fm.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // Idling the main looper runs whatever the key handler posted, so the popup or dialog
        // state can be asserted right after the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the showing popup and returns the name of the screen it opened. */
    private String press(MusicMenu popup, int button) {
        popup.getContentView().findViewById(button).performClick();
        // The click must close the popup. getNextStartedActivity also removes the intent it
        // returns, so each press reads only the start it caused.
        assertFalse(popup.isShowing());
        return shadowOf(fm).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void j10MenuShowsThePagesButtonsAndOtherChannelsPlaysARelatedRadio() throws Exception {
        launch();
        // Before any radio plays, Menu shows the channel page's popup, and Back closes it again.
        key(KeyEvent.KEYCODE_MENU);
        MusicMenu channelMenu = menu("channelMenu");
        assertTrue(channelMenu.isShowing());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(channelMenu.isShowing());

        playMorningJazz();
        // Once a radio plays, the play page's popup is used. It closes after each button, so Menu
        // is pressed again before every press.
        key(KeyEvent.KEYCODE_MENU);
        MusicMenu playMenu = menu("playMenu");
        assertTrue(playMenu.isShowing());
        assertEquals(GarvolioFM_Setting.class.getName(), press(playMenu, R.id.ll_mmenu_setting));
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(GarvolioFM_Feedback.class.getName(), press(playMenu, R.id.ll_mmenu_feedback));
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(GarvolioFM_About.class.getName(), press(playMenu, R.id.ll_mmenu_about));
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(AdvertisementList.class.getName(), press(playMenu, R.id.ll_mmenu_cross_selling));

        key(KeyEvent.KEYCODE_MENU);
        // Other channels starts no screen. It opens a dialog listing related radios, which is then
        // read from the latest dialog.
        playMenu.getContentView().findViewById(R.id.ll_mmenu_otherchanel).performClick();
        Dialog others = ShadowDialog.getLatestDialog();
        ListView related = others.findViewById(R.id.relative_radio_list);
        SongInfo first = (SongInfo) related.getAdapter().getItem(0);
        assertNotNull(first);
        String relatedId = first.getSongId();
        // The first entry must be one of the related songs held in the shared registry under 3001,
        // the radio that playMorningJazz started.
        assertTrue(((RadioInfo) unnamed.LazyMapRegistry.getInstance().getMap().get("3001")).getRelatedSongs().contains(first));
        shadowOf(related).performItemClick(0);
        // Picking the entry switches the media service's source to the entry's id and plays it.
        // The title line then shows the entry's title.
        waitUntil(() -> relatedId.equals(MediaService.sourceId) && Player.isPlaying(), 20000);
        assertEquals(first.getTitle(), text(R.id.tv_playview_title));

        // On the 'my' page (currentPage 1) the Menu key shows the main popup, which has no Other
        // channels button.
        GarvolioFM.getMenuBar().findViewById(R.id.my).performClick();
        waitUntil(() -> GarvolioFM.currentPage == 1, 5000);
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(GarvolioFM.mainMenu.isShowing());
        assertNull(GarvolioFM.mainMenu.getContentView().findViewById(R.id.ll_mmenu_otherchanel));
    }

    @Test
    public void backAsksToExitAndTheExitDialogQuitsKeepsListeningOrCancels() {
        launch();
        playMorningJazz();
        // Back on the main screen asks to exit instead of leaving.
        key(KeyEvent.KEYCODE_BACK);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: the dialog closes and the activity keeps running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(fm.isFinishing());

        key(KeyEvent.KEYCODE_BACK);
        // The neutral button keeps listening: the activity stays and playback goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fm.isFinishing());
        assertTrue(Player.isPlaying());

        key(KeyEvent.KEYCODE_BACK);
        // The positive button quits: the activity finishes and the application's isStarted flag is
        // cleared.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(fm::isFinishing, 5000);
        assertFalse(GarvolioFMApplication.isStarted);
    }
}
