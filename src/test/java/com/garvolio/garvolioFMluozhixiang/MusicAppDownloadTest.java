/*
 * Checks the music app download, from the settings row through to the installer, and how the
 * download service handles a start with no intent. Clicking the row shows a dialog, and its
 * positive button leads to a started DownloadService intent. Robolectric only records started
 * services, so the test runs that intent itself with buildService. With no network at first, the
 * test waits for notification 2 and the DownloadUtil.finished flag, then restores Wi-Fi. It then
 * waits for a view intent of the package archive type, whose file must match byte for byte the
 * archive served locally.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garvolio.garvolioFMluozhixiang.download.DownloadService;
import com.garvolio.garvolioFMluozhixiang.download.DownloadUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J17 Music app download: the dialog; sure asks the server for the address, downloads it and opens the installer. */
public class MusicAppDownloadTest extends AppTestBase {

    @Test
    public void j17DownloadsTheMusicAppWithProgressAndOpensTheInstaller() throws Exception {
        launch();
        GarvolioFM_Setting settings = Robolectric.buildActivity(GarvolioFM_Setting.class).setup().get();
        settings.findViewById(R.id.set_mylike_item).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.see_mylike_songs), shadowOf(dialog).getMessage().toString());
        // Clearing earlier starts makes the next recorded service the one this dialog caused.
        shadowOf(app).clearStartedServices();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

        // The first attempt finds no network; the download is tried again once it is back.
        setNetwork(-1);
        // The started command gets flags 0 and start id 1, like a plain first start.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Notification 2 holds the download progress. Its contentView must be set, so the progress
        // is shown in a custom layout.
        waitUntil(() -> shadowOf(notifications).getNotification(2) != null && DownloadUtil.finished, 10000);
        Notification progress = shadowOf(notifications).getNotification(2);
        assertNotNull(progress.contentView);
        setNetwork(ConnectivityManager.TYPE_WIFI);

        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()), 30000);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        byte[] expected;
        // The expected bytes are read from the same local server the app downloads from, so the
        // check does not depend on the archive's size or content.
        try (InputStream in = new URL("http://127.0.0.1/apk/GarvolioMusic.apk").openStream()) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void restartedBySystemWithoutAnIntentTheServiceStopsItself() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // A null intent with START_FLAG_RETRY, as in a restart by the system, must lead the
        // service to stop itself.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
