package com.garvolio.advertisement;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the maker's ad library screen (the cross-selling list), which can't be had here.
 * It only shows that the ad screen was opened and with which product code.
 */
public class AdvertisementList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Ads: " + getIntent().getStringExtra("productCode"));
		setContentView(text);
	}
}
