/*
 * Checks the start flow. After launch, the channel page lists the server's playlist names. A
 * failed serviceinfo or radiolist reply shows its own error in the welcome tips and is retried
 * with the button. Without network, a dialog either opens wireless settings or quits.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1 Start: the welcome screen, then the channel page with the server's playlists. */
public class StartTest extends AppTestBase {

    @Test
    public void j1LaunchShowsTheServersPlaylistsOnTheChannelPage() {
        launch();
        ViewFlipper main = fm.findViewById(R.id.mainPage_layout);
        // Child 1 of mainPage_layout is expected once the welcome screen is done.
        assertEquals(1, main.getDisplayedChild());
        View channelPage = ((ViewFlipper) fm.findViewById(R.id.vf)).getCurrentView();
        // containsAll allows extra texts and ignores order.
        assertTrue(visibleTexts(channelPage).containsAll(server.playlistNames()));
    }

    /**
     * Waits for the tips, checks the error text, presses retry and expects the tips to hide at
     * once.
     */
    private void retryAfter(int errorText) {
        View tips = fm.findViewById(R.id.welcome_tips_layout);
        waitUntil(tips::isShown, 10000);
        assertEquals(fm.getString(errorText), ((TextView) fm.findViewById(R.id.welcome_stateinfo)).getText());
        fm.findViewById(R.id.request_again_btn).performClick();
        assertFalse(tips.isShown());
    }

    @Test
    public void failedServiceInfoAndRadioListRepliesShowTheirErrorsAndRetry() {
        // Each failNext queues one HTTP 500 for that request kind. The radiolist failure is queued
        // only after the first retry, so the retried serviceinfo succeeds, the next radiolist
        // fails, and the second retry reaches page 2.
        server.failNext("serviceinfo");
        start();
        retryAfter(R.string.welcome_state_get_serviceinfo_error);
        server.failNext("radiolist");
        retryAfter(R.string.welcome_state_get_radiolist_error);
        waitUntil(() -> GarvolioFM.currentPage == 2, 10000);
    }

    @Test
    public void withoutNetworkTheDialogOpensWirelessSettingsOrQuits() {
        setNetwork(-1);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click handler before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(fm).getNextStartedActivity().getAction());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fm.isFinishing());
        assertFalse(GarvolioFMApplication.isStarted);

        // A second start shows that cancelling the dialog quits the same way as the negative
        // button.
        start();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fm.isFinishing());
        assertFalse(GarvolioFMApplication.isStarted);
    }
}
