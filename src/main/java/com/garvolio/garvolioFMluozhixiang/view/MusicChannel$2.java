package com.garvolio.garvolioFMluozhixiang.view;

import android.view.View;

/**
 * The title bar acts as a back button only while the detail list is shown.
 */
class MusicChannel$2 implements android.view.View.OnClickListener {
	final MusicChannel channel;

	MusicChannel$2(MusicChannel channel) {
		this.channel = channel;
	}

	@Override
	public void onClick(View view) {
		if (channel.isDetailShown().booleanValue()) // 从详细列表跳回官方
		{
			channel.showChannelList();
		}
	}
}
