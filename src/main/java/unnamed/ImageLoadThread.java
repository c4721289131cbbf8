/*
 * Loads a song's picture on a worker thread. It prefers a cached file named by a short hash of the
 * trimmed song name and downloads only when that file is absent. The result is stored as the album
 * bitmap when isBig is false or as the singer bitmap when it is true. The handler then receives
 * what 3 if a bitmap was loaded, or what 4 if none was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;

import java.io.File;
import java.io.IOException;

public class ImageLoadThread extends Thread {
    final GarvolioFMSongInfo songInfo;

    private String songName = "";
  private Boolean isBig = null;
    Bitmap bitmap = null;

    public ImageLoadThread(GarvolioFMSongInfo songInfo, Boolean isBig, String songName) {
        this.songInfo = songInfo;
      this.isBig = isBig;
      this.songName = songName;
    }
    
    @Override
    public void run() {
      // Nothing runs until the screen has song info; after that, a blank name skips loading and
      // only reports what 4.
      if(GarvolioFMSongInfo.getSongInfo(songInfo) != null && !songName.trim().equals("")) {
        String albumurl = RecentRadioStore.getInstance(songInfo).getCoverUrl(songInfo, songName.trim(), AppUtils.getScreenWidth(songInfo));
        String filePath = AppConstants.ALBUM_DIR + "/" + AppUtils.getShortHash(songName.trim());
        File f = new File(filePath);
        if(!f.exists()) {
          try {
            // A failed download is logged and leaves bitmap null, so a null bitmap is stored and
            // what 4 is sent.
            bitmap = HttpUtil.downloadBitmap(albumurl, songInfo, true, songName);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }else {
          bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        }

        // isBig must be non-null, since this test unboxes it.
        if(!isBig) {
          if(bitmap != null)
            GarvolioFMSongInfo.setAlbumBitmap(songInfo, bitmap);
          else
            GarvolioFMSongInfo.setAlbumBitmap(songInfo, null);
        }else if (isBig) {
          if(bitmap != null)
            GarvolioFMSongInfo.setSingerBitmap(songInfo, bitmap);
          else
            GarvolioFMSongInfo.setSingerBitmap(songInfo, null);
        }

        if(bitmap != null){
          GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(3);
        }else {
          GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(4);
        }
      }else if(GarvolioFMSongInfo.getSongInfo(songInfo) != null){
        if(songName.trim().equals(""))
          GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(4);
      }
    }
  }
