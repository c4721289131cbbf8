/*
 * Shows details for one song in two tabs, singer (tab 0) and album (tab 1), each with an image, a
 * name, a description, a progress bar and a zoom button. onCreate reads an AlbumInfo from the
 * launching intent, binds the views, clears both bitmaps and posts message 2 to a
 * SongInfoMessageHandler. The public static accessors take the activity as an argument so that
 * helper classes (the handler, the load, image and scale threads, the play-state receiver) can
 * read and write its private fields and views. Switching tabs cancels queued handler messages 0
 * and 2 and, when that tab has no bitmap yet, shows a placeholder and starts an ImageLoadThread.
 * Clicking an image or zoom button starts a BitmapScaleThread. The receiver is registered in
 * onStart and unregistered in onStop.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AlbumInfo;
import unnamed.BitmapScaleThread;
import unnamed.EventActions;
import unnamed.ImageLoadThread;
import unnamed.PlayStateReceiver;
import unnamed.SongInfoLoadThread;
import unnamed.SongInfoMessageHandler;

public class GarvolioFMSongInfo extends Activity implements View.OnClickListener{
    /**
     * Static, so one value is shared by every instance. It starts at 150 and bindViews overwrites
     * it with the decoded width of radio_album1_3. Placeholders are scaled to this square size.
     */
    private static int albumImageSize = 150;
    private TextView albumDescription = null;
    private View singerTab = null;
    private ImageView singerImage = null;
    private Bitmap singerBitmap =null;
    private RelativeLayout singerLayout = null;
    private ProgressBar singerProgress = null;
    private ImageView singerZoomButton = null;
    
    private LinearLayout tabLayout = null;
    
    
    private Bitmap albumBitmap = null;
    private ImageView albumZoomButton = null;    
    private RelativeLayout albumPage = null;
    private ImageView albumImage = null;
    private ProgressBar albumProgress = null;
    private AlbumInfo songInfo = null;
    private Button backButton = null;
    private TextView singerName = null;
    private TextView singerDescription = null;
    private TextView albumName = null;
    
    /**
     * A single flag for both tabs. It is 0 when the next image click hides the text and starts a
     * mode-0 scale, and 1 when the next click starts a mode-1 scale. Zooming on one tab and then
     * switching leaves it at 1.
     */
    private int zoomState = 0;
    /**
     * 0 is the singer tab, 1 is the album tab. onClick uses it to ignore clicks on the tab already
     * showing.
     */
    private int currentTab = 0;
    
    /**
     * Stays -1 until setPendingTab stores a value. In this file it is read and written only
     * through the static accessors.
     */
    private int pendingTab = -1;
    
    /**
     * When false, tab clicks are ignored entirely. Only onCreate and setClickable change it.
     */
    private boolean clickable = true;
    private boolean loadFinished = false;
    
    /**
     * Built during field initialisation with this activity, so it exists before onCreate runs.
     */
    private Handler handler = new SongInfoMessageHandler(this);

    private BroadcastReceiver receiver;
    
    public static int count = 0;

    /**
     * Returns 150 until some instance has run bindViews, then the resource width.
     */
    public static int getImageSize() {
        return albumImageSize;
    }

    /**
     * This setter and the ones like it store the value and return what was stored.
     */
    public static int setCurrentTab(GarvolioFMSongInfo songinfo,int state) {
        songinfo.currentTab = state;
        return songinfo.currentTab;
    }

    /**
     * Reached from outside through enlargeBitmapFor. Scaling uses filter=false, so it is
     * nearest-neighbour.
     */
    private Bitmap enlargeBitmap(Bitmap bitmap, int padding) {
        Bitmap newBitmap = null;
        if (null != bitmap) {
            // Grows both sides by padding pixels, ignoring aspect. For example, 150x150 with padding 10
            // gives 160x160.
            newBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() + padding),
                    (bitmap.getHeight() + padding), false) ;
        } else {
            // With no bitmap, starts from the placeholder drawable scaled to albumImageSize
            // square, then grows it. So null input yields (albumImageSize + padding) on each side.
            Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.radio_album1_2);
            Bitmap tempBitmap = Bitmap.createScaledBitmap(oldBitmap, albumImageSize,
                    albumImageSize, false);
            newBitmap = Bitmap.createScaledBitmap(tempBitmap, (tempBitmap.getWidth() + padding),
                    (tempBitmap.getHeight() + padding), false) ;
        }
        return newBitmap;
    }

    public static Bitmap setAlbumBitmap(
            GarvolioFMSongInfo garvolioFMSongInfo,Bitmap bitmap) {
        garvolioFMSongInfo.albumBitmap = bitmap;
        return garvolioFMSongInfo.albumBitmap;
    }

    public static Bitmap enlargeBitmapFor(
            GarvolioFMSongInfo garvolioFMSongInfo, Bitmap bitmap, int padding) {
        return garvolioFMSongInfo.enlargeBitmap(bitmap, padding);
    }

    public static Handler getHandler(
            GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.handler;
    }

    public static AlbumInfo setSongInfo(
            GarvolioFMSongInfo garvolioFMSongInfo, AlbumInfo albumInfo) {
        garvolioFMSongInfo.songInfo = albumInfo;
        return garvolioFMSongInfo.songInfo;
    }

    public static boolean setClickable(GarvolioFMSongInfo garvolioFMSongInfo, boolean clickable) {
        garvolioFMSongInfo.clickable = clickable;
        return garvolioFMSongInfo.clickable;
    }

    public static boolean setLoadFinished(GarvolioFMSongInfo garvolioFMSongInfo, boolean loadFinished) {
        garvolioFMSongInfo.loadFinished = loadFinished;
        return garvolioFMSongInfo.loadFinished;
    }

    public static int setPendingTab(GarvolioFMSongInfo songinfo, int tab) {
        songinfo.pendingTab = tab;
        return songinfo.pendingTab;
    }

    /**
     * Reached from outside through shrinkBitmapFor. It mirrors enlargeBitmap but subtracts
     * padding.
     */
    private Bitmap shrinkBitmap(Bitmap bitmap, int padding) {
        Bitmap newBitmap = null;
        if (null!= bitmap) {
            // Shrinks both sides by padding. A padding at or above either side leaves a width or height of
            // zero or less, which createScaledBitmap rejects with an exception.
            newBitmap = Bitmap.createScaledBitmap(bitmap,
                    (bitmap.getWidth() - padding),
                    (bitmap.getHeight() - padding), false) ;
        } else {
            Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.radio_album1_2);
            // With no bitmap, the placeholder is first scaled to albumImageSize square. For
            // example, 150 with padding 10 gives 140x140.
            Bitmap tempBitmap = Bitmap.createScaledBitmap(oldBitmap, albumImageSize,
                    albumImageSize, false);
            newBitmap = Bitmap.createScaledBitmap(tempBitmap,
                    (tempBitmap.getWidth() - padding), (tempBitmap.getHeight() - padding),
                    false) ;
        }
        return newBitmap;
    }

    public static Bitmap setSingerBitmap(GarvolioFMSongInfo garvolioFMSongInfo, Bitmap bitmap) {
        garvolioFMSongInfo.singerBitmap = bitmap;
        return garvolioFMSongInfo.singerBitmap;
    }

    public static Bitmap shrinkBitmapFor(
            GarvolioFMSongInfo garvolioFMSongInfo, Bitmap bitmap, int padding) {
        return garvolioFMSongInfo.shrinkBitmap(bitmap, padding);
    }

    public static RelativeLayout getAlbumPage(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumPage;
    }

    /**
     * Must run after setContentView. findViewById searches the inflated layout, and before
     * inflation the following setOnClickListener calls would throw on null views.
     */
    private void bindViews() {
        tabLayout = (LinearLayout) findViewById(R.id.songinfo_tab_layout);
        backButton = (Button) findViewById(R.id.btn_playviewinfo_back);
        backButton.setOnClickListener(this);
        singerTab = findViewById(R.id.songinfo_tab_title_singer);
        
        singerLayout = (RelativeLayout) findViewById(R.id.songinfo_singer_layout);
        singerImage = (ImageView) findViewById(R.id.songinfo_singer_img);
        singerName = (TextView) findViewById(R.id.tv_singerinfo_name);
        singerDescription = (TextView) findViewById(R.id.tv_singerinfo_description);
        singerProgress =(ProgressBar) findViewById(R.id.singer_img_processbar);
        singerTab.setOnClickListener(this);
        singerImage.setOnClickListener(this);
        // A disabled view does not fire its click listener, so tapping the image does nothing
        // until other code re-enables it. The zoom button stays enabled.
        singerImage.setEnabled(false);
        singerZoomButton = (ImageView) findViewById(R.id.im_singerinfo_zoomin);
        singerZoomButton.setOnClickListener(this);
        
        albumTab =findViewById(R.id.songinfo_tab_title_album);
        
        albumPage = (RelativeLayout)findViewById(R.id.songinfo_album_page);
        albumImage = (ImageView)findViewById(R.id.songinfo_album_img);
        albumDescription =(TextView)findViewById(R.id.tv_albuminfo_description);
        albumName = (TextView)findViewById(R.id.tv_albuminfo_name);
        
        albumProgress = (ProgressBar)findViewById(R.id.album_img_processbar);
        
        

        albumTab.setOnClickListener(this);
        albumImage.setOnClickListener(this);
        albumImage.setEnabled(false);
        albumZoomButton = (ImageView) findViewById(R.id.im_songinfo_zoomin);
        albumZoomButton.setOnClickListener(this);
        // Decodes the full drawable only to read its width, which depends on screen density. The
        // result replaces the shared static size.
        albumImageSize = BitmapFactory.decodeResource(getResources(),
                R.drawable.radio_album1_3).getWidth();

    }

    public static ImageView getAlbumImage(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumImage;
    }

    /**
     * Called from onStart and paired with unregisterReceiver in onStop. A new PlayStateReceiver is
     * created on every start, and the field always holds the one registered last.
     */
    private void registerReceivers() {
        receiver = new PlayStateReceiver(this);
       final IntentFilter filter = new IntentFilter();
       filter.addAction(EventActions.SERVICE_REFRESH_PLAYERVIEW);
       filter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
       filter.addAction(EventActions.DUOMIFM_QUITAPP);
       filter.addAction(EventActions.ALL_PLAY_DONE);
       this.registerReceiver(receiver, filter);
        
    }

    /**
     * The album tab title view, set in bindViews and used only there.
     */
    private View albumTab = null;

    public static ImageView getSingerImage(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerImage;
    }

    /**
     * Clearing both bitmaps first makes later tab clicks treat the images as not loaded until
     * something stores new ones. In this file it is called only through reloadBitmaps.
     */
    private void loadBitmaps() {
        albumBitmap = null;
        singerBitmap = null;
        new SongInfoLoadThread(this).start();

    }

    public static TextView getAlbumDescription(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumDescription;
    }

    public static TextView getAlbumName(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumName;
    }
    
    public static TextView getSingerDescription(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerDescription;
    }

    public static TextView getSingerName(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerName;
    }

    public static AlbumInfo getSongInfo(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.songInfo;
    }

    public static Bitmap getAlbumBitmap(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumBitmap;
    }

    public static ProgressBar getAlbumProgress(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumProgress;
    }

    public static ImageView getAlbumZoomButton(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.albumZoomButton;
    }

    public static Bitmap getSingerBitmap(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerBitmap;
    }

    public static ProgressBar getSingerProgress(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerProgress;
    }

    public static ImageView getSingerZoomButton(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerZoomButton;
    }
    
    public static RelativeLayout getSingerLayout(GarvolioFMSongInfo garvolioFMSongInfo) {
        return garvolioFMSongInfo.singerLayout;
    }

    public static LinearLayout getTabLayout(GarvolioFMSongInfo songinfo) {
        return songinfo.tabLayout;
    }

    public static int getPendingTab(GarvolioFMSongInfo songinfo) {
        return songinfo.pendingTab;
    }

    public static void reloadBitmaps(GarvolioFMSongInfo songinfo) {
        songinfo.loadBitmaps();
    }

    public static int getCurrentTab(GarvolioFMSongInfo songinfo) {
        return songinfo.currentTab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_playviewinfo_back:
            finish();
            break;
        case R.id.songinfo_tab_title_singer:
            // Does nothing if the singer tab is already current or clicks are blocked.
            if (currentTab != 0 && clickable) {
                // Drops any queued messages with what 0 or 2, including the one onCreate posted,
                // so they are not handled after the switch.
                handler.removeMessages(0);
                handler.removeMessages(2);
                currentTab = 0;
                tabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_tab1));
                albumPage.setVisibility(View.GONE);
                singerLayout.setVisibility(View.VISIBLE);

               
                // Only when no singer bitmap is held. The image shows the placeholder scaled to
                // albumImageSize square, is disabled, and its zoom button is hidden.
                if (null == singerBitmap) {
                    singerBitmap = null;
                    singerImage.setImageBitmap(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.radio_album1_2),
                            albumImageSize, albumImageSize, false)) ;
                    singerImage.setEnabled(false);
                    singerZoomButton.setVisibility(View.GONE);
                    // Without song info the progress bar stays hidden and nothing loads. The
                    // thread is started with true and the song's description.
                    if (null != songInfo) {
                        singerProgress.setVisibility(View.VISIBLE);
                        new ImageLoadThread(this, true, songInfo.getDescription()).start();
                    }
                }
            }
            break;
        case R.id.songinfo_tab_title_album:
            // Same guard as the singer tab, for tab 1.
            if (currentTab != 1 && clickable) {
                handler.removeMessages(0);
                handler.removeMessages(2);
                currentTab = 1;
                tabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_tab2));
                
                albumPage.setVisibility(View.VISIBLE);
                singerLayout.setVisibility(View.GONE);
                
             
               
                // The album counterpart: the thread is started with false and getPicUrl, and is
                // skipped when songInfo is null.
                if (null == albumBitmap) {
                    albumImage.setImageBitmap(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.radio_album1_2),
                            albumImageSize, albumImageSize, false)) ;
                    albumImage.setEnabled(false);
                    albumZoomButton.setVisibility(View.GONE);
                    if (null != songInfo) {
                        albumProgress.setVisibility(View.VISIBLE);
                        new ImageLoadThread(this, false, songInfo.getPicUrl()).start();
                    }
                }
            }
            break;
        // The image and its zoom button share one toggle. For example, from zoomState 0 a click
        // hides the name and description, scales singerBitmap (possibly null) with mode 0, sets
        // zoomState to 1 and hides the zoom button.
        case R.id.songinfo_singer_img:
        case R.id.im_singerinfo_zoomin:
            if (0 == zoomState) {
               
                singerDescription.setVisibility(View.GONE);
                singerName.setVisibility(View.GONE);
                new BitmapScaleThread(this, 0, singerBitmap).start();
                zoomState = 1;
                singerZoomButton.setVisibility(View.GONE);
            } else {
                // This branch does not make the name and description visible again.
                new BitmapScaleThread(this, 1, singerBitmap).start();
                zoomState = 0;
                singerZoomButton.setVisibility(View.VISIBLE);
            }
            // Re-applied after either branch so the tab strip still shows the singer tab as
            // selected.
            tabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_tab1));
            break;
        case R.id.songinfo_album_img:
        case R.id.im_songinfo_zoomin:
            if (0 == zoomState) {
               
                albumDescription.setVisibility(View.GONE);
                albumName.setVisibility(View.GONE);
                new BitmapScaleThread(this, 0, albumBitmap).start();
                zoomState = 1;
                albumZoomButton.setVisibility(View.GONE);
            } else {
                new BitmapScaleThread(this, 1, albumBitmap).start();
                zoomState = 0;
                albumZoomButton.setVisibility(View.VISIBLE);
            }
            // Re-applied so the strip still shows the album tab.
            tabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_tab2));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playviewinfo);
        clickable = true;
        // Precondition: the launching intent must carry a bundle extra "expandinfo" holding a
        // serializable "info". Without the bundle, this chain throws.
        songInfo = (AlbumInfo) getIntent()
                        .getBundleExtra("expandinfo")
                            .getSerializable("info");

        bindViews();
        
        // Both start null, so the first tab click treats the images as not loaded.
        albumBitmap = null;
        singerBitmap = null;
        // Starts the first step through the handler with what 2. Tab clicks remove this message if
        // it is still queued.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onStart() {
        // Registers before super.onStart. Each start/stop pair registers and unregisters exactly
        // one receiver.
        registerReceivers();
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(receiver);
        super.onStop();
    }
}
