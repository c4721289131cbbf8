/*
 * Runs one file download in the background and shows its progress in status-bar notification
 * number 2. onStart reads the URL, file name and title from the intent and starts a thread that
 * calls updateNotification. That method builds the progress notification, then hands an Apk record
 * and the RefreshHandler to DownloadUtil. The handler is created on the main thread in onCreate
 * and receives progress and error messages. It edits the notification, views and intent fields
 * that updateNotification leaves on the service.
 */
package com.garvolio.garvolioFMluozhixiang.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;

import unnamed.AppConstants;

public class DownloadService extends Service {

	Notification notification = null;
	NotificationManager notificationManager;
	PendingIntent contentIntent;
	RemoteViews contentView;
	String url = null;
	String fileName = null;
	/**
	 * Static so RefreshHandler can read it for its already-downloading toast.
	 */
	static String downloadTitle = null;
	String title = null;

	private RefreshHandler refreshHandler = null;

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		refreshHandler = new RefreshHandler(this);
		File f = new File(AppConstants.DOWNLOAD_CACHE_DIR);
		if(!f.exists()){
			f.mkdirs();
		}
	}

	final void updateNotification(int progress) {
		// While a download runs, a second request only posts message 2, which shows a toast, and
		// starts nothing.
		if (DownloadUtil.downloading) {
			refreshHandler.sendEmptyMessage(2);
			return;
		}
		notificationManager = (NotificationManager) getBaseContext()
				.getSystemService(NOTIFICATION_SERVICE);
		// 得到通知栏的图标
		notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());
		contentIntent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(),0);
	    notification.setLatestEventInfo(getBaseContext(), title, fileName,contentIntent);
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;  
		contentView = new RemoteViews(getApplication().getPackageName(),
				R.layout.download_progress);
		contentView.setTextViewText(R.id.download_title, title);
		contentView.setTextViewText(R.id.download_progress, progress + "%");
		notification.contentView = contentView;
		// 进度条显示
		notification.contentView.setProgressBar(R.id.download_progressbar, 100,
				progress, false);
		// 发通知
		notificationManager.notify(2, notification);

		// 传入一个url和一个handler生成一个下载线程
		Apk di = new Apk();
		di.url = url;
		di.filePath = AppConstants.DOWNLOAD_CACHE_DIR + "/" + fileName
				+ ".tmp";
		// DownloadUtil.download loops until the transfer ends, so this call blocks, which is why
		// it runs on DownloadStartThread or RefreshRetryThread. Data goes to a .tmp file that
		// RefreshHandler renames once it is complete.
		DownloadUtil.download(di, refreshHandler, getBaseContext());
	}

	@Override
	public void onStart(final Intent intent, int startId) {
		// A restart by the system brings no intent, and so nothing to download.
		if (intent == null) {
			stopSelf();
			return;
		}
		url = intent.getStringExtra("url");
		fileName = intent.getStringExtra("fileName");
		downloadTitle = intent.getStringExtra("downloadTitle");
		// The title resource holds the placeholder XXX, which is replaced with the downloadTitle
		// extra.
		title = getResources().getString(R.string.downloading_common_title)
				.replace("XXX", downloadTitle);
		new DownloadStartThread(this).start();
	}

}
