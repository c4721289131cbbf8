/*
 * Checks that a played radio fills the play page and moves through its songs, and that songs are
 * fetched a page at a time. The first test uses short fake media so that songs end quickly. It
 * checks the title, the song line and the time text, then waits for the audio download, for the
 * cover to differ from the default image, and for the next song. The second test sets
 * MediaService.playIndex directly and sends the play-next broadcast to drive the page loads.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.EventActions;
import unnamed.LazyMapRegistry;

/** J3 Play a radio: the play page shows the radio's song and the player plays it. */
public class PlayRadioTest extends AppTestBase {

    /**
     * Builds the song line as the play page shows it: song name and artist joined by a dash.
     */
    private String songLine(int index) {
        FMSongDetailInfo song = MediaService.playlist.get(index);
        return song.getSongName() + "-" + song.getArtistName();
    }

    @Test
    public void j3TappedRadioPlaysItsSongsOnThePlayPage() throws Exception {
        // Every data source reports SHORT_SONG_MS as its length, so the first song ends on its own
        // during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SHORT_SONG_MS, 10));
        launch();
        playMorningJazz();
        assertEquals(0, GarvolioFM.currentPage);
        assertEquals("Morning Jazz", text(R.id.tv_playview_title));
        assertEquals(songLine(0), text(R.id.tv_playview_singer));
        // The time text must read mm:ss/mm:ss with 1 to 9 seconds elapsed and a total of 10 to 49
        // seconds.
        waitUntil(() -> text(R.id.tv_playview_time).matches("00:0[1-9]/00:[1-4]\\d"), 10000);

        waitForDownloadOf(MediaService.playlist.get(0).getAudioUrl());

        ImageView cover = fm.findViewById(R.id.iv_playview_album);
        // The top-left pixel of the default art tells whether a loaded cover has replaced it.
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

        // Index 20 is ten songs before the end of the 30-song page. Moving to 21 loads the next 15
        // songs, giving 45.
        MediaService.playIndex = 20;
        app.sendBroadcast(new Intent(EventActions.PLAYER_PLAY_NEXT));
        waitUntil(() -> MediaService.playlist.size() == 45, 10000);
        assertEquals(21, MediaService.playIndex);
        Set<String> nextPage = new HashSet<>();
        for (FMSongDetailInfo song : MediaService.playlist.subList(30, 45)) {
            nextPage.add(song.getSongId());
        }
        // The added entries must be the server's songs 30 to 44 of the radio, in any order.
        assertEquals(new HashSet<>(server.songIds("Morning Jazz").subList(30, 45)), nextPage);

        // From 29, the last song of the first page, next goes to 30, the first song of the loaded
        // page.
        MediaService.playIndex = 29;
        app.sendBroadcast(new Intent(EventActions.PLAYER_PLAY_NEXT));
        waitUntil(() -> MediaService.playIndex == 30 && Player.isPlaying(), 20000);

        // Without the radio's info, as while its detail is loaded again, the next song still plays.
        LazyMapRegistry.getInstance().getMap().remove("3001");
        MediaService.playIndex = 35;
        app.sendBroadcast(new Intent(EventActions.PLAYER_PLAY_NEXT));
        waitUntil(() -> MediaService.playIndex == 36 && Player.isPlaying(), 20000);
    }
}
