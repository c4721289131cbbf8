/*
 * Checks the play page's controls against the player, the media service and the system volume. The
 * test waits for the play button to show its pause image and toggles it twice. It then skips once
 * with the next button and once with swipeCover, and reads notification 1 by inflating its remote
 * views into the activity's window. Finally it moves the volume bar and sends volume keys,
 * checking the music stream each time. A second test points the view's current index at the
 * radio's last song and expects a toast instead of a skip.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;
import com.garvolio.garvolioFMluozhixiang.view.MusicPlayView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J4 Play controls: play/pause, next by button and swipe, the volume, the notification. */
public class PlayControlsTest extends AppTestBase {

    private void swipeCover() {
        View cover = fm.findViewById(R.id.iv_playview_album);
        // A down at x 10 and an up at x 120 on the same y, 100 apart in event time, make a
        // 110-pixel horizontal drag that the test expects to skip to index 2.
        long now = SystemClock.uptimeMillis();
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 50, 0));
        cover.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 50, 0));
    }

    @Test
    public void j4ControlsActOnPlaybackAndVolume() {
        launch();
        playMorningJazz();
        View play = fm.findViewById(R.id.btn_playview_play);
        waitUntil(() -> looksLike(play.getBackground(), R.drawable.play_suspend), 5000);

        // The button's image names the action it offers: play_suspend while playing, playview_play
        // while paused.
        clickLater(play);
        assertFalse(Player.isPlaying());
        assertTrue(looksLike(play.getBackground(), R.drawable.playview_play));
        clickLater(play);
        waitUntil(Player::isPlaying, 10000);
        assertTrue(looksLike(play.getBackground(), R.drawable.play_suspend));

        clickLater(fm.findViewById(R.id.btn_playview_next));
        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 15000);
        // The swipe is sent only once next is enabled again, after the button skip has settled.
        waitUntil(() -> fm.findViewById(R.id.btn_playview_next).isEnabled(), 5000);
        swipeCover();
        waitUntil(() -> MediaService.playIndex == 2 && Player.isPlaying(), 15000);
        FMSongDetailInfo song = MediaService.playlist.get(2);
        assertEquals(song.getSongName() + "-" + song.getArtistName(), text(R.id.tv_playview_singer));

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // apply inflates the notification's RemoteViews so that their text views can be read. The
        // first line joins GarvolioFM and the radio title with a dash, and the second line joins
        // song name and artist the same way.
        View shown = notification.contentView.apply(app, (ViewGroup) fm.getWindow().getDecorView());
        assertEquals("GarvolioFM-Morning Jazz",
                ((TextView) shown.findViewById(R.id.media_notify_text_firstline)).getText().toString());
        assertEquals(song.getSongName() + "-" + song.getArtistName(),
                ((TextView) shown.findViewById(R.id.media_notify_text_secondline)).getText().toString());

        AudioManager audio = app.getSystemService(AudioManager.class);
        SeekBar volume = fm.findViewById(R.id.pb_playview_prgoress);
        volume.setProgress(3);
        // The stop-tracking handler is called directly, as a release would call it, so the bar's
        // value 3 reaches the music stream.
        GarvolioFM.playView.onStopTrackingTouch(volume);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Each volume key moves the stream by one step, 3 to 4 and back to 3, and the bar's
        // progress follows.
        fm.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, volume.getProgress());
        fm.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void nextOnTheRadiosLastSongSaysSoInsteadOfSkipping() {
        launch();
        playMorningJazz();
        // The last position is the radio's song count on the server minus one.
        MusicPlayView.currentIndex = server.songIds("Morning Jazz").size() - 1;
        clickLater(fm.findViewById(R.id.btn_playview_next));
        waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(fm.getString(R.string.last_songs), ShadowToast.getTextOfLatestToast());
        // The toast takes the place of the skip, so playIndex stays at 0.
        assertEquals(0, MediaService.playIndex);
    }
}
