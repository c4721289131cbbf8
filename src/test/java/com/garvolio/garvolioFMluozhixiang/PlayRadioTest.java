package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.EventActions;

/** J3 Play a radio: the play page shows the radio's song and the player plays it. */
public class PlayRadioTest extends AppTestBase {

    /** Taps the first radio of the first playlist on the channel page. */
    private void tapMorningJazz() {
        ListView list = fm.findViewById(R.id.lv_main);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> list.getChildCount() > 0, 5000);
        shadowOf(list).performItemClick(0);
    }

    private String songLine(int index) {
        FMSongDetailInfo song = MediaService.playlist.get(index);
        return song.getSongName() + "-" + song.getArtistName();
    }

    private static byte[] serverBytes(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1/audio/" + path.substring(1)).openStream()) {
            return in.readAllBytes();
        }
    }

    private static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void j3TappedRadioPlaysItsSongsOnThePlayPage() throws Exception {
        launch();
        playMorningJazz();
        assertEquals(0, GarvolioFM.currentPage);
        assertEquals("Morning Jazz", text(R.id.tv_playview_title));
        assertEquals(songLine(0), text(R.id.tv_playview_singer));
        waitUntil(() -> text(R.id.tv_playview_time).matches("00:0[1-9]/00:[1-4]\\d"), 10000);

        File downloaded = new File(app.getFilesDir(), "fm.dat");
        byte[] expected = serverBytes(MediaService.playlist.get(0).getAlbumPicUrl());
        waitUntil(() -> Arrays.equals(expected, readFile(downloaded)), 10000);

        ImageView cover = fm.findViewById(R.id.iv_playview_album);
        int defaultColour = BitmapFactory.decodeResource(fm.getResources(), R.drawable.radio_album1_2).getPixel(0, 0);
        waitUntil(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) != defaultColour, 10000);

        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 30000);
        assertEquals(songLine(1), text(R.id.tv_playview_singer));
    }

    @Test
    public void tenSongsBeforeTheEndOfAPageTheNextPageIsLoadedAndPlays() {
        launch();
        playMorningJazz();
        assertEquals(30, MediaService.playlist.size());

        MediaService.playIndex = 20;
        app.sendBroadcast(new Intent(EventActions.PLAYER_PLAY_NEXT));
        waitUntil(() -> MediaService.playlist.size() == 45, 10000);
        assertEquals(21, MediaService.playIndex);
        Set<String> nextPage = new HashSet<>();
        for (FMSongDetailInfo song : MediaService.playlist.subList(30, 45)) {
            nextPage.add(song.getSongId());
        }
        assertEquals(new HashSet<>(server.songIds("Morning Jazz").subList(30, 45)), nextPage);

        MediaService.playIndex = 29;
        app.sendBroadcast(new Intent(EventActions.PLAYER_PLAY_NEXT));
        waitUntil(() -> MediaService.playIndex == 30 && Player.isPlaying(), 20000);
    }

    @Test
    public void wifiOnlyOnAMobileNetworkShowsItsDialogInsteadOfPlaying() {
        launch();
        AppSettings.setWifiOnly(app, true);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        tapMorningJazz();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(fm.getString(R.string.network_no_connect_because_wifionly),
                shadowOf(dialog).getMessage().toString());
        assertNotEquals(0, GarvolioFM.currentPage);
        assertTrue(MediaService.playlist.isEmpty());
    }
}
