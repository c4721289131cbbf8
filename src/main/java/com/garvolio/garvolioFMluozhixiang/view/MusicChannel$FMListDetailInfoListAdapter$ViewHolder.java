package com.garvolio.garvolioFMluozhixiang.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views for the detail adapter, stored as the row's tag.
 */
class MusicChannel$FMListDetailInfoListAdapter$ViewHolder {
	TextView mainTitle;
	TextView viceTitle;
	ImageView icon;
	final MusicChannel$FMListDetailInfoListAdapter adapter;

	MusicChannel$FMListDetailInfoListAdapter$ViewHolder(MusicChannel$FMListDetailInfoListAdapter owner) {
		adapter = owner;
	}
}
