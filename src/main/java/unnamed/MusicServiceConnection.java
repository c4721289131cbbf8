/*
 * Keeps the static music-service handle in GarvolioFM in step with the bound service: it is set on
 * connect and cleared on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.media.IMusicService;

public class MusicServiceConnection implements ServiceConnection
{
  final GarvolioFM fm;

  public MusicServiceConnection(GarvolioFM fm)
  {
    this.fm = fm;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    // asInterface returns the local object when the service runs in the same process, or otherwise
    // a proxy over the binder.
    GarvolioFM.musicService = IMusicService.Stub.asInterface(binder);
  }

  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    GarvolioFM.musicService = null;
  }
}
