package com.garvolio.garvolioFMluozhixiang.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;

import java.util.List;

/**
 * 音乐service接口
 */
public abstract class IMusicService$Stub extends Binder
  implements IMusicService
{
  /**
   * Registers this object under the descriptor, so a binder in the same process gives it back from
   * queryLocalInterface.
   */
  public IMusicService$Stub()
  {
    attachInterface(this, "com.garvolio.garvolioFMluozhixiang.media.IMusicService");
  }

  /**
   * A null binder gives null. A binder in the same process gives the object itself, so calls
   * happen directly. Any other binder is wrapped in a proxy.
   */
  public static IMusicService asInterface(IBinder binder)
  {
    IMusicService service;
    if (binder == null)
    {
      service = null;
    }
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      if ((localInterface != null) && ((localInterface instanceof IMusicService)))
        service = (IMusicService)localInterface;
      else
        service = new IMusicService$Stub$Proxy(binder);
    }
    return service;
  }

  public IBinder asBinder()
  {
    return this;
  }

  /**
   * Dispatches by transaction code; these codes must stay equal to the ones the proxy sends.
   */
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean handled;
    switch (code)
    {
    case 1:
      // Throws SecurityException if the caller wrote a different interface token.
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      play();
      reply.writeNoException();
      handled = true;
      break;
    case 2:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      boolean playing = isPlaying();
      reply.writeNoException();
      reply.writeInt(playing ? 1 : 0);
      handled = true;
      break;
    }
    case 3:
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      pause();
      reply.writeNoException();
      handled = true;
      break;
    case 4:
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      playNext();
      reply.writeNoException();
      handled = true;
      break;
    case 5:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      // Reads the arguments in the order the proxy wrote them: list, then sourceId, then zoneId.
      List playlist = data.createTypedArrayList(FMSongDetailInfo.CREATOR);
      String sourceId = data.readString();
      String zoneId = data.readString();
      setPlaylist(playlist, sourceId, zoneId);
      reply.writeNoException();
      handled = true;
      break;
    }
    case 6:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      int k = getPosition();
      reply.writeNoException();
      reply.writeInt(k);
      handled = true;
      break;
    }
    case 7:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      int j = getDuration();
      reply.writeNoException();
      reply.writeInt(j);
      handled = true;
      break;
    }
    case 8:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      long l = getCacheSize();
      reply.writeNoException();
      reply.writeLong(l);
      handled = true;
      break;
    }
    case 9:
    {
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      int i = getBufferPercent();
      reply.writeNoException();
      reply.writeInt(i);
      handled = true;
      break;
    }
    case 10:
      data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      stop();
      reply.writeNoException();
      handled = true;
      break;
    // 1598968902 is IBinder.INTERFACE_TRANSACTION, the descriptor query; it carries no token to
    // enforce.
    case 1598968902:
      reply.writeString("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      handled = true;
      break;
    default:
      // Codes the switch does not know go to Binder, which returns false for them.
      handled = super.onTransact(code, data, reply, flags);
      break;
    }
    return handled;
  }
}
