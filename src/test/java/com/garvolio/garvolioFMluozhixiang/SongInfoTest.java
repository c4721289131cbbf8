/*
 * Opens the song-info screen from the play view while a radio song plays, then checks its
 * contents. The singer tab gets a name and description, and the album tab replaces the singer
 * layout and gets its own texts. Clicking the album image enlarges it, and its zoom icon shrinks
 * it back in several steps. The back button finishes the screen.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** J7 Song info: singer and album names, texts and images from the server; tabs; zoom; back. */
public class SongInfoTest extends AppTestBase {

    /**
     * The view is cast to TextView, so an id of a view that is not a TextView throws
     * ClassCastException.
     */
    private static String textOf(GarvolioFMSongInfo screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void j7SongInfoShowsTheSingerAndAlbumAndZoomsTheImages() throws Exception {
        launch();
        playMorningJazz();
        ImageView cover = fm.findViewById(R.id.iv_playview_album);
        // Waits until the play view's cover no longer looks like the radio_album1_2 drawable
        // before the information button is pressed.
        waitUntil(() -> !looksLike(cover.getDrawable(), R.drawable.radio_album1_2), 10000);
        clickLater(fm.findViewById(R.id.btn_playview_information));
        // The intent the click started is taken from the shadow activity, so the info screen gets
        // the extras the app sent; setup() runs the screen through create, start and resume.
        Intent intent = shadowOf(fm).getNextStartedActivity();
        GarvolioFMSongInfo screen = Robolectric.buildActivity(GarvolioFMSongInfo.class, intent).setup().get();

        View singerZoom = screen.findViewById(R.id.im_singerinfo_zoomin);
        // The singer zoom icon becoming visible is the signal that the singer reply has been
        // applied, so the asserts below must follow this wait.
        waitUntil(() -> singerZoom.getVisibility() == View.VISIBLE, 10000);
        assertEquals(MediaService.playlist.get(0).getArtistName(), textOf(screen, R.id.tv_singerinfo_name));
        // Differing from the yetinfo string shows a description was filled in.
        assertNotEquals(screen.getString(R.string.yetinfo), textOf(screen, R.id.tv_singerinfo_description));
        ImageView singerImage = screen.findViewById(R.id.songinfo_singer_img);
        assertTrue(singerImage.isEnabled());

        screen.findViewById(R.id.songinfo_tab_title_album).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.songinfo_album_page).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.songinfo_singer_layout).getVisibility());
        View albumZoom = screen.findViewById(R.id.im_songinfo_zoomin);
        waitUntil(() -> albumZoom.getVisibility() == View.VISIBLE, 10000);
        assertNotEquals(screen.getString(R.string.yetinfo), textOf(screen, R.id.tv_albuminfo_name));
        assertNotEquals(screen.getString(R.string.yetinfo), textOf(screen, R.id.tv_albuminfo_description));

        ImageView albumImage = screen.findViewById(R.id.songinfo_album_img);
        // Zoom is detected by a wider bitmap than this starting width, not by any flag.
        int before = ((BitmapDrawable) albumImage.getDrawable()).getBitmap().getWidth();
        albumImage.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_albuminfo_name).getVisibility());
        waitUntil(() -> ((BitmapDrawable) albumImage.getDrawable()).getBitmap().getWidth() > before, 10000);
        // Waiting another 500 ms lets the enlargement settle, so the bitmap taken next is the
        // final zoomed one.
        long enlarged = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > enlarged, 1000);
        Bitmap zoomed = ((BitmapDrawable) albumImage.getDrawable()).getBitmap();
        albumZoom.performClick();
        Set<Bitmap> shrinkFrames = new HashSet<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time and records the bitmap after each, so intermediate
        // shrink frames are seen. It sleeps 5 ms while the looper is idle, and stops when the
        // album name is visible again or after 10 s.
        while (screen.findViewById(R.id.tv_albuminfo_name).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
                shrinkFrames.add(((BitmapDrawable) albumImage.getDrawable()).getBitmap());
            }
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_albuminfo_name).getVisibility());
        // Without the zoomed bitmap, more than one remaining bitmap means the shrink showed at
        // least two other frames rather than jumping straight back.
        shrinkFrames.remove(zoomed);
        assertTrue(shrinkFrames.size() > 1);

        screen.findViewById(R.id.btn_playviewinfo_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
