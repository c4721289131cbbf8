/*
 * Defines the playback control contract between clients and the music service, along with the
 * binder code that carries it across processes. A client gets an implementation through
 * Stub.asInterface, which returns either the service's own Stub object or a Proxy. Each Proxy
 * method writes the interface token and its arguments into a Parcel, sends a numbered transaction,
 * then reads an exception header and any result. Stub.onTransact decodes the same number, checks
 * the token, calls the matching abstract method and writes the reply in the order the Proxy reads
 * it, so both sides must change together.
 */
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
public interface IMusicService extends IInterface {
	/**
	 *  播放当前的歌曲
	 * 
	 */
	void play() throws RemoteException;
	
	/**
	 * 停止当前播放
	 * @throws RemoteException
	 */
	void stop() throws RemoteException;

	/** 
	 * 设置播放列表和电台
	 * @param playlist 播放列表
	 * @param sourceId 源ID
	 * @param zoneId 区域id
	 * @throws RemoteException
	 */
	void setPlaylist(List playlist, String sourceId, String zoneId) throws RemoteException;

	/**
	 * 是否播放音乐
	 */
	boolean isPlaying() throws RemoteException;

	/**
	 * 暂停
	 * 
	 */
	void pause() throws RemoteException;

	/**
	 * 播放下一首
	 * @throws RemoteException
	 */
	void playNext() throws RemoteException;

	/**
	 * 获取当前的播放位置
	 */
	int getPosition() throws RemoteException;

	/**
	 * 获取播放时间
	 * @throws RemoteException
	 */
	int getDuration() throws RemoteException;

	/**
	 * Remote getter whose number the service fills from player.getStartDelay().
	 */
	long getStartDelay() throws RemoteException;

	/**
	 * Remote getter whose number the service fills from player.getStallCount().
	 */
	int getStallCount() throws RemoteException;

	/**
	 * 音乐service接口
	 */
	public static abstract class Stub extends Binder
		implements IMusicService
	{
		/**
		 * Registering this object under the descriptor lets queryLocalInterface on this binder
		 * return it, which is what asInterface relies on to skip parceling for callers in the same
		 * process.
		 */
		public Stub()
		{
			attachInterface(this, "com.garvolio.garvolioFMluozhixiang.media.IMusicService");
		}

		/**
		 * Returns null for a null binder. Returns the object itself when the binder lives in this
		 * process and implements the interface. Otherwise returns a Proxy that marshals every call
		 * into a transaction.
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
					service = new Proxy(binder);
			}
			return service;
		}

		/**
		 * The stub is its own binder, so handing it out, for example from a service's onBind,
		 * exposes this object directly.
		 */
		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException
		{
			boolean handled;
			// Codes map as follows: 1 play, 2 isPlaying, 3 pause, 4 playNext, 5 setPlaylist, 6
			// getPosition, 7 getDuration, 8 getStartDelay, 9 getStallCount, 10 stop. Each numbered
			// case checks the token first, so a parcel written for another interface fails with a
			// SecurityException before any method runs.
			switch (code)
			{
			case 1:
				data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
				play();
				// The no-exception marker must come before any result, because the proxy calls
				// readException before reading a value.
				reply.writeNoException();
				handled = true;
				break;
			case 2:
			{
				data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
				boolean playing = isPlaying();
				reply.writeNoException();
				// True travels as the int 1 and false as 0; the proxy treats any nonzero value as
				// true.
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
				// Arguments are read in the order the proxy writes them: the typed list of
				// FMSongDetailInfo rebuilt through its CREATOR, then sourceId, then zoneId. A list
				// written as null comes back as null rather than empty.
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
				long l = getStartDelay();
				reply.writeNoException();
				// This is the only eight-byte reply, so the proxy must read it with readLong to
				// stay in step.
				reply.writeLong(l);
				handled = true;
				break;
			}
			case 9:
			{
				data.enforceInterface("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
				int i = getStallCount();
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
			// INTERFACE_TRANSACTION is the descriptor query; it carries no token to enforce.
			case INTERFACE_TRANSACTION:
				reply.writeString("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
				handled = true;
				break;
			default:
				// Unknown codes fall through to Binder's default handling, which reports them as
				// not handled.
				handled = super.onTransact(code, data, reply, flags);
				break;
			}
			return handled;
		}

		/**
		 * Client-side proxy that turns each call into a binder transaction; each method's code must equal
		 * the matching case in Stub.onTransact.
		 */
		private static class Proxy
			implements IMusicService
		{
			/**
			 * All transactions are sent to this binder, and asBinder returns it as well.
			 */
			private IBinder remote;

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			public IBinder asBinder()
			{
				return this.remote;
			}

			public int getStallCount()
				throws RemoteException
			{
				// Both parcels come from the system pool. They go back in the finally block even
				// when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
					// Flag 0 makes a two-way call, so the calling thread blocks until the service
					// side has written its reply.
					this.remote.transact(9, data, reply, 0);
					// Rethrows an exception the service side wrote into the reply, so a remote
					// failure surfaces here rather than as a misread value.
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

			public long getStartDelay()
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
					// Any nonzero int counts as playing, matching the 1/0 encoding on the stub
					// side.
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

			public void setPlaylist(List playlist, String sourceId, String zoneId)
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
					// The write order here (token, list, sourceId, zoneId) must match the reads in
					// onTransact case 5. writeTypedList stores the size first and then each
					// element, or -1 for a null list.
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

			public void stop()
				throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.garvolio.garvolioFMluozhixiang.media.IMusicService");
					// stop uses code 10, the highest one, even though it is declared second in the
					// interface; the codes follow onTransact, not declaration order.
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
	}
}
