/*
 * Fetches album info on a worker thread for the playlist entry at the screen's pending tab and
 * stores it on the screen. It then sends what 2 when info was found, or what 7 when the fetch
 * returns null or the playlist is null or empty.
 */
package unnamed;

import com.garvolio.garvolioFMluozhixiang.GarvolioFMSongInfo;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;

 public class SongInfoLoadThread extends Thread {
    final GarvolioFMSongInfo songInfo;

    public SongInfoLoadThread(GarvolioFMSongInfo songInfo) {
      this.songInfo = songInfo;
    }

    @Override
    public synchronized void run() {
      if(MediaService.playlist != null && MediaService.playlist.size() > 0){
          // The pending tab is used directly as the playlist index, so it must point at an
          // existing entry when this runs.
          GarvolioFMSongInfo.setSongInfo(songInfo, AlbumInfoFetcher.fetchAlbumInfo(songInfo, MediaService.playlist.get(GarvolioFMSongInfo.getPendingTab(songInfo)).getSongId()));
          if(GarvolioFMSongInfo.getSongInfo(songInfo) != null)
            GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(2);
          else
            GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(7);
      }else
        GarvolioFMSongInfo.getHandler(songInfo).sendEmptyMessage(7);
    }
  }
