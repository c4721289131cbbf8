/*
 * Reacts to player broadcasts for the song-info screen. A refresh records the play id as the
 * pending tab and reloads bitmaps, either quit action finishes the screen, and the all-played
 * action sends what 7 to the screen's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;

  public class PlayStateReceiver extends BroadcastReceiver {
    final GarvolioFMSongInfo songInfo;

    public PlayStateReceiver(GarvolioFMSongInfo songInfo) {
      this.songInfo = songInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      if(action.equals(EventActions.SERVICE_REFRESH_PLAYERVIEW)) {
        GarvolioFMSongInfo.setPendingTab(songInfo, -1);
        GarvolioFMSongInfo.setPendingTab(songInfo, intent.getIntExtra("PLAY_ID", -1));
        // PLAY_ID defaults to -1 when absent. With a valid id the bitmaps reload at once, and the
        // handler gets what 5 if the current tab is 1, otherwise what 6.
        if(GarvolioFMSongInfo.getPendingTab(songInfo) != -1){
          GarvolioFMSongInfo.reloadBitmaps(songInfo);
          if(GarvolioFMSongInfo.getCurrentTab(songInfo) == 1)
            GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(5);
          else
            GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(6);
        }else{
          // With no play id, the bitmaps are reloaded 800 ms later, posted to the screen's
          // handler so the receiver's thread does not wait.
          GarvolioFMSongInfo.getHandler(songInfo).postDelayed(new Runnable() {
            public void run() {
              GarvolioFMSongInfo.reloadBitmaps(songInfo);
            }
          }, 800);
        }
      }else if(intent.getAction().toString().trim().equals(EventActions.DUOMIFM_QUITAPP) || intent.getAction().toString().trim().equals(EventActions.DUOMIFM_QUITACTIVITY))
        songInfo.finish();
      else if(intent.getAction().toString().trim().equals(EventActions.ALL_PLAY_DONE))
        GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(7);
    }
  }
