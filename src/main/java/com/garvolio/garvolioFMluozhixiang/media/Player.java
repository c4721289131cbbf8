/*
 * Plays the partly downloaded track file through one static MediaPlayer while PlayThread keeps
 * writing to it. play() resets the shared counters and flags, tears down the old player and
 * download, and starts a new PlayThread. That thread and PlayerHandler then call prepare() through
 * handler messages. Each prepare runs onPrepared, then a seek, then onSeekComplete, which starts
 * sound and schedules the once-a-second buffering check. When playback runs out of data,
 * onCompletion either moves to the next track or schedules message 2 to prepare again once more
 * data has arrived. Most state is static and shared with PlayThread and PlayerHandler.
 */
package com.garvolio.garvolioFMluozhixiang.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;

import unnamed.AppSettings;
import unnamed.EventActions;
import unnamed.HttpUtil;

public class Player implements OnCompletionListener,
		OnPreparedListener, OnSeekCompleteListener 
{
	/**
	 * Non-null while a download session exists. stop() and handler messages 1 and 3 test this.
	 */
	static PlayThread downloadThread;
	public static MediaPlayer mp;
	static boolean isPaused;
	/**
	 * Milliseconds that onPrepared seeks to. A nonzero value also makes prepare() build a new
	 * MediaPlayer.
	 */
	static int seekToPos = 0;
	/**
	 * One Intent is reused for most broadcasts. Its action is overwritten each time, but extras
	 * put on it earlier stay for later broadcasts.
	 */
	static Intent intent;
	static Context context;
	static File tempMp3;
	static RandomAccessFile rndInput;
	static boolean downloadRunning = false;
	static boolean needsFirstPrepare = false;
	private static String TAG = "Player";

	static  String  lastAudioKey = null;
	public  static  String  lastMetaKey = null;
	static long startTime = 0;
	private static long soundStartTime = 0;			//when the current track's sound started
	/**
	 * Set by play() and cleared at the first seek completion, so soundStartTime records only the
	 * first start of each track.
	 */
	private static boolean awaitingSoundStart = false;
	/**
	 * Counts completions that happen before the whole file is downloaded; play() zeroes it.
	 */
	private static int stallCount = 0;	 
	
	static int bytesDownloaded = 0;
	static int read = 0;
	/**
	 * readMark holds bytesDownloaded at the first prepare; bytesTotal holds the server's content
	 * length.
	 */
	static int readMark = 0;
	static int bytesTotal = 0;
	static boolean buffering = false;
	/**
	 * The bytesDownloaded value at a stall that happened while buffering was set. Message 2 waits
	 * until 64 KiB past it.
	 */
	static int bufferToError = 0;

	public static boolean playing;
	
	private static Player instance;
	
	private Player()
	{
		try 
		{
			mp = new MediaPlayer();	
		    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setOnPreparedListener(this);
		    mp.setOnCompletionListener(this);
		    mp.setOnSeekCompleteListener(this);
		    
		} 
		catch (Exception e) 
		{
		}
	}
	
	/**
	 * A new instance, and with it a new handler, is built when none exists or when stop() has
	 * nulled mp. The context is replaced on every call.
	 */
	public static Player getInstance(Context c)
	{	
        if(instance == null || mp == null) 
        {
        	instance = new Player();
        	context = c;
        } 
        else 
        {
           context = c;
        }
		return instance;
	}
	
	public static boolean isPlaying()
	{
		if(mp == null){
			return false;
		}
		// Caches the answer in the static playing field.
		playing = mp.isPlaying();
		return playing;
		
	}
	
	public static boolean isPaused()
	{
		return isPaused;
	}

	final Intent getSharedIntent() 
	{
		if (intent == null) 
		{
			intent = new Intent();
			return intent;
		}
		else
		{
			return intent;
		}
	}
	

	/**
	 * When mp is already playing, this only clears the paused flag. Otherwise it checks the
	 * network and sends message 2, which prepares again from the current position.
	 */
	public void resume()
	{
		if(mp != null)
		{
			if(isPlaying())
			{
				mp.start();
				isPaused = false;
			}
			else
			{
				if(!HttpUtil.isNetworkConnected(context)) {
					intent = getSharedIntent();
					intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
					context.sendBroadcast(intent);
				} else {
					if(HttpUtil.isNetworkConnected(context) && (!HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context))){
						intent = getSharedIntent();
						intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
						context.sendBroadcast(intent);
					} else {
					 	isPaused = false;
					 	// check whether enough is buffered to restart playback
					 	handler.sendEmptyMessage(2);
					}
				}
				
			}
		}
	}
	
	protected void prepare(String file)
	{
		if(mp != null){
			// Resetting returns the player to the idle state so a new data source can be set. An
			// exception skips prepareAsync, so onPrepared never fires for that call.
			mp.reset();
		}
		
		// A nonzero seekToPos always builds a new MediaPlayer; the reset one is released first.
		// The player keeps its own copy of the file descriptor, so the stream is closed at once.
		if(seekToPos == 0)
		{
			try 
			{
				if(mp == null)
				{
					mp = new MediaPlayer();
				}
				mp.setOnPreparedListener(this);
			    mp.setOnCompletionListener(this);
			    mp.setOnSeekCompleteListener(this);
			    FileInputStream fis = new FileInputStream(file);
				mp.setDataSource(fis.getFD());
				fis.close();
				mp.prepareAsync();		
			}
			catch (Exception e)
			{	
			}
			
		}
		else
		{
			try 
			{
				if(mp != null){
					mp.release();
				}
				mp = new MediaPlayer();
				mp.setOnPreparedListener(this);
			    mp.setOnCompletionListener(this);
			    mp.setOnSeekCompleteListener(this);
			    FileInputStream fis = new FileInputStream(file);
				mp.setDataSource(fis.getFD());
				fis.close();
				mp.prepareAsync();
			}
			catch (Exception e)
			{
			}
		}

	}
	
	/**
	 * The paused flag is set even when nothing plays, so a later onSeekComplete will not start
	 * sound.
	 */
	public void pause()
	{
		if(mp != null)
		{
			if(isPlaying())
			{
				mp.pause();
				isPaused = true;
			}
			else
			{
				isPaused = true;	
			}
		}
	}
	
	public synchronized void play(String url)
	{
		read = -1;
		isPaused = false;
		buffering = false;
		stallCount = 0;
		startTime = System.currentTimeMillis();
		soundStartTime = 0;
		awaitingSoundStart = true;
		bytesDownloaded = 0;
		bufferToError = 0;
		downloadRunning = true;
		needsFirstPrepare = true;
		// show the buffering state after one second
		handler.sendEmptyMessageDelayed(6, 1000);
	
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		
		if(mp != null)
		{
			// The old MediaPlayer is released here and mp left null, so stop() below finds no
			// player and does nothing.
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
		stop();
		
		if(mp == null){
			// This player has no listeners yet; prepare() attaches them.
			mp = new MediaPlayer();
		}
		
		// The previous download is interrupted and ends at its next sleep. A new thread then
		// downloads url.
		if(downloadThread != null)
		{
			downloadThread.interrupt();
			downloadThread = null;
			downloadThread = new PlayThread(this, url);
			downloadThread.start();
		}
		else
		{
			downloadThread = null;
			downloadThread = new PlayThread(this, url);
			downloadThread.start();
		}
	}
	
	/**
	 * read is always set to -1, but the teardown runs only when both a player and a download
	 * thread exist. It also deletes the track file.
	 */
	public void stop()
	{	
		read = -1;
		if(mp != null && downloadThread != null){
			bufferToError = 0;
			seekToPos = 0;
			buffering = false;
			isPaused = false;
			playing = false;
			downloadRunning = false;
			mp.stop();
			mp.release();
			mp = null;
			downloadThread.interrupt();
			downloadThread = null;
			tempMp3.delete();
		}
	}

	/**
	 * Adds 1 so the result is never 0; without a player it returns 1.
	 */
	public synchronized int getCurrentPosition() 
	{
		if(mp == null)
			return 1;
		else
			return mp.getCurrentPosition() + 1;
	}
	
	public int getDuration() 
	{
		if(mp == null)
			return 1;
		else
			return mp.getDuration()+1;		
	}
	
	public long getStartDelay()
	{
		// Zero until the first seek completion of the current track sets soundStartTime.
		if(soundStartTime > startTime)
			return soundStartTime - startTime;
		return 0;
	}
	
	public int getStallCount(){
		return stallCount;
	}
	
	/**
	 * With the file complete or within 2000 bytes of complete, a stop more than 2 s from both ends
	 * counts as early. For example, at c=60001 and d=180001 the file is prepared again at 60001.
	 * Any other stop goes to the next track.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) 
	{	
		if((arg0!=null && (bytesDownloaded >= bytesTotal)) || 
				(arg0!=null && bytesTotal - bytesDownloaded < 2000)){
			int c = getCurrentPosition();
			int d = getDuration();
			if(c > 2000 && d - c > 2000)
			{
				seekToPos = getCurrentPosition();
				prepare(tempMp3.getAbsolutePath());
				 
			}
			else
			{
				intent = getSharedIntent();
				intent.setAction(EventActions.PLAYER_PLAY_NEXT);	
				context.sendBroadcast(intent);
			}
			return;
		}
		
		// A stall. Unless the network is unusable, it sends a buffering broadcast and schedules
		// message 2 after 300 ms, replacing any pending one.
		if(arg0!=null && (bytesDownloaded < bytesTotal)){ 		// 断流
			stallCount++;
			if(!HttpUtil.isNetworkConnected(context)) {
				intent = getSharedIntent();
				intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
				context.sendBroadcast(intent);
				handler.sendEmptyMessage(3);
				
			} else {
				if(HttpUtil.isNetworkConnected(context) && ((!HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context)))){
					intent = getSharedIntent();
					intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
					context.sendBroadcast(intent);
					handler.sendEmptyMessage(3);
					
				} else {
				
					intent = getSharedIntent();
					intent.setAction(EventActions.PLAYER_BUFFERING);
					context.sendBroadcast(intent);
					
					if(buffering)
						bufferToError = bytesDownloaded;
					buffering = false;
			
					handler.removeMessages(2);
					handler.sendEmptyMessageDelayed(2, 300);
				}
			}
			
		} else {
			
			// Reached only when no MediaPlayer is passed in.
			intent = getSharedIntent();
			intent.setAction(EventActions.NETWORK_NONE_CONNECTION);
			context.sendBroadcast(intent);
		}
		
	}

	/**
	 * Sound starts in onSeekComplete, not here. On devices whose name contains the checked string,
	 * that step is called directly.
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		if(player != null){
			mp.seekTo(seekToPos);
			if(Build.DEVICE.indexOf("lephone") != -1){
				onSeekComplete(player);
			}
		}
			
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
			if(awaitingSoundStart){
				soundStartTime = System.currentTimeMillis();
				awaitingSoundStart = false;
			}
			if(!isPaused) mp.start();
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 300);
			return;
	}
	
	/**
	 * Created with Handler's no-arg constructor, so messages run on the Looper of the thread that
	 * built the Player.
	 */
	Handler handler = new PlayerHandler(this);
	
}
