package com.garvolio.garvolioFMluozhixiang.media;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client-side proxy that turns each call into a binder transaction; each method's code must equal
 * the matching case in IMusicService$Stub.onTransact.
 */
class IMusicService$Stub$Proxy
  implements IMusicService
{
  private IBinder remote;

  IMusicService$Stub$Proxy(IBinder remote)
  {
    this.remote = remote;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  /**
   * Transaction code 9; the reply carries one int after the exception header.
   */
  public int getBufferPercent()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      // The token must be written first, because the stub calls enforceInterface on it before it
      // reads anything else.
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(9, data, reply, 0);
      // Rethrows any exception the service recorded, so it must come before the result is read.
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      // Both parcels go back to the pool whether the call succeeds or throws, and must not be used
      // after this.
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 8; the reply holds a long, so it is read with readLong to match the stub's
   * writeLong.
   */
  public long getCacheSize()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(8, data, reply, 0);
      reply.readException();
      long l = reply.readLong();
      return l;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 7.
   */
  public int getDuration()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(7, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 6.
   */
  public int getPosition()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(6, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      return i;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 2; the boolean travels as an int, and any nonzero value means true.
   */
  public boolean isPlaying()
    throws RemoteException
  {
    boolean bool = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      int i = reply.readInt();
      if (i != 0)
        bool = true;
      return bool;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 3; there is no result beyond the exception header.
   */
  public void pause()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 1.
   */
  public void play()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 4.
   */
  public void playNext()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(4, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 5; the arguments are written in the order list, sourceId, zoneId, and the
   * stub reads them back in that same order.
   */
  public void setPlaylist(List playlist, String sourceId, String zoneId)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      // The list is sent as typed parcelables, and the stub rebuilds it as FMSongDetailInfo items,
      // so every element must be of that type.
      data.writeTypedList(playlist);
      data.writeString(sourceId);
      data.writeString(zoneId);
      this.remote.transact(5, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  /**
   * Transaction code 10, which is the last one even though stop is declared second in the
   * interface.
   */
  public void stop()
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
      this.remote.transact(10, data, reply, 0);
      reply.readException();
      return;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
