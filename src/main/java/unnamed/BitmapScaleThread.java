/*
 * Animates a cover image on a worker thread by posting scaled bitmaps to the song-info screen's
 * handler as what-0 messages, one frame per message. Mode 0 grows the image in 55-pixel steps
 * toward a size derived from the screen width and disables clicks before each frame. Any other
 * mode shrinks the image in 55-pixel steps down to the screen's standard image size, re-enables
 * clicks at the final frame and then sends what 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;

public class BitmapScaleThread extends Thread {
  final GarvolioFMSongInfo songInfo;
    public int mode = 0;
    public Bitmap sourceBitmap;

    public BitmapScaleThread(GarvolioFMSongInfo songInfo, int mode, Bitmap bitmap) {
        this.songInfo = songInfo;
      this.sourceBitmap = bitmap;
      this.mode = mode;
    }
    
    @Override
    public synchronized void run() {
      if(mode == 0){
        int imgSize = 0;
        // The target edge comes from the display width: 480 gives 420, 320 gives 280, 240 gives
        // 213 and 640 gives 550; other widths above 480 lose 60, and widths below 240 lose 27.
        int max_size = 0;
        Bitmap scaledBmp = null;
        if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 480)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 60;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 320)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 40;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 240)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 27;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 640)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 90;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth()  >480)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 60;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() < 240)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 27;
        do {
          // The size passed starts at -60 and rises by 55 per frame. At width 480 (max 420) the
          // frames use -60, -5, 50 … 325 until imgSize reaches 440, unless a frame's width reaches
          // 420 sooner.
          scaledBmp = GarvolioFMSongInfo.enlargeBitmapFor(songInfo, sourceBitmap, imgSize - 60);
          Message msg = new Message();
          msg.what = 0;
          msg.obj = scaledBmp;
          GarvolioFMSongInfo.setClickable(songInfo, false);
          GarvolioFMSongInfo.getHandler(songInfo).sendMessage(msg);
          imgSize += 55;
        } while(scaledBmp.getWidth() < max_size && imgSize <= max_size);
        // With imgSize 440 the test is 380 % 60 = 20, so one more frame, exactly max_size square,
        // is sent to end on the target size.
        if((imgSize - 60) % 60 > 0) {
          Bitmap lastBmp = Bitmap.createScaledBitmap(sourceBitmap, max_size, max_size, false);
          Message msg = new Message();
          msg.what = 0;
          msg.obj = lastBmp;
          GarvolioFMSongInfo.setClickable(songInfo, false);
          GarvolioFMSongInfo.getHandler(songInfo).sendMessage(msg);
        }
      }else{
        int imgSize = 0;
        int max_size = 0;
        Bitmap scaledBmp = null;
        if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 480)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 60;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 320)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 40;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 240)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 27;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() == 640)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 90;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth()  >480)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 60;
        else if(songInfo.getWindowManager().getDefaultDisplay().getWidth() < 240)
          max_size = songInfo.getWindowManager().getDefaultDisplay().getWidth() - 27;
        // Each pass calls shrinkBitmapFor with imgSize, which grows by 55, while max_size minus
        // imgSize is still at least the standard image size.
        while((max_size - imgSize) >= GarvolioFMSongInfo.getImageSize()) {
          scaledBmp = GarvolioFMSongInfo.shrinkBitmapFor(songInfo, sourceBitmap, imgSize);
          if((max_size - imgSize) > GarvolioFMSongInfo.getImageSize()) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = scaledBmp;
            GarvolioFMSongInfo.getHandler(songInfo).sendMessage(msg);
            imgSize += 55;
          }else {
            GarvolioFMSongInfo.setClickable(songInfo, true);
              scaledBmp = Bitmap.createScaledBitmap(sourceBitmap, GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = scaledBmp;
            GarvolioFMSongInfo.getHandler(songInfo).sendMessage(msg);
            break;
          }
        }
        // This is reached when the gap fell below the standard size, including when max_size was
        // smaller from the start, so the final standard-size frame is sent exactly once on either
        // path.
        if((max_size - imgSize) < GarvolioFMSongInfo.getImageSize()) {
          GarvolioFMSongInfo.setClickable(songInfo, true);
            scaledBmp = Bitmap.createScaledBitmap(sourceBitmap, GarvolioFMSongInfo.getImageSize(), GarvolioFMSongInfo.getImageSize(), false);
          Message msg = new Message();
          msg.what = 0;
          msg.obj = scaledBmp;
          GarvolioFMSongInfo.getHandler(songInfo).sendMessage(msg);
        }
        // What 1 tells the handler the shrinking sequence is over.
        GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(1);
      }
    }
  }
