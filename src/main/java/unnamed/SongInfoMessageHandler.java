/*
 * Updates the song-info screen's album and singer pages from messages chosen by message.what,
 * reading and writing the screen's views, bitmaps and flags through the activity's static
 * accessors. Case 2 fills both pages' texts and images: a cached bitmap is scaled in, and a
 * missing one gets a placeholder and, if its page is visible and a source string exists, an
 * ImageLoadThread. Cases 3 and 4 end a load: 3 applies the bitmaps that exist, 4 puts placeholders
 * where none arrived, and both set the load-finished flag. Cases 5 and 6 switch tabs, and case 7
 * resets both pages to defaults.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;
import com.garvolio.garvolioFMluozhixiang.R;

public class SongInfoMessageHandler extends Handler {
    final GarvolioFMSongInfo mSongInfo;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread. Because
     * every case edits views, this must be created on the UI thread.
     */
    public SongInfoMessageHandler(GarvolioFMSongInfo songInfo) {
        super();

        mSongInfo = songInfo;
    }

    @Override
    public void handleMessage(Message message) {
        // Handler's own handleMessage does nothing, so this call has no effect on the switch
        // below.
        super.handleMessage(message);

        switch (message.what) {
        // loaded image for the visible page
        case 0:
            // message.obj must be a Bitmap. Which page is visible when the message arrives decides
            // the target: the album image, or else the singer image.
            if (GarvolioFMSongInfo.getAlbumPage(mSongInfo).getVisibility() == View.VISIBLE) {
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap((Bitmap) message.obj);
            } else {
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap((Bitmap) message.obj);
            }
            break;

        case 1:
            // Reveals the image, name and description only on the page that is visible at
            // delivery.
            if (GarvolioFMSongInfo.getAlbumPage(mSongInfo).getVisibility() == View.VISIBLE) {
                GarvolioFMSongInfo.getAlbumDescription(mSongInfo).setVisibility(View.VISIBLE);
                GarvolioFMSongInfo.getAlbumName(mSongInfo).setVisibility(View.VISIBLE);
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setVisibility(View.VISIBLE);
            } else {
                GarvolioFMSongInfo.getSingerDescription(mSongInfo).setVisibility(View.VISIBLE);
                GarvolioFMSongInfo.getSingerName(mSongInfo).setVisibility(View.VISIBLE);
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setVisibility(View.VISIBLE);
            }
            break;

        // show album and singer info of the current song
        case 2:
            // With no current song, no view is touched.
            if (GarvolioFMSongInfo.getSongInfo(mSongInfo) == null) {
                break;
            }
            // Images are scaled to a square of getImageSize() on each side with filtering off (the
            // false argument). A real bitmap enables the image and its zoom button, and the
            // placeholder disables both.
            if (GarvolioFMSongInfo.getAlbumBitmap(mSongInfo) != null) {
                GarvolioFMSongInfo.getAlbumProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(GarvolioFMSongInfo.getAlbumBitmap(mSongInfo),
                                GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false));
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setEnabled(true);
                GarvolioFMSongInfo.getAlbumZoomButton(mSongInfo).setVisibility(View.VISIBLE);
            } else {
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                                R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                                .getImageSize(), false));
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setEnabled(false);
                GarvolioFMSongInfo.getAlbumZoomButton(mSongInfo).setVisibility(View.GONE);
                // A fetch starts only if the album page is showing and the song has a non-empty
                // pic URL. The false flag marks the album load, and its spinner is shown first.
                if (GarvolioFMSongInfo.getAlbumPage(mSongInfo).getVisibility() == View.VISIBLE
                        && GarvolioFMSongInfo.getSongInfo(mSongInfo) != null
                        && !AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getPicUrl())) {
                    GarvolioFMSongInfo.getAlbumProgress(mSongInfo).setVisibility(View.VISIBLE);
                    ImageLoadThread loadThread = new ImageLoadThread(mSongInfo, false, GarvolioFMSongInfo
                            .getSongInfo(mSongInfo).getPicUrl());
                    loadThread.start();
                }
            }

            // Each text falls back to the yetinfo string when its value is null or empty. The
            // album description line shows the album id.
            if (!AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getAlbumName())) {
                GarvolioFMSongInfo.getAlbumName(mSongInfo).setText(GarvolioFMSongInfo.getSongInfo(mSongInfo).getAlbumName());
            } else {
                GarvolioFMSongInfo.getAlbumName(mSongInfo).setText(R.string.yetinfo);
            }

            if (!AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getAlbumId())) {
                GarvolioFMSongInfo.getAlbumDescription(mSongInfo).setText(
                        GarvolioFMSongInfo.getSongInfo(mSongInfo).getAlbumId());
            } else {
                GarvolioFMSongInfo.getAlbumDescription(mSongInfo).setText(R.string.yetinfo);
            }

            // Mirrors the album block for the singer. This bitmap is scaled the same way, and its
            // zoom button follows the same rule.
            if (GarvolioFMSongInfo.getSingerBitmap(mSongInfo) != null) {
                GarvolioFMSongInfo.getSingerProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(GarvolioFMSongInfo.getSingerBitmap(mSongInfo),
                                GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false));
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setEnabled(true);
                GarvolioFMSongInfo.getSingerZoomButton(mSongInfo).setVisibility(View.VISIBLE);
            } else {
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                                R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                                .getImageSize(), false));
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setEnabled(false);
                GarvolioFMSongInfo.getSingerZoomButton(mSongInfo).setVisibility(View.GONE);
                // The singer fetch depends on the singer layout being visible. It passes the
                // song's description as the source string, with flag true.
                if (GarvolioFMSongInfo.getSingerLayout(mSongInfo).getVisibility() == View.VISIBLE
                        && GarvolioFMSongInfo.getSongInfo(mSongInfo) != null
                        && !AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getDescription())) {
                    GarvolioFMSongInfo.getSingerProgress(mSongInfo).setVisibility(View.VISIBLE);
                    ImageLoadThread loadThread = new ImageLoadThread(mSongInfo, true, GarvolioFMSongInfo
                            .getSongInfo(mSongInfo).getDescription());
                    loadThread.start();
                }
            }

            // The singer name and the singer id, shown as the description, use the same yetinfo
            // fallback.
            if (!AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getSingerName())) {
                GarvolioFMSongInfo.getSingerName(mSongInfo).setText(GarvolioFMSongInfo.getSongInfo(mSongInfo).getSingerName());
            } else {
                GarvolioFMSongInfo.getSingerName(mSongInfo).setText(R.string.yetinfo);
            }

            if (!AppUtils.isNullOrEmpty(GarvolioFMSongInfo.getSongInfo(mSongInfo).getSingerId())) {
                GarvolioFMSongInfo.getSingerDescription(mSongInfo).setText(
                        GarvolioFMSongInfo.getSongInfo(mSongInfo).getSingerId());
            } else {
                GarvolioFMSongInfo.getSingerDescription(mSongInfo).setText(R.string.yetinfo);
            }
            break;

        case 3:
            // Only images whose bitmap now exists are replaced. A page without a bitmap keeps its
            // current image and spinner state.
            if (GarvolioFMSongInfo.getAlbumBitmap(mSongInfo) != null) {
                GarvolioFMSongInfo.getAlbumProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(GarvolioFMSongInfo.getAlbumBitmap(mSongInfo),
                                GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false));
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setEnabled(true);
                GarvolioFMSongInfo.getAlbumZoomButton(mSongInfo).setVisibility(View.VISIBLE);
            }

            if (GarvolioFMSongInfo.getSingerBitmap(mSongInfo) != null) {
                GarvolioFMSongInfo.getSingerProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(GarvolioFMSongInfo.getSingerBitmap(mSongInfo),
                                GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false));
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setEnabled(true);
                GarvolioFMSongInfo.getSingerZoomButton(mSongInfo).setVisibility(View.VISIBLE);
            }
            // Set whether or not either bitmap was applied.
            GarvolioFMSongInfo.setLoadFinished(mSongInfo, true);
            break;

        case 4:
            // The complement of case 3: only pages still without a bitmap get the disabled
            // placeholder, so images that did load are left intact.
            if (GarvolioFMSongInfo.getAlbumBitmap(mSongInfo) == null) {
                GarvolioFMSongInfo.getAlbumProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                                R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                                .getImageSize(), false));
                GarvolioFMSongInfo.getAlbumImage(mSongInfo).setEnabled(false);
                GarvolioFMSongInfo.getAlbumZoomButton(mSongInfo).setVisibility(View.GONE);
            }

            if (GarvolioFMSongInfo.getSingerBitmap(mSongInfo) == null) {
                GarvolioFMSongInfo.getSingerProgress(mSongInfo).setVisibility(View.GONE);
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap(
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                                R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                                .getImageSize(), false));
                GarvolioFMSongInfo.getSingerImage(mSongInfo).setEnabled(false);
                GarvolioFMSongInfo.getSingerZoomButton(mSongInfo).setVisibility(View.GONE);
            }
            GarvolioFMSongInfo.setLoadFinished(mSongInfo, true);
            break;

        // switch to the album tab
        case 5:
            // The album tab uses radio_tab2 and records tab 1. The singer tab in case 6 uses
            // radio_tab1 and records tab 0.
            GarvolioFMSongInfo.getTabLayout(mSongInfo).setBackgroundDrawable(
                    mSongInfo.getResources().getDrawable(R.drawable.radio_tab2));
            GarvolioFMSongInfo.getAlbumPage(mSongInfo).setVisibility(View.VISIBLE);
            GarvolioFMSongInfo.getSingerLayout(mSongInfo).setVisibility(View.GONE);

            GarvolioFMSongInfo.getAlbumName(mSongInfo).setVisibility(View.VISIBLE);
            GarvolioFMSongInfo.getAlbumDescription(mSongInfo).setVisibility(View.VISIBLE);

            GarvolioFMSongInfo.setCurrentTab(mSongInfo, 1);
            break;

        // switch to the singer tab
        case 6:
            GarvolioFMSongInfo.getTabLayout(mSongInfo).setBackgroundDrawable(
                    mSongInfo.getResources().getDrawable(R.drawable.radio_tab1));
            GarvolioFMSongInfo.getAlbumPage(mSongInfo).setVisibility(View.GONE);
            GarvolioFMSongInfo.getSingerLayout(mSongInfo).setVisibility(View.VISIBLE);
            GarvolioFMSongInfo.getSingerDescription(mSongInfo).setVisibility(View.VISIBLE);
            GarvolioFMSongInfo.getSingerName(mSongInfo).setVisibility(View.VISIBLE);

            GarvolioFMSongInfo.setCurrentTab(mSongInfo, 0);
            break;

        // reset both pages to their defaults
        case 7:
            // Nulling both bitmaps makes later cases 2, 3 and 4 treat the pages as not loaded.
            // Texts return to the albuminfo, singerinfo and constantdescription strings.
            GarvolioFMSongInfo.getAlbumProgress(mSongInfo).setVisibility(View.GONE);
            GarvolioFMSongInfo.setAlbumBitmap(mSongInfo, null);
            GarvolioFMSongInfo.getAlbumImage(mSongInfo).setImageBitmap(
                    Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                            R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                            .getImageSize(), false));
            GarvolioFMSongInfo.getAlbumImage(mSongInfo).setEnabled(false);
            GarvolioFMSongInfo.getAlbumZoomButton(mSongInfo).setVisibility(View.GONE);
            GarvolioFMSongInfo.getAlbumName(mSongInfo).setText(mSongInfo.getResources().getString(R.string.albuminfo));
            GarvolioFMSongInfo.getAlbumDescription(mSongInfo).setText(
                    mSongInfo.getResources().getString(R.string.constantdescription));

            GarvolioFMSongInfo.getSingerProgress(mSongInfo).setVisibility(View.GONE);
            GarvolioFMSongInfo.setSingerBitmap(mSongInfo, null);

            GarvolioFMSongInfo.getSingerImage(mSongInfo).setImageBitmap(
                    Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mSongInfo.getResources(),
                            R.drawable.radio_album1_2), GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo
                            .getImageSize(), false));
            GarvolioFMSongInfo.getSingerImage(mSongInfo).setEnabled(false);
            GarvolioFMSongInfo.getSingerZoomButton(mSongInfo).setVisibility(View.GONE);
            GarvolioFMSongInfo.getSingerName(mSongInfo).setText(mSongInfo.getResources().getString(R.string.singerinfo));
            GarvolioFMSongInfo.getSingerDescription(mSongInfo).setText(
                    mSongInfo.getResources().getString(R.string.constantdescription));
            break;

        default:
            break;
        }

    }
}
