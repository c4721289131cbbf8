/*
 * Checks the channel page: tapping a playlist lists its radios with names and icons, and both the
 * title bar and the back key return to the playlists. The server fails the next image request, so
 * one icon is missing while the others still load and show on their own rows.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvolio.garvolioFMluozhixiang.view.MusicChannel;

import java.util.List;

import org.junit.Test;

/** J2 Browse channels: a playlist opens its radios with names and icons; back returns. */
public class BrowseChannelsTest extends AppTestBase {

    @Test
    public void j2PlaylistOpensItsRadiosAndBackReturnsToThePlaylists() {
        launch();
        View channelPage = GarvolioFM.getChannelView(fm);
        ListView list = fm.findViewById(R.id.lv_main);
        String playlist = server.playlistNames().get(1);
        List<String> radios = server.radioNames(playlist);

        // The first radio's icon fails to download; the others still show on their own rows.
        server.failNext("img");
        shadowOf(list).performItemClick(1);
        // radioIcons keeps one slot per radio, null for the failed one, so its size equals the
        // radio count once every fetch has ended.
        waitUntil(() -> MusicChannel.radioIcons.size() == radios.size(), 10000);
        waitUntil(() -> list.getChildCount() == radios.size(), 5000);
        List<String> texts = visibleTexts(channelPage);
        assertTrue(texts.contains(playlist));
        assertTrue(texts.containsAll(radios));
        assertNull(MusicChannel.radioIcons.get(0));
        assertNotNull(MusicChannel.radioIcons.get(1));
        // The check is by identity: the row's ImageView must show the very bitmap cached for radio
        // 1, not a copy.
        waitUntil(() -> MusicChannel.radioIcons.get(1) == ((BitmapDrawable) ((ImageView) list.getChildAt(1)
                .findViewById(R.id.radio_list_image)).getDrawable()).getBitmap(), 5000);
        // The icon thread ends once its icons are loaded.
        waitUntil(() -> !threadAlive("get radio list icons"), 5000);

        // The title bar goes back. Because visibleTexts lists texts in layout order, the page must
        // show exactly the server's playlist names, in order.
        fm.findViewById(R.id.channel_title_layout).performClick();
        waitUntil(() -> visibleTexts(channelPage).equals(server.playlistNames()), 5000);

        // After opening playlist 0, the back key must lead to the same list.
        shadowOf(list).performItemClick(0);
        fm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> visibleTexts(channelPage).equals(server.playlistNames()), 5000);
    }
}
