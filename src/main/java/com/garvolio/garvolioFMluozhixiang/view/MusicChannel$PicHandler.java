package com.garvolio.garvolioFMluozhixiang.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.HttpUtil;
import unnamed.LoveSongStore;
import unnamed.SongInfo;

/**
 * Runs on the worker looper, decoding or downloading each song's icon in list order.
 */
public class MusicChannel$PicHandler extends Handler {
	List bitmaps;
	final MusicChannel channel;
	// The icon list of this load; a later load installs a new one.
	final List icons = MusicChannel.radioIcons;

	public MusicChannel$PicHandler(MusicChannel channel, Looper looper, List list) {
		super(looper);
		this.channel = channel;
		bitmaps = list;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 0:
			// Screen width picks the image size to request from the server.
			int i = AppUtils.getScreenWidth(channel.context);
			for (int j = 0; j < bitmaps.size(); j++) {
				try {
					Bitmap bitmap = null;
					// Cache file name is a short hash of the image URL inside the icon directory.
					String s1 = (new StringBuilder()).append(AppConstants.RADIO_ICON_DIR).append("/")
							.append(AppUtils.getShortHash((((SongInfo) bitmaps.get(j)).getImageUrl()))).toString();
					File file1 = new File(s1);
					// Use the cached icon file if present, otherwise download it
					if (file1.exists()) {
						bitmap = BitmapFactory.decodeFile(s1);
						// Adds even a null bitmap so radioIcons indexes stay aligned with
						// radioList rows.
						icons.add(bitmap);
					} else {
						bitmap = HttpUtil
								.downloadBitmap(
										LoveSongStore.getInstance(channel.context).getImageUrlBySize(
												channel.context, ((SongInfo) bitmaps.get(j)).getImageUrl(), i),
										channel.context, false, ((SongInfo) bitmaps.get(j)).getImageUrl());
						icons.add(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A failed download keeps its slot too, so later icons stay on their rows.
					icons.add(null);
				}

			}

			// Only one redraw is requested, after the whole loop finishes; then the thread ends.
			channel.handler.sendEmptyMessage(6);
			getLooper().quit();
			break;
		}
	}
}
