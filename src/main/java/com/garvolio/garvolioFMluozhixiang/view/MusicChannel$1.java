package com.garvolio.garvolioFMluozhixiang.view;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * Row tap: at the top level opens that playlist; at the detail level posts message 7 so playback
 * starts on the UI handler.
 */
class MusicChannel$1 implements AdapterView.OnItemClickListener {
	final MusicChannel channel;

	MusicChannel$1(MusicChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (channel.isDetailShown().booleanValue()) {
			Message msg = new Message();
			msg.what = 7;
			Bundle data = new Bundle();
			data.putInt("radioPosition", i);
			msg.setData(data);
			channel.handler.sendMessage(msg);
			return;
		} else {
			channel.showOfficialRadio(i);
			return;
		}
	}
}
