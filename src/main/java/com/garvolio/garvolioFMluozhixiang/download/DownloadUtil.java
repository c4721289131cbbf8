/*
 * Coordinates one download through static state shared with the worker thread, the service and the
 * handler. download refuses a second concurrent run, reads the total size from a connection and
 * starts a FileDownloadThread at the current downloadedSize offset. It then polls the worker once
 * a second, posting the percent, the speed and the Apk record as message 0. Without a network it
 * posts message 5, which retries later; an exception posts message 3.
 */
package com.garvolio.garvolioFMluozhixiang.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.HttpUtil;

public class DownloadUtil {
	public static int downloadedSize = 0;
	private static int lastDownloadedSize = 0;
	static int totalSize = 0;
	static int remainder = 0;
	public static volatile boolean downloading = false;
	static FileDownloadThread downloadThread;
	static int maxRetries = 5;
	static int retryCount = 0;
	public static volatile boolean finished = false;

	public static void download(final Apk di, final Handler handler1,final Context con) {
		if (downloading) {
			return;
		}
		downloading = true;
		String downloadPath = di.filePath;
		File downloadFile = new File(downloadPath);
		try {
			if (startDownload(di.url, downloadFile,handler1,con)) {
				long lastTimeMillis = System.currentTimeMillis();
				lastDownloadedSize = 0;
				int speed = 0;
				int percent = 0;
				// finished is set true and cleared again only while the worker is unfinished. The
				// worker also clears it on each read, so the loop exits only after the worker
				// reports done.
				while (!finished) {
					finished = true;
					// 休眠1秒钟，然后获取下一秒的dowloadedSize
					// 记录现在的速度
					downloadedSize = downloadThread.getDownloaded();
					if (!downloadThread.isFinished()) {
						finished = false;
					}
					long currentTimeMillis = System.currentTimeMillis();
					// Once the count has not grown for over 60 s, message 4 is posted, and again
					// each second until bytes arrive.
					if (lastDownloadedSize == downloadedSize) {
						if ((currentTimeMillis - lastTimeMillis) > 60 * 1000) {
							handler1.sendEmptyMessage(4);//检测服务器无响应
						}
					}
					if (downloadedSize > lastDownloadedSize) {
						lastTimeMillis = currentTimeMillis;
					}
					// The loop sleeps about 1 s, so the byte delta over 1024 is KB/s: going from
					// 102400 to 204800 bytes gives 100. The 100L keeps the percent multiply in
					// long, since an int overflows past about 21 MB.
					speed = (downloadedSize - lastDownloadedSize) / 1024;
					lastDownloadedSize = downloadedSize;
					percent = (int) ((downloadedSize * 100L) / totalSize);
					Message msg = handler1.obtainMessage();
					msg.what = 0;
					msg.arg1 = percent;//已下载的百分比
					if(downloadedSize == totalSize){
						msg.arg1 = 100;
					}
					msg.arg2 = speed;
					di.currentSize = downloadedSize;
					di.totalSize = totalSize;
					msg.obj = di;
					handler1.sendMessage(msg);
					Thread.sleep(1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler1.sendEmptyMessage(3);//检测下载失败
		}
	}

	private static boolean startDownload(String path, File saveFile,final Handler handler,Context ctx) throws IOException {
		boolean isDown = true;
		// With no network nothing is opened. The flags let a later updateNotification through its
		// guard, and message 5 after 5 s starts a new attempt at the same offset.
		if (!HttpUtil.isNetworkConnected(ctx)) {
			
			finished = true;
			downloading = false;
			Message msgstop = handler.obtainMessage(5);
			// Before the first connection the total size is still 0, and so is the progress.
			msgstop.arg1 = totalSize == 0 ? 0 : (int) (downloadedSize * 100L / totalSize);
			handler.sendMessageDelayed(msgstop, 5000);
			isDown = false;
		} else {
			URL url = new URL(path);
			URLConnection urlcon = url.openConnection();
			totalSize = urlcon.getContentLength();// 文件的总大小
			remainder = totalSize % 1;
			// Starting at downloadedSize lets a retry resume after the bytes already written.
			downloadThread = new FileDownloadThread(url, saveFile, downloadedSize,
					totalSize,handler);
			downloadThread.setName("Thread_update");
			downloadThread.start();
		}
		return isDown;
	}
}
