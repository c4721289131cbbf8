/*
 * Robolectric test: the about screen shows the app name, then finishes together with fm once a
 * back key sent to fm brings up a dialog whose positive button is clicked.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J16 About: the about page; it closes when the app quits. */
public class AboutTest extends AppTestBase {

    @Test
    public void j16AboutPageClosesWhenTheAppQuits() {
        launch();
        // setup() drives the activity through create, start and resume, so its views exist before
        // the text check.
        GarvolioFM_About about = Robolectric.buildActivity(GarvolioFM_About.class).setup().get();
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains(about.getString(R.string.app_name)));
        assertFalse(about.isFinishing());

        fm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click queued there, so any finish calls have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
        assertTrue(fm.isFinishing());
    }
}
