/*
 * A search page view. A click on the button starts a search, and the result methods switch the
 * page between the hint, the no-result image and the result list. The SongInfo list is shared by
 * the adapter, the row click handler and a background cover loader. The loader reads the list
 * under the view's lock and passes each cover back through the handler, which stores it in bitmaps
 * by row and refreshes the adapter. showResults restarts loading by posting message 34, which
 * sizes bitmaps to the list and starts a new loader thread. initViews must run first, because the
 * result methods use the views and adapter it creates.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.RecentRadioStore;
import unnamed.RadioManager;
import unnamed.SongInfo;

public class MusicSearchView extends FrameLayout
{
    private static String TAG = "MusicSearchView";
    private View hintView;
    private ImageView noResultView;
    /**
     * Raw list of SongInfo results, null until setSongs gives one. The adapter, the row click
     * handler and the cover loader all index into it by row position, so its order decides which
     * cover lands on which row.
     */
    public ArrayList songs = null;
    /**
     * True from a search click until showResults, showError or resetResults runs. While it is set,
     * resetResults keeps the current results instead of clearing them.
     */
    private boolean loading;
    private ListView listView;
    private Button searchButton;
    Context context;
    /**
     * One cover per row, indexed like songs. It is null until the first message 34 and is then
     * sized to the list as it was at that moment, so a later, longer list can outrun it.
     */
    Bitmap[] bitmaps;
    SongSearchAdapter adapter;
    /**
     * The current cover loader. It is replaced by a new thread each time message 34 is handled.
     */
    Thread imageLoadThread = null;
    /**
     * Walks the songs in order and posts each cover to the handler as message 33 with its row
     * position. It reads songs from this thread while the UI thread may replace or clear the list,
     * so both hold the view's lock for that.
     */
    public Runnable imageLoader = new Runnable() {
        public void run() {
            // The width is read once per run and passed to getImageUrlBySize, which picks an image
            // address sized for this screen.
            int screenWidth = AppUtils.getScreenWidth(context);
            // The loop has no upper bound here. Each pass re-reads the list size under the lock
            // and returns when the list is null or the index has passed its end, so clearing the
            // list ends the loop at the next pass.
            for (int j = 0; ; j++) {
                SongInfo song;
                // Only the read of one song is locked. The download below runs outside the lock,
                // so setSongs and resetResults are not held up by the network.
                synchronized (MusicSearchView.this) {
                    if (songs == null || j >= songs.size())
                        return;
                    song = (SongInfo) songs.get(j);
                }
                try {
                    String url = RecentRadioStore.getInstance(context)
                            .getImageUrlBySize(context,
                                    song.getImageUrl(), screenWidth);

                    // Covers are cached under RADIO_ICON_DIR, named by a short hash of the sized
                    // address. When that file exists it is decoded locally and no download is
                    // made.
                    String filePath = AppConstants.RADIO_ICON_DIR + "/"
                            + AppUtils.getShortHash(url);
                    File file = new File(filePath);
                    Bitmap bm = null;
                    if (!file.exists()) {
                        bm = HttpUtil.downloadBitmap(url, context, false, song.getImageUrl());

                    } else {
                        bm = BitmapFactory.decodeFile(filePath);
                    }
                    // A null bitmap sends nothing, so that row keeps the default cover.
                    if (bm != null) {
                        Bundle bundle = new Bundle();
                        // The row index travels in the message data so the handler can place the
                        // cover; the bitmap itself goes in obj.
                        bundle.putInt("position", j);
                        Message msg = new Message();
                        msg.what = 33;
                        msg.obj = bm;
                        msg.setData(bundle);
                        // The cover goes to the handler instead of touching bitmaps or the adapter
                        // here, so both are changed only on the thread whose looper the handler
                        // belongs to.
                        handler.sendMessage(msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this view.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // a cover image has been loaded for one row
                case 33:
                    Bundle bundle = msg.getData();
                    int position = bundle.getInt("position");
                    // Covers can arrive after the results were cleared or swapped, so stale or
                    // out-of-range positions are dropped; the covers array may be shorter than a
                    // new list.
                    if (songs == null)
                    {
                        break;
                    }
                    if (position >= bitmaps.length)
                    {
                        break;
                    }
                    // notifyDataSetChanged makes the list redraw its visible rows, and getView
                    // then picks this bitmap for the row.
                    bitmaps[position] = (Bitmap) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                // (re)start loading the cover images
                case 34:
                    // Covers from the previous run are dropped, and a fresh array sized to the
                    // current list is made. This reads songs.size(), so it relies on showResults
                    // posting 34 only for a non-empty list.
                    bitmaps = null;
                    bitmaps = new Bitmap[songs.size()];
                    // A loader that is still running is interrupted and the field is replaced, so
                    // the new thread starts again from index 0.
                    if (imageLoadThread != null)
                    {
                        imageLoadThread.interrupt();
                    }
                    imageLoadThread = null;
                    imageLoadThread = new Thread(imageLoader);
                    imageLoadThread.start();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every constructor stores the context; the loader and adapter both need it.
     */
    public MusicSearchView(Context context)
    {
        super(context);
        this.context = context;
    }

    public MusicSearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public MusicSearchView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Sets the page up: the query box and button, the hint, the no-result image and the result
     * list. A tapped result plays like a radio on the channel page.
     */
    public void initViews()
    {
        // Inflates the page into this FrameLayout itself. setSongs, resetResults, showError and
        // showResults all use fields set here, so this must run before any of them.
        LayoutInflater.from(context).inflate(R.layout.music_search, this);
        hintView = findViewById(R.id.search_hint);
        noResultView = (ImageView) findViewById(R.id.search_no_result);
        listView = (ListView) findViewById(R.id.search_result_list);
        searchButton = (Button) findViewById(R.id.search_button);
        final EditText queryText = (EditText) findViewById(R.id.search_input);
        adapter = new SongSearchAdapter();
        // The adapter reaches songs, bitmaps and context through this back reference.
        adapter.searchView = this;
        listView.setAdapter(adapter);
        searchButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // The button stays disabled and loading stays set until showResults, showError or
                // resetResults clears them. The query is trimmed of surrounding spaces before it
                // is handed to RadioManager.startSearch.
                loading = true;
                searchButton.setEnabled(false);
                ((Activity) context).showDialog(1);
                RadioManager.startSearch(context, queryText.getText().toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The checks run in order. With no network, the network error dialog shows. On a
                // connection that is not Wi-Fi while the Wi-Fi-only setting is on, the Wi-Fi-only
                // dialog shows. Only otherwise is dialog 0 shown and the detail load started for
                // the tapped song.
                if (!HttpUtil.isNetworkConnected(context)) {
                    AppUtils.showNetworkErrorDialog(context);
                } else if (!HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context)) {
                    AppUtils.showWifiOnlyDialog(context);
                } else {
                    ((Activity) context).showDialog(0);
                    // The song is taken from songs by list position, because the adapter's getItem
                    // returns null.
                    SongInfo radio = (SongInfo) songs.get(position);
                    RadioManager.startDetailLoad(context, radio.getSourceUrl(), radio.getSongId(),
                            Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(30));
                    // The saved id joins "FM3.", the source address and the song id with dots. For
                    // source address "s" and song id "9" it is "FM3.s.9".
                    AppSettings.setRadioRoadIds(context, "FM3." + radio.getSourceUrl() + "." + radio.getSongId());
                }
            }
        });
    }

    /**
     * Synchronized so the swap cannot land between the loader's size check and its get. Covers are
     * not reloaded here and bitmaps keeps its old contents; loading starts again only when
     * showResults posts message 34.
     */
    public synchronized void setSongs(ArrayList songs)
    {
        this.songs = songs;
        adapter.notifyDataSetChanged();
        if (imageLoadThread != null)
        {
            imageLoadThread.interrupt();
        }
    }

    /**
     * Clears the list and returns to the hint only when a list exists and no search is loading.
     * The button is re-enabled and loading is cleared in every case.
     */
    public void resetResults()
    {
        if (imageLoadThread != null)
        {
            imageLoadThread.interrupt();
        }
        if ((this.songs != null) && (!this.loading))
        {
            synchronized (this)
            {
                // clear() empties the same list object the loader reads, so the loader's next size
                // check ends its loop.
                this.songs.clear();
            }
            this.adapter.notifyDataSetChanged();
            this.listView.setVisibility(View.GONE);
            this.hintView.setVisibility(View.VISIBLE);
            this.noResultView.setVisibility(View.GONE);
        }
        this.searchButton.setClickable(true);
        this.searchButton.setEnabled(true);
        this.loading = false;
    }

    /**
     * A failed search goes back to the hint and lets the user search again.
     */
    public void showError()
    {
        this.searchButton.setEnabled(true);
        this.loading = false;
        this.listView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.hintView.setVisibility(View.VISIBLE);
    }

    /**
     * With a null or empty list, it shows the no-result image and returns early, leaving the hint
     * and list visibility as they were.
     */
    public void showResults()
    {
        this.loading = false;
        this.searchButton.setClickable(true);
        this.searchButton.setEnabled(true);
        if ((this.songs == null) || (this.songs.size() == 0))
        {
            this.noResultView.setVisibility(View.VISIBLE);
            return;
        }
        this.hintView.setVisibility(View.GONE);
        this.noResultView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
        // Setting the adapter again makes the list rebind to it before the notify.
        this.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (this.imageLoadThread != null)
        {
            this.imageLoadThread.interrupt();
        }
        // Removing any pending 34 messages before sending one folds repeated calls into a single
        // loader restart.
        this.handler.removeMessages(34);
        this.handler.sendEmptyMessage(34);
    }

    /**
     * Rows come straight from the outer view's songs and bitmaps. getItem returns null and
     * getItemId returns 0, so callers must read songs by position, not the adapter's items.
     */
    class SongSearchAdapter extends BaseAdapter
    {
        class ViewHolder
        {
            public ImageView coverView;
            public TextView titleView;

            ViewHolder() {
            }
        }

        MusicSearchView searchView;
        /**
         * A single field reused by every getView call; it only holds the holder of the row being
         * bound.
         */
        private ViewHolder holder;

        public int getCount()
        {
            return this.searchView.songs == null ? 0 : this.searchView.songs.size();
        }

        public Object getItem(int paramInt)
        {
            return null;
        }

        public long getItemId(int paramInt)
        {
            return 0L;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            // A new row is inflated without a parent, and its holder is stored as the tag. A
            // recycled row gets its holder back from the tag, which skips the findViewById calls.
            if (paramView == null) {
                paramView = ((LayoutInflater) this.searchView.context
                        .getSystemService("layout_inflater")).inflate(
                        R.layout.song_search_row, null);
                this.holder = new ViewHolder();
                this.holder.titleView = ((TextView) paramView
                        .findViewById(R.id.tv_search_name));
                this.holder.coverView = ((ImageView) paramView
                        .findViewById(R.id.iv_search_display));
                paramView.setTag(this.holder);
            } else {
                this.holder = ((ViewHolder) paramView.getTag());
            }
            this.holder.titleView.setText(((SongInfo) this.searchView.songs
                    .get(paramInt)).getTitle());
            // Four cases pick the cover. No bitmaps yet, a row past the end of bitmaps, an empty
            // image address, or a cover not loaded yet all show the default album image. Only a
            // stored bitmap is shown. With bitmaps of length 5, row 7 gets the default.
            if (this.searchView.bitmaps == null) {
                this.holder.coverView.setImageBitmap(BitmapFactory
                        .decodeResource(this.searchView.context
                                        .getResources(),
                                R.drawable.radio_default_album));
            } else if ((this.searchView.bitmaps.length <= paramInt)
                    || (((SongInfo) this.searchView.songs.get(paramInt))
                    .getImageUrl().equals(""))) {
                this.holder.coverView.setImageBitmap(BitmapFactory
                        .decodeResource(this.searchView.context
                                        .getResources(),
                                R.drawable.radio_default_album));
            } else if (this.searchView.bitmaps[paramInt] != null) {
                this.holder.coverView
                        .setImageBitmap(this.searchView.bitmaps[paramInt]);
            } else {
                this.holder.coverView.setImageBitmap(BitmapFactory
                        .decodeResource(this.searchView.context
                                        .getResources(),
                                R.drawable.radio_default_album));
            }
            return paramView;
        }
    }
}
