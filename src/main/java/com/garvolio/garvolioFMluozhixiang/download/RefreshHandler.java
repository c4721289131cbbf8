/*
 * Handles the download messages on the main thread and updates the service's notification number
 * 2. Message 0 carries the percent, the KB/s and the Apk record. At 100% with equal sizes it
 * renames the .tmp file, clears DownloadUtil's state, opens the installer on the file and stops
 * the service. Message 2 shows an already-downloading toast. Messages 3 and 4 replace the
 * notification with notices that open the settings screen, and message 5 starts a
 * RefreshRetryThread.
 */
package com.garvolio.garvolioFMluozhixiang.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;
import com.garvolio.garvolioFMluozhixiang.R;

import java.io.File;

import unnamed.AppConstants;

class RefreshHandler extends Handler {
	final DownloadService service;

	RefreshHandler(DownloadService downloadservice_) {
		super();
		service = downloadservice_;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			// Relies on updateNotification having already set notification, contentView and
			// notificationManager on the service.
			service.notification.contentView.setProgressBar(
					R.id.download_progressbar, 100, msg.arg1, false);
			service.contentView.setTextViewText(R.id.download_progress, msg.arg1
					+ "%");
			service.contentView.setTextViewText(R.id.download_speed, msg.arg2
					+ "KB/s");
			service.notification.contentView = service.contentView;
			service.notification.contentIntent = service.contentIntent;
			Apk info = (Apk)msg.obj;
		    service.notificationManager.notify(2, service.notification);
		    if(msg.arg1 >=100)
            {
		        
		        if(info.totalSize == info.currentSize){
		        		        	
		            File tmpFile = new File(info.filePath);
		            // If the .tmp file is missing, filePath keeps the .tmp path and the installer
		            // is still pointed at it.
		            if(tmpFile.exists()){		
		        	File apkFile = new File(AppConstants.DOWNLOAD_CACHE_DIR
							+ "/" + service.fileName);
		        	tmpFile.renameTo(apkFile);
		        	info.filePath = AppConstants.DOWNLOAD_CACHE_DIR
	    					+ "/" + service.fileName;
					
		            }
		            service.notificationManager.cancel(2);
		            // Clearing downloading and the count lets the next updateNotification start a
		            // fresh download instead of showing the toast.
		            DownloadUtil.downloading = false;
					DownloadUtil.downloadedSize = 0;
					DownloadUtil.finished = true;
					
					Intent intent = new Intent();  
					// NEW_TASK is needed to start an activity from a service context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);  
					// The archive MIME type routes the view intent to the package installer.
					intent.setDataAndType(Uri.fromFile(new File(info.filePath)), "application/vnd.android.package-archive");
					service.getBaseContext().startActivity(intent);
	    			service.stopSelf();
				
		        }
            }
			break;
		case 2:
			String msg_ = service.getResources().getString(
					R.string.downloading_common_tips).replace("XXX",
					DownloadService.downloadTitle);
			Toast.makeText(service.getBaseContext(), msg_, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// Reuses id 2, so the failure notice replaces the progress notification. Tapping it
			// brings the settings activity to the front instead of starting a new one.
			service.notification = new Notification(
					R.drawable.icon, service.getResources()
							.getString(R.string.downloading_error),
					System.currentTimeMillis());
			Intent notificationintent = new Intent(service, GarvolioFM_Setting.class);
	    	notificationintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			service.contentIntent = PendingIntent.getActivity( service.getBaseContext(), 0, notificationintent, 0);
			service.notification.setLatestEventInfo(service.getBaseContext(), service.title,
					service.fileName,service.contentIntent);
			service.notification.contentIntent = service.contentIntent;
			service.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(2, service.notification);
		
			break;
		case 4:
			// Same as case 3 but with the no-response text. The poll loop keeps running, so this
			// may be posted again every second.
			service.notification = new Notification(
					R.drawable.icon, service.getResources()
							.getString(R.string.downloading_no_response),
					System.currentTimeMillis());
			Intent notificationintenta = new Intent(service, GarvolioFM_Setting.class);
			notificationintenta.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			service.contentIntent = PendingIntent.getActivity(service
					.getBaseContext(), 0, notificationintenta, 0);
			service.notification.setLatestEventInfo(service.getBaseContext(), service.title,
					service.fileName, service.contentIntent);
			service.notification.contentIntent = service.contentIntent;
			service.notification.flags |= Notification.FLAG_ONGOING_EVENT;
			service.notification.flags |= Notification.FLAG_AUTO_CANCEL;
			service.notificationManager.notify(2, service.notification);
			break;
		case 5:
			// arg1 is the last percent. The retry runs on a new thread because updateNotification
			// blocks while downloading.
			new RefreshRetryThread(this, msg.arg1).start();
			break;
		default:
			break;
		}
	}
}
