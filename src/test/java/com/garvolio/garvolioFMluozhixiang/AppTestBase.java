package com.garvolio.garvolioFMluozhixiang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.BackendServer;

/**
 * Runs the app under Robolectric against the replacement server, with the device's part (a
 * connected Wi-Fi network, free storage, a media player that plays what was downloaded) set up
 * and the app's statics back at their start values before each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppTestBase.WidgetHost.class, AppTestBase.DevicePlayer.class})
public abstract class AppTestBase {
    /** The home screen: a partial update changes only the views that it names on the widget shown. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) {
                // reapply changes only the views named in the RemoteViews, on the view already
                // shown for that id, and leaves the rest as they were.
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
            }
        }
    }

    /**
     * A device's media player: with no data source yet (just built or reset) it has no duration
     * and says -1 rather than failing.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        @Implementation
        protected int getDuration() {
            // Before a data source is set there is no media info, so -1 is reported instead of
            // calling the stock shadow.
            return getMediaInfo() == null ? -1 : super.getDuration();
        }
    }

    /**
     * How long the media player says each downloaded song lasts. The play page's 2.5 s fades move
     * the looper's clock as they run, so a song outlasts them unless a test waits for it to end.
     */
    static final int SONG_MS = 60000;

    /** A song that a test lets play to its end. */
    static final int SHORT_SONG_MS = 6000;

    protected BackendServer server;
    protected Application app;
    protected ActivityController<GarvolioFM> controller;
    private ServiceController<MediaService> service;
    protected GarvolioFM fm;

    @Before
    public void setUpDevice() throws Exception {
        server = BackendServer.start();
        // This clears any state that a previous test left on the server.
        server.reset();
        // Statics outlive each test in the same JVM, so they go back to start values before the
        // app starts.
        resetStatics();
        // This removes images and songs cached by an earlier test, so none of them is reused.
        deleteTree(new File(unnamed.AppConstants.BASE_DIR));
        app = RuntimeEnvironment.getApplication();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The device has 1,048,576 blocks, 524,288 of them (half) free and available, so the app
        // sees room to download.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Every source lasts SONG_MS and takes 10 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 10));
        // The service is bound after the statics reset, so it starts with an empty playlist.
        bindMediaService();
    }

    private void bindMediaService() {
        service = Robolectric.buildService(MediaService.class).create();
        // Binding then returns this service's binder directly, as it would within one process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.get().onBind(null));
    }

    @After
    public void stopPlayback() throws Exception {
        Class<?> player = Class.forName("com.garvolio.garvolioFMluozhixiang.media.Player");
        setStatic(player, "downloadRunning", false);
        // The last song's download ends here, so it cannot reach the next test's player.
        Field downloadThread = player.getDeclaredField("downloadThread");
        downloadThread.setAccessible(true);
        Thread download = (Thread) downloadThread.get(null);
        if (download != null) {
            download.interrupt();
            // This waits at most 5 s, and a thread that has not ended by then is left running.
            download.join(5000);
        }
    }

    /** The device's active network: a connected one of the given type, or none for -1. */
    protected void setNetwork(int type) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A negative type means no active network at all, not a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Launches the app as the launcher does. */
    protected GarvolioFM start() {
        controller = Robolectric.buildActivity(GarvolioFM.class).setup();
        fm = controller.get();
        return fm;
    }

    /** Launches the app and waits until it shows the channel page. */
    protected GarvolioFM launch() {
        start();
        // Page 2 is the channel page, and 15 s allows for the app's first server requests.
        waitUntil(() -> GarvolioFM.currentPage == 2, 15000);
        return fm;
    }

    /** Opens the login screen as the app does, with "login" or "register". */
    protected GarvolioFM_ReLogin openAccountScreen(String select) {
        Intent intent = new Intent(app, GarvolioFM_ReLogin.class).putExtra("select", select);
        return Robolectric.buildActivity(GarvolioFM_ReLogin.class, intent).setup().get();
    }

    /** Fills the account screen's fields and presses its button. */
    protected static void submit(GarvolioFM_ReLogin screen, String name, String password, int button) {
        EditText nameField = screen.findViewById(R.id.et_username);
        EditText passwordField = screen.findViewById(R.id.et_userpwd);
        // Focus moves field by field as typing would, so focus listeners and watchers run, and the
        // password field ends up focused.
        nameField.requestFocus();
        nameField.setText(name);
        passwordField.requestFocus();
        passwordField.setText(password);
        shadowOf(screen).setCurrentFocus(passwordField);
        screen.findViewById(button).performClick();
    }

    /** Registers a new user on the register screen and waits until the screen closes. */
    protected void register(String name, String password) {
        GarvolioFM_ReLogin screen = openAccountScreen("register");
        submit(screen, name, password, R.id.btn_register);
        waitUntil(screen::isFinishing, 10000);
    }

    /** The downloaded song file, once it holds the server's bytes of the given audio path. */
    protected void waitForDownloadOf(String audioPath) throws Exception {
        byte[] expected;
        // The expected bytes come from the server, and the leading slash is dropped: "/a.mp3"
        // becomes ".../audio/a.mp3".
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1/audio/" + audioPath.substring(1)).openStream()) {
            expected = in.readAllBytes();
        }
        File downloaded = new File(app.getFilesDir(), "fm.dat");
        waitUntil(() -> {
            try {
                // The whole file is compared on each poll, so a partly written file reads unequal
                // and the wait goes on.
                return java.util.Arrays.equals(expected, java.nio.file.Files.readAllBytes(downloaded.toPath()));
            } catch (java.io.IOException e) {
                // A file that is missing or unreadable counts as not yet downloaded.
                return false;
            }
        }, 10000);
    }

    /** Logs in on the login screen and waits until the screen closes. */
    protected void logIn(String name, String password) {
        GarvolioFM_ReLogin screen = openAccountScreen("login");
        submit(screen, name, password, R.id.btn_login);
        waitUntil(screen::isFinishing, 10000);
    }

    /** Ends the app as the system would kill it and starts it again, as from the launcher. */
    protected void restartProcess() throws Exception {
        // The activity goes down in lifecycle order, then the service, and 3 s of looper time runs
        // pending callbacks before the statics are cleared.
        controller.pause().stop().destroy();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        resetStatics();
        bindMediaService();
        launch();
    }

    /** Opens the channel page, taps the first radio of the first playlist and waits until it plays. */
    protected void playMorningJazz() {
        fm.findViewById(R.id.search).performClick();
        ListView list = fm.findViewById(R.id.lv_main);
        shadowOf(list).performItemClick(0);
        waitUntil(() -> list.getChildCount() > 0, 5000);
        // The first click opens the playlist, and the second plays its first radio once its rows
        // are listed.
        shadowOf(list).performItemClick(0);
        waitUntil(Player::isPlaying, 20000);
    }

    /** Loves the first song playing, skips to the next and loves it too; returns the two songs' ids. */
    protected Set<String> loveThisAndTheNextSong() {
        View love = fm.findViewById(R.id.btn_playview_love);
        clickLater(love);
        clickLater(fm.findViewById(R.id.btn_playview_next));
        // The wait covers both the next song loading and the love button being enabled again, so
        // the second love is not lost.
        waitUntil(() -> MediaService.playIndex == 1 && love.isEnabled(), 15000);
        clickLater(love);
        // Positions 0 and 1 of the playlist are the two songs just loved.
        return Set.of(MediaService.playlist.get(0).getSongId(), MediaService.playlist.get(1).getSongId());
    }

    /** Opens "my" page and plays the user's favourites. */
    protected void playMyFavourites() {
        fm.findViewById(R.id.my).performClick();
        waitUntil(() -> GarvolioFM.currentPage == 1, 5000);
        fm.findViewById(R.id.listen_myprivate_btn).performClick();
        waitUntil(() -> "100000000".equals(MediaService.sourceId) && Player.isPlaying(), 20000);
    }

    /** The text of a view of the app's screen, without the padding the play page adds. */
    protected String text(int id) {
        // The ideographic space becomes a plain space so that trim, which drops only chars up to '
        // ', can remove it.
        return ((TextView) fm.findViewById(id)).getText().toString().replace('\u3000', ' ').trim();
    }

    /** Whether the drawable has the colour of the app's drawable resource (every placeholder is one colour). */
    protected boolean looksLike(Drawable drawable, int resId) {
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        Bitmap resource = BitmapFactory.decodeResource(app.getResources(), resId);
        // Only the centre pixels are compared, so bitmaps of different sizes still match.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
                == resource.getPixel(resource.getWidth() / 2, resource.getHeight() / 2);
    }

    /** Lets the play page's click debounce (500 ms of wall time) pass, then clicks. */
    protected static void clickLater(View view) {
        // The wait is 510 ms, 10 more than the debounce, in wall time because the debounce reads
        // the real clock.
        long end = System.currentTimeMillis() + 510;
        waitUntil(() -> System.currentTimeMillis() > end, 1000);
        view.performClick();
        // A zero timeout still idles the looper once, so work posted by the click runs.
        waitUntil(() -> true, 0);
    }

    /** Runs the main looper, with its clock, until the condition holds; fails after timeoutMs. */
    protected static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper clock moves 20 ms per pass so the app's timers fire, and the real sleep
            // lets background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is in wall time, so a looper clock that runs ahead does not end the
            // wait early.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a thread of that name is still running. */
    protected static boolean threadAlive(String name) {
        // This matches by exact name among all live threads of this JVM.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals(name));
    }

    /** The texts of every visible TextView under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so its children are skipped too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Empties the app's folder on the phone's storage, where it caches images and downloads. */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        // Children go first because a folder that is not empty is not deleted, and a missing path
        // does nothing.
        file.delete();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The receiver is null, so only static fields can be set, and private ones are made
        // accessible first.
        field.set(null, value);
    }

    private static void resetStatics() throws Exception {
        String v = "com.garvolio.garvolioFMluozhixiang.view.";
        // Each static set here would otherwise carry a previous test's value into the next test.
        GarvolioFMApplication.isStarted = false;
        GarvolioFM.musicService = null;
        GarvolioFM.playView = null;
        GarvolioFM.mainMenu = null;
        GarvolioFM.currentPage = -1;
        GarvolioFM.currentChannel = null;
        MediaService.playlist.clear();
        MediaService.sourceId = null;
        MediaService.playIndex = 0;
        Class<?> player = Class.forName("com.garvolio.garvolioFMluozhixiang.media.Player");
        // Player's fields are private, so they are nulled by name through reflection.
        for (String name : new String[] {"instance", "mp", "downloadThread", "intent", "lastAudioKey", "lastMetaKey"}) {
            setStatic(player, name, null);
        }
        setStatic(player, "isPaused", false);
        Class<?> playView = Class.forName(v + "MusicPlayView");
        setStatic(playView, "currentIndex", 0);
        setStatic(playView, "playlistId", null);
        setStatic(playView, "isReady", true);
        setStatic(playView, "currentSong", null);
        setStatic(playView, "lastClickTime", 0L);
        setStatic(Class.forName(v + "MusicMenu"), "channelId", null);
        // Lazily built singletons are nulled so the next call builds them afresh, while eager ones
        // are emptied in place.
        for (String name : new String[] {"unnamed.RecentRadioStore", "unnamed.RecentAccountManager",
                "unnamed.LazyMapRegistry", "unnamed.LazyMapCache"}) {
            setStatic(Class.forName(name), "instance", null);
        }
        unnamed.EagerMapCache.getInstance().getMap().clear();
        unnamed.MapRegistry.getInstance().getMap().clear();
        unnamed.UserSession.getInstance().setLoginName(null);
        unnamed.HttpUtil.clearHeaderCache();
        GarvolioFM_ReLogin.isLoginPage = true;
        unnamed.FeatureFlags.enabled = false;
    }
}
