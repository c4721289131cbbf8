/*
 * Fetches one byte range of a URL with an HTTP Range request and writes it into the target file at
 * the same offset, so a retry can continue where an earlier attempt stopped. DownloadUtil reads
 * its downloaded count and finished flag while it runs. On an exception it closes its streams,
 * marks the shared download as stopped and posts message 5 after 5 s, so the handler schedules a
 * retry.
 */
package com.garvolio.garvolioFMluozhixiang.download;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;// 每次实际真正下载的文件的大小
	private URL url;// 将要下载的Internet文件地址
	private File file;// 保存的文件
	private int startPosition;// 将要开始下载的文件的开始位置
	private int endPosition;// 将要完成下载线程的下载的文件的结束位置
	private int currentPosition;// 当前线程向目标文件的下载位置
	private static boolean stopped = false;
	private boolean finished = false;
	private int downloaded = 0;
	private Handler handler;

	public FileDownloadThread(URL url, File file, int startPosition,
			int endPosition, Handler handler) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.currentPosition = startPosition;
		this.endPosition = endPosition;
		this.handler = handler;
		this.downloaded = startPosition;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getDownloaded() {
		return downloaded;
	}

	// 线程制定的任务
	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		URLConnection con = null;
		try {
			con = url.openConnection();//对将要下载的文件建立连接
			con.setAllowUserInteraction(true);
			con.setRequestProperty("Range", "bytes=" + startPosition + "-"
					+ endPosition);//指定URL下载部分的数据
			fos = new RandomAccessFile(file, "rw");
			// Seeking to startPosition places the returned range after the bytes an earlier
			// attempt already wrote.
			fos.seek(startPosition);
			bis = new BufferedInputStream(con.getInputStream());//获取部分文件输入流[断点数据]
			while (currentPosition < endPosition && !stopped) {
				// This is cleared on every read, so DownloadUtil's poll loop, which sets the flag
				// before checking this thread, keeps running while data flows.
				DownloadUtil.finished = false;
				int len = bis.read(buf, 0, BUFFER_SIZE);//实际真正读取目标文件的内容
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);//写入文件
				currentPosition = currentPosition + len;//统计实时下载进度[开始位置+下载大小]
				// When reads stop exactly at endPosition, downloaded ends equal to it, and
				// DownloadUtil compares that with totalSize. A read that runs past endPosition is
				// counted only in part.
				if (currentPosition > endPosition) {
					downloaded = downloaded + len - (currentPosition - endPosition) + 1;																					// 当前最后写入的文件位置，这里不能过大，所以处理一下
				} else {
					downloaded = downloaded + len;
				}
			}
			finished = true;
			bis.close();
			fos.close();
		} catch (Exception e) {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
				DownloadUtil.finished = true;
				DownloadUtil.downloading = false;
				Message msg = handler.obtainMessage(5);
				msg.arg1 = (int) (DownloadUtil.downloadedSize * 100L / DownloadUtil.totalSize);
				handler.sendMessageDelayed(msg, 5000);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
