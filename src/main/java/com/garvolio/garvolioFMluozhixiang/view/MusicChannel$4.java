package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import unnamed.AppSettings;
import unnamed.HttpUtil;
import unnamed.AppUtils;
import unnamed.RadioManager;
import unnamed.SongInfo;

/**
 * UI-thread handler. 6 redraws the detail list after icons load; 7 starts a radio after network
 * checks.
 */
class MusicChannel$4 extends Handler {
	final MusicChannel channel;

	MusicChannel$4(MusicChannel channel) {
		this.channel = channel;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 6:
			// Assumes showOfficialRadio already created detailAdapter, which holds since only its
			// icon load sends 6.
			channel.detailAdapter.notifyDataSetChanged();
			break;

		case 7:
			if (!HttpUtil.isNetworkConnected(channel.context)) {
				AppUtils.showNetworkErrorDialog(channel.context);
			} else if (HttpUtil.isNetworkConnected(channel.context) && !HttpUtil.isWifiConnected(channel.context)
					&& AppSettings.isWifiOnly(channel.context)) {
				AppUtils.showWifiOnlyDialog(channel.context);
			} else {
				((Activity) channel.context).showDialog(0);
				Bundle bundle = message.getData();
				int i = bundle.getInt("radioPosition");
				SongInfo songinfo = (SongInfo) channel.getRadioList().get(i);
				String s = songinfo.getSourceUrl();
				String s1 = songinfo.getSongId();
				RadioManager.startDetailLoad(channel.context, s, s1, Integer.valueOf(0),
						Integer.valueOf(1), Integer.valueOf(30));
				// Stored id has the form "FM2.<sourceUrl>.<songId>", e.g. "FM2.u.42".
				String s2 = (new StringBuffer()).append("FM2").append(".").append(s).append(".").append(s1).toString();
				AppSettings.setRadioRoadIds(channel.context, s2);
			}
			break;
		}
	}
}
