package com.garvolio.garvolioFMluozhixiang.media;

import android.os.IInterface;
import android.os.RemoteException;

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
	 * Remote getter whose number the service fills from player.getStartDelay(), so the value does
	 * not measure any cache.
	 */
	long getCacheSize() throws RemoteException;

	/**
	 * Remote getter whose number the service fills from player.getStallCount(), so the value is
	 * not a percentage.
	 */
	int getBufferPercent() throws RemoteException;

}
