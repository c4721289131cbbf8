package com.garvolio.garvolioFMluozhixiang.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.LoveSongStore;
import unnamed.AppConstants;
import unnamed.SongInfo;

/**
 * 下载图标
 * 
 */
class MusicHistoryView$ListIconHandler extends Handler {
	List items;
	final MusicHistoryView view;
	// The icon list of this load; the next setRecentList installs a new one.
	final List icons = MusicHistoryView.iconBitmaps;

	public MusicHistoryView$ListIconHandler(MusicHistoryView view, Looper looper, List songList) {
		super(looper);
		this.view = view;
		items = songList;
	}

	/**
	 * Runs on the icon thread. Message 1 loads an icon for every item in order, then asks the UI
	 * thread to redraw.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int width = AppUtils.getScreenWidth(view.context);
			for (int i = 0; i < items.size(); i++) {
				try {
					// The cache file is named by a short hash of the image URL; when it is present
					// the icon is decoded from disk instead of downloaded.
					File imageFile = new File(AppConstants.RADIO_ICON_DIR
							+ "/"
							+ AppUtils
									.getShortHash(((SongInfo) items.get(i))
											.getImageUrl()));
					if (!imageFile.exists()) {
						Bitmap bitmap = HttpUtil.downloadBitmap(LoveSongStore
								.getInstance(view.context).getImageUrlBySize(
										view.context,
										((SongInfo) items.get(i))
												.getImageUrl(), width),
								view.context, false,
								((SongInfo) items.get(i)).getImageUrl());
						// Appends in list order so the index matches the row. On IOException
						// a null keeps the slot, so later icons stay on their rows.
						icons.add(bitmap);
					} else {
						Bitmap bitmap = BitmapFactory.decodeFile(imageFile
								.getAbsolutePath());
						icons.add(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
					icons.add(null);
				}
			}
			// 发出通知，更新图标
			view.messageHandler.sendEmptyMessage(12);
			// The thread ends after its one load.
			getLooper().quit();
			break;
		}
		default:
			break;

		}
	}
}
