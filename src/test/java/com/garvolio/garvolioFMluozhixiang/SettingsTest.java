/*
 * Checks the settings screen. isOn reads a toggle's state from whether its image looks like the on
 * drawable. After registering, the test checks the account and version rows and turns three
 * switches by clicks. It then opens a second settings screen to see that the states were kept.
 * With only mobile data, it checks that the Wi-Fi-only switch blocks playback with a dialog, and
 * that on Wi-Fi the high-quality audio address is downloaded.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.FeatureFlags;

/** J11 Settings: the switches turn, are kept and act; the account and version rows. */
public class SettingsTest extends AppTestBase {

    private boolean isOn(GarvolioFM_Setting settings, int toggle) {
        return looksLike(((ImageView) settings.findViewById(toggle)).getDrawable(), R.drawable.radio_on);
    }

    @Test
    public void j11SwitchesTurnAreKeptAndActAndTheRowsShowAccountAndVersion() throws Exception {
        launch();
        register("settings@example.com", "secret1");
        GarvolioFM_Setting settings = Robolectric.buildActivity(GarvolioFM_Setting.class).setup().get();
        assertEquals("settings@example.com", ((TextView) settings.findViewById(R.id.account_info)).getText().toString());
        // The version row is gone before FeatureFlags.enabled is set.
        assertEquals(View.GONE, settings.findViewById(R.id.set_app_version_item).getVisibility());

        assertFalse(isOn(settings, R.id.wifiOnly_toggleBtn));
        // Wi-Fi-only and high quality are turned by clicking their rows, the cable switch by its
        // toggle. The first two end on, and the cable switch ends off.
        settings.findViewById(R.id.rl_wifi).performClick();
        settings.findViewById(R.id.rl_hightquenti).performClick();
        settings.findViewById(R.id.cableswitch_toggleBtn).performClick();
        assertTrue(isOn(settings, R.id.wifiOnly_toggleBtn) && isOn(settings, R.id.highQualityonly_toggleBtn));
        assertFalse(isOn(settings, R.id.cableswitch_toggleBtn));
        settings.finish();

        FeatureFlags.enabled = true;
        GarvolioFM_Setting again = Robolectric.buildActivity(GarvolioFM_Setting.class).setup().get();
        assertTrue(isOn(again, R.id.wifiOnly_toggleBtn) && isOn(again, R.id.highQualityonly_toggleBtn));
        // The cable switch's off state is kept both on screen and in AppSettings.
        assertFalse(isOn(again, R.id.cableswitch_toggleBtn) || AppSettings.isCableSwitchOn(app));
        assertEquals("1.1.0", ((TextView) again.findViewById(R.id.set_app_version_no)).getText().toString());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        ListView list = fm.findViewById(R.id.lv_main);
        // After the first click the list is waited on until it has rows, and the second click taps
        // its first row.
        shadowOf(list).performItemClick(0);
        waitUntil(() -> list.getChildCount() > 0, 5000);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals(fm.getString(R.string.network_no_connect_because_wifionly),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With mobile data and Wi-Fi-only on, the dialog shows and nothing is queued to play.
        assertTrue(MediaService.playlist.isEmpty());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> MediaService.playlist.size() > 0, 20000);
        // With high quality on, the player must fetch the high-quality address of the first song.
        waitForDownloadOf(MediaService.playlist.get(0).getHighQualityAudioUrl());
    }
}
