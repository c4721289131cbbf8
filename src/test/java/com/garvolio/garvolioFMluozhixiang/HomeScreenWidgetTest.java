/*
 * Places the app's widget on the widget host while a radio plays and checks it. The widget must
 * show the song and the pause and like buttons, and keep its view through a refresh. Its buttons
 * pause, resume, skip, raise the like and delete prompts and open the app. Last, update and
 * deleted broadcasts for the widget must end one of its refresh threads, counted by refreshThreads
 * from the threads' stack frames.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import com.garvolio.garvolioFMluozhixiang.appwidget.GarvolioFM_AppWidget;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J18 Home-screen widget: shows the song, like and play state; its buttons act on the play page. */
public class HomeScreenWidgetTest extends AppTestBase {

    @Test
    public void j18WidgetShowsTheSongAndItsButtonsActOnThePlayPage() {
        launch();
        playMorningJazz();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A full update replaces the widget with its views alone, as a home screen that rebuilds it.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // createWidget runs the provider's update for the new id. The view kept here is checked
        // later to see whether updates reach that same view.
        int id = widgets.createWidget(GarvolioFM_AppWidget.class, R.layout.appwidget_duomifm);
        View widget = widgets.getViewFor(id);
        String song = MediaService.playlist.get(0).getSongName();
        waitUntil(() -> ((TextView) widget.findViewById(R.id.widget_songname)).getText().toString().contains(song), 5000);
        // Waiting 2.5 s of wall time lets the widget refresh itself. assertSame then shows the
        // refresh was a partial update applied in place by WidgetHost, because a full update here
        // builds a new view.
        long refreshed = System.currentTimeMillis() + 2500;
        waitUntil(() -> System.currentTimeMillis() > refreshed, 3000);
        assertTrue(((TextView) widgets.getViewFor(id).findViewById(R.id.widget_songname)).getText().toString().contains(song));
        assertSame(widget, widgets.getViewFor(id));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_pause).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_like).getVisibility());

        widget.findViewById(R.id.widget_pause).performClick();
        waitUntil(() -> !Player.isPlaying(), 5000);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_play).getVisibility());
        widget.findViewById(R.id.widget_play).performClick();
        waitUntil(Player::isPlaying, 10000);

        widget.findViewById(R.id.widget_next).performClick();
        waitUntil(() -> MediaService.playIndex == 1 && Player.isPlaying(), 15000);

        // Like on the widget raises an alert dialog and switches the app to page 0.
        widget.findViewById(R.id.widget_like).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals(0, GarvolioFM.currentPage);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Resetting makes the next wait see only the delete button's dialog.
        ShadowAlertDialog.reset();
        widget.findViewById(R.id.widget_delete).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);

        // Earlier started activities are cleared so that the next one read is the album tap's.
        shadowOf(fm).clearNextStartedActivities();
        widget.findViewById(R.id.album_appwidget).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GarvolioFM.class.getName(), opened.getComponent().getClassName());

        // Counted before the two broadcasts: after the update and the deletion, exactly one
        // refresh thread fewer must be running.
        long refreshing = refreshThreads();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, GarvolioFM_AppWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, GarvolioFM_AppWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        waitUntil(() -> refreshThreads() == refreshing - 1, 5000);
    }

    /** The widget's refresh threads that are running. */
    private static long refreshThreads() {
        // Counts each live thread with any stack frame in a nested or anonymous class of the
        // widget provider, whose names start with its name plus "$".
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(GarvolioFM_AppWidget.class.getName() + "$"))).count();
    }
}
