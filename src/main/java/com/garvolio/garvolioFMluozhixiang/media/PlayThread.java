/*
 * Downloads one track on its own thread into a file in the app's files directory, which the player
 * reads while it is still being written. It requests the URL with a Range header starting at
 * Player.bytesDownloaded, sizes the file up front, then copies the body in 64 KiB reads. Its
 * progress and flags live in Player's static fields, which Player and PlayerHandler also read and
 * change. It reports back through handler messages: 0 to prepare once enough data exists, 3 on end
 * or failure, and 4 and 5 around a network wait. It also sends broadcasts for full storage and for
 * skipping to the next track.
 */
package com.garvolio.garvolioFMluozhixiang.media;

import android.content.Intent;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.EventActions;
import unnamed.HttpUtil;

/**
 * Downloads the stream into a local file that the player reads from.
 */
class PlayThread extends Thread 
{
	
	/**
	 * Used only to reach the player's handler and shared intent.
	 */
	final Player player;
	private String url;
	
	public PlayThread(Player p, String str)
	{
		player = p;
		url = str;
	}

	@Override
	public void run() 
	{
		// Restarts the clock that getStartDelay measures from, so the delay counts from when the
		// download begins.
		Player.startTime = System.currentTimeMillis();
		// The file and stream that this thread opens; however the download ends, they are closed.
		RandomAccessFile file = null;
		InputStream stream = null;
		try 
		{
			
			final HttpURLConnection conn = HttpUtil.openConnection(url,
					Player.context);
			// Every track uses the same path, so the old file is deleted and each track starts
			// from an empty file.
			Player.tempMp3 = new File(Player.context.getFilesDir()
					.getAbsoluteFile()
					+ "/fm.dat");
			if (Player.tempMp3 != null && Player.tempMp3.exists()) {
				Player.tempMp3.delete();
			}
			// Stored both locally and in Player; the local copy is what the finally block closes.
			Player.rndInput = file = new RandomAccessFile(Player.tempMp3, "rw");

			conn.setRequestProperty("User-Agent", "NetFox");
			conn.setRequestProperty("X-SentTime", AppUtils.getTimestamp());
			// play() zeroes bytesDownloaded, so a new track asks for the whole body from byte 0.
			conn.setRequestProperty("RANGE", "bytes=" + Player.bytesDownloaded
					+ "-");
			stream = conn.getInputStream();
			Player.bytesTotal = conn.getContentLength();

			// The file is preallocated to the larger of the two sizes, for example 3,200,000 when
			// lastTimestamp is 3,200,000 and the content length is 3,000,000. Free space is always
			// checked against the content length, and a shortfall returns before anything is
			// written.
			if (MediaService.lastTimestamp > Player.bytesTotal) {
				if (AppUtils.getAvailableStorage() < Player.bytesTotal) {
					Intent it = new Intent();
					it.setAction(EventActions.DEVICES_NOSPACE);
					Player.context.sendBroadcast(it);
					return;
				} else {
					Player.rndInput.setLength(MediaService.lastTimestamp);
				}

			} else {
				if (AppUtils.getAvailableStorage() < Player.bytesTotal) {
					Intent it = new Intent();
					it.setAction(EventActions.DEVICES_NOSPACE);
					Player.context.sendBroadcast(it);
					return;
				} else {
					Player.rndInput.setLength(Player.bytesTotal);
				}
			}

			if (stream != null) {
				byte buf[] = new byte[64 * 1024];
				// play() leaves read at -1, which would end the loop at once, so it is cleared
				// first.
				Player.read = 0;
				Player.readMark = 0;
				while (Player.read != -1 && Player.downloadRunning) {
					if (Player.downloadRunning) {
						// The network counts as unusable when there is none, or when only a
						// non-Wi-Fi link is up and the Wi-Fi-only setting is on.
						if (!HttpUtil.isNetworkConnected(Player.context)
								|| (HttpUtil
										.isNetworkConnected(Player.context)
										&& !HttpUtil
												.isWifiConnected(Player.context) && AppSettings
										.isWifiOnly(Player.context))) {
							player.handler
									.sendEmptyMessage(4);
							// Counts failed one-second checks. The 60th failure closes the file
							// and stream and ends the download with message 3.
							int awaitCount = 0;
							// wait up to a minute for a usable connection
							while (true) {
								if (!HttpUtil
										.isNetworkConnected(Player.context)
										|| (HttpUtil
												.isNetworkConnected(Player.context)
												&& !HttpUtil
														.isWifiConnected(Player.context) && AppSettings
												.isWifiOnly(Player.context))) {
									awaitCount++;
								} else {
									break;
								}
								if (awaitCount < 60) {
									Thread.sleep(1000);
								} else {
									Player.rndInput.close();
									stream.close();
									Player.downloadRunning = false;
									player.handler
											.sendEmptyMessage(3);
									return;
								}
							}
							// Reconnects from bytesDownloaded, so the new data continues where the
							// file stopped. The old stream is closed before it is replaced.
							final HttpURLConnection uc = HttpUtil
									.openConnection(url, Player.context);
							uc.setRequestProperty("User-Agent", "NetFox");
							uc.setRequestProperty("X-SentTime",
									AppUtils.getTimestamp());
							uc.setRequestProperty("RANGE", "bytes="
									+ Player.bytesDownloaded + "-");
							stream.close();
							stream = uc.getInputStream();
							player.handler
									.sendEmptyMessage(5);
						}
						Player.read = stream.read(buf);
						if (Player.read > 0) {
							// The file pointer advances with each write, so it stays equal to
							// bytesDownloaded.
							Player.rndInput.write(buf, 0, Player.read);
							Player.bytesDownloaded += Player.read;
						} else if (Player.read == -1) {
							// After this, read is -1, so the loop ends.
							player.handler
									.sendEmptyMessage(3);
						}
						// After 64 KiB past readMark the player is first prepared on the partial
						// file; needsFirstPrepare makes this happen once per track.
						if (Player.needsFirstPrepare == true
								&& (Player.bytesDownloaded - Player.readMark > 65536)) {
							Player.readMark = Player.bytesDownloaded;
							Player.needsFirstPrepare = false;
							Player.intent = player.getSharedIntent();
							Player.intent
									.setAction(EventActions.PLAYER_BUFFERING_OK);
							Player.context.sendBroadcast(Player.intent);

							// Message 0 carries the file path; the handler prepares from position
							// 0.
							Message msg = Message.obtain(player.handler);
							msg.what = 0;
							msg.obj = Player.tempMp3.getAbsolutePath();
							player.handler.sendMessage(msg);
						}
						
						if (Player.bytesDownloaded == Player.bytesTotal) {
							Player.rndInput.close();
							stream.close();
							Player.downloadRunning = false;
						}
						// The shorter sleep fills the first 64 KiB faster. Afterwards, at most 64
						// KiB is read per half second, about 128 KiB/s.
						if (!Player.needsFirstPrepare) {
							Thread.sleep(500);
						} else {
							Thread.sleep(100);
						}
					}
				}
			}
		} catch (SocketException e) {
			player.handler.sendEmptyMessage(3);
		}catch (FileNotFoundException e) {
			e.printStackTrace();
			Intent intent = new Intent();
			intent.setAction(EventActions.PLAYER_PLAY_NEXT);
			Player.context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
			// Disk-full errors are recognised only by this message text; any other failure ends
			// the download like a lost connection.
			if (e.getMessage() != null 
					&& e.getMessage().indexOf("No space left on device") != -1)
			{
				Intent it = new Intent();
				it.setAction(EventActions.DEVICES_NOSPACE);
				Player.context.sendBroadcast(it);
			} else {
				player.handler.sendEmptyMessage(3);
			}
		} catch (InterruptedException e) {
		} finally {
			// The locals follow the reconnect because stream is reassigned, so the current stream
			// is the one closed.
			try {
				if (file != null) {
					file.close();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
