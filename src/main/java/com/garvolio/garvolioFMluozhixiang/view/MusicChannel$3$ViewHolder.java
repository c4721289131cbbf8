package com.garvolio.garvolioFMluozhixiang.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for the channel adapter, stored as the row's tag.
 */
class MusicChannel$3$ViewHolder {
	TextView titleText;
	ImageView icon;
	final MusicChannel$3 adapter;

	MusicChannel$3$ViewHolder(MusicChannel$3 owner) {
		adapter = owner;
	}
}
