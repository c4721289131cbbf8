/*
 * Carries out Player's work on the thread that created the Player, driven by integer codes from
 * Player and PlayThread. Code 0 prepares the file from the start. Code 2 waits for enough new data
 * and then prepares from the current position or from 0. Code 1 repeats every second while a
 * download thread exists: it updates the buffering flag, broadcasts the position, and past the
 * middle of a track fires the subscription, stats and update calls once per source and per song.
 * Code 3 tears playback down; codes 4, 5 and 6 send status broadcasts.
 */
package com.garvolio.garvolioFMluozhixiang.media;

import android.os.Handler;
import android.os.Message;

import unnamed.AppSettings;
import unnamed.EventActions;
import unnamed.HttpUtil;
import unnamed.PlayStatsReporter;
import unnamed.RadioManager;
import unnamed.UpdateModel;

class PlayerHandler extends Handler
{
	final Player player;
	
	PlayerHandler(Player p)
	{
		player = p;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
		
		case 0:	// prepare the downloaded file from the start
			Player.seekToPos = 0;
			player.prepare((String) msg.obj);
			break;
			
		case 1:	// check buffering and report the playing position
			// buffering becomes true when no second condition holds. For example, after a resume
			// seekToPos is nonzero; at 30001 of 200001 ms (0.15) with 500000 of 2000000 bytes
			// (0.25), the position is not ahead. Once true, it stays true until onCompletion,
			// stop() or play() clears it.
			if(!Player.buffering){
				// Compares the played share of the song with the downloaded share of the file.
				if((player.getCurrentPosition() > 1000 && Player.seekToPos == 0) 
						||(player.getDuration() > 0 && Player.bytesTotal > 0 && (float) player.getCurrentPosition() / player.getDuration() > (float) Player.bytesDownloaded / Player.bytesTotal)){
					player.handler.removeMessages(1);
					
				} else {
					Player.buffering = true;
				}
			}
			if(Player.buffering && Player.isPlaying()){
				if(Player.downloadThread != null && Player.mp != null){
					int position = player.getCurrentPosition();
					Player.intent = player.getSharedIntent();
					Player.intent.setAction(EventActions.SERVICE_REFRESH_CURRENTPOSITION);
					Player.intent.putExtra(EventActions.SERVICE_REFRESH_CURRENTPOSITION, position);
					Player.intent.putExtra(EventActions.SERVICE_REFRESH_DURATION, player.getDuration());
					Player.intent.putExtra(EventActions.PLAYER_BUFFERING_OK, true);
					Player.context.sendBroadcast(Player.intent);
				}
				// Integer division makes this true once position passes about half the duration.
				// For example, 200001 / 100002 = 1. lastAudioKey makes it fire once per source.
				if(((Player.lastAudioKey != null && !Player.lastAudioKey.equals(MediaService.sourceId)) || Player.lastAudioKey == null) 
						&& (player.getDuration() / (player.getCurrentPosition() + 1) < 2)){
					Player.lastAudioKey = MediaService.sourceId;
					if(AppSettings.isAutoLogin(Player.context)){
						RadioManager.startSubscribe(Player.context, MediaService.zoneId, MediaService.sourceId);
					}
					String streamid = AppSettings.getRadioRoadIds(Player.context);
					
					
					if(streamid != null){
						// The stream ids have "." plus the source id removed before they are
						// reported.
						PlayStatsReporter.reportPageView(Player.context, MediaService.sourceId, streamid.replace("."+MediaService.sourceId, ""), AppSettings.getPlayRadioStartTime(Player.context));
					}
				}
				
				if(((Player.lastMetaKey != null && !Player.lastMetaKey.equals(MediaService.currentSongId)) || Player.lastMetaKey == null)
						&& (player.getDuration() / (player.getCurrentPosition() + 1) < 2) ){
					// Same half-way rule, once per song id.
					Player.lastMetaKey = MediaService.currentSongId;
					if(AppSettings.isAutoLogin(Player.context)){
						UpdateModel.startUpdate(Player.context, Player.lastMetaKey, MediaService.zoneId, MediaService.sourceId);
					}
				}
			}
			// Runs after the removal above, so the check keeps repeating every second until stop()
			// nulls downloadThread.
			if(Player.downloadThread != null)
			{
				player.handler.removeMessages(1);
				player.handler.sendEmptyMessageDelayed(1, 1* 1000);
			}
			
			break;
			
		case 2:	// 缓冲区满点后开启播放
			if(!Player.isPaused){
				if(!HttpUtil.isNetworkConnected(Player.context)) {
					Player.intent = player.getSharedIntent();
					Player.intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
					Player.context.sendBroadcast(Player.intent);
					player.handler.sendEmptyMessage(3);
					
				} else {
					if(HttpUtil.isNetworkConnected(Player.context) && ((!HttpUtil.isWifiConnected(Player.context) && AppSettings.isWifiOnly(Player.context)))){
						Player.intent = player.getSharedIntent();
						Player.intent.setAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
						Player.context.sendBroadcast(Player.intent);
						player.handler.sendEmptyMessage(3);
						
					} else {
						// Retries every second until 64 KiB past bufferToError has arrived or the
						// file is complete. For example, 540000 - 500000 = 40000 still waits.
						if((Player.bytesDownloaded - Player.bufferToError < 65536) && (Player.bytesDownloaded < Player.bytesTotal)){
							
							player.handler.removeMessages(2);
							player.handler.sendEmptyMessageDelayed(2, 1000);
							
						} else {
							
							int duration = player.getDuration();
							int cp = player.getCurrentPosition();
							if(duration > 0 && Player.bytesTotal > 0){
								// Shares as in message 1; when the position is ahead of the data
								// the file restarts from 0.
								if((float) cp / duration > (float) Player.bytesDownloaded / Player.bytesTotal){
									Player.seekToPos = 0;
								} else {
									Player.seekToPos = player.getCurrentPosition();
								}
								// A nonzero seekToPos makes prepare() build a new MediaPlayer.
								player.prepare(Player.tempMp3.getAbsolutePath());
							} else {
								player.handler.removeMessages(2);
								player.handler.sendEmptyMessageDelayed(2, 1000);
								
							}
						}
					}
				}
			}
			break;

		case 5:	// playback (re)started
			Player.intent = player.getSharedIntent();
			Player.intent.setAction(EventActions.PLAYER_BUFFERING_OK);
			Player.context.sendBroadcast(Player.intent);
			break;
		
		case 6:	// show buffering state
			Player.intent = player.getSharedIntent();
			Player.intent.setAction(EventActions.PLAYER_PRE_PLAY);
			Player.context.sendBroadcast(Player.intent);
			break;
			
		case 3:	// playback error: reset position and stop
			
			// Resets the shown position to zero only while a session exists. stop() then nulls
			// downloadThread, which also ends the message 1 loop.
			if(Player.downloadThread != null && Player.mp != null){
				Player.intent = player.getSharedIntent();
				Player.intent.setAction(EventActions.SERVICE_REFRESH_CURRENTPOSITION);
				Player.intent.putExtra(EventActions.SERVICE_REFRESH_CURRENTPOSITION, 0);
				Player.intent.putExtra(EventActions.SERVICE_REFRESH_DURATION, 0);
				Player.context.sendBroadcast(Player.intent);
				
			}
			player.stop();
			Player.intent = player.getSharedIntent();
			Player.intent.setAction(EventActions.NETWORK_NONE_CONNECTION);
			Player.context.sendBroadcast(Player.intent);				
			break;
			
		case 4:	// pause while waiting for the network
			// The paused flag this sets makes message 2 do nothing until resume() clears it.
			player.pause();
			Player.intent = player.getSharedIntent();
			Player.intent.setAction(EventActions.PLAYER_BUFFERING);
			Player.context.sendBroadcast(Player.intent);	
			break;
		}
	}
	
}
