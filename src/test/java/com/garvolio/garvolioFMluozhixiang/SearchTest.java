/*
 * Checks the search page against the test server's radio names. The search helper types words into
 * the input and presses the button. The test then checks the waiting dialog, and compares the
 * result list with the names from the first playlist that hold the word. It also checks the result
 * cover, the no-result view and the error toast after a failed request, and that tapping the
 * single result plays that radio on the play page.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J9 Search: words find the radios whose names hold them; a tapped result plays. */
public class SearchTest extends AppTestBase {

    private void search(String words) {
        ((EditText) fm.findViewById(R.id.search_input)).setText(words);
        fm.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void j9SearchShowsMatchingRadiosWithCoversAndATappedOnePlays() {
        launch();
        // The history tab opens the search page, which is currentPage 3.
        GarvolioFM.getMenuBar().findViewById(R.id.history).performClick();
        assertEquals(3, GarvolioFM.currentPage);
        ListView results = fm.findViewById(R.id.search_result_list);

        search("jazz");
        assertEquals(fm.getString(R.string.music_search_waiting),
                shadowOf((ProgressDialog) shadowOf(fm).getDialogById(1)).getMessage());
        waitUntil(() -> results.isShown() && results.getChildCount() == 2, 10000);
        assertNull(shadowOf(fm).getDialogById(1));
        List<String> expected = new ArrayList<>();
        // The expected names are the first playlist's radios whose lower-case name contains jazz,
        // kept in server order. Two of them must match.
        for (String radio : server.radioNames(server.playlistNames().get(0))) {
            if (radio.toLowerCase().contains("jazz")) {
                expected.add(radio);
            }
        }
        assertEquals(expected, visibleTexts(results));
        // Covers load after the rows appear. The wait ends once the first row no longer shows the
        // default art.
        waitUntil(() -> !looksLike(((ImageView) results.getChildAt(0).findViewById(R.id.iv_search_display))
                .getDrawable(), R.drawable.radio_default_album), 10000);

        search("polka");
        waitUntil(() -> fm.findViewById(R.id.search_no_result).isShown(), 10000);

        // failNext makes the next search request fail, so the error toast shows instead of
        // results.
        server.failNext("search");
        search("jazz");
        waitUntil(() -> fm.getString(R.string.myprivate_get_search_error).equals(ShadowToast.getTextOfLatestToast()), 10000);

        search("evening");
        waitUntil(() -> results.isShown() && results.getChildCount() == 1, 10000);
        shadowOf(results).performItemClick(0);
        waitUntil(() -> Player.isPlaying() && GarvolioFM.currentPage == 0, 20000);
        assertEquals("Evening Jazz", text(R.id.tv_playview_title));
        assertEquals("3002", MediaService.sourceId);
    }
}
