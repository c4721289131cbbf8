/*
 * Builds and runs a bottom popup menu of large buttons in two rows for settings, feedback, related
 * channels, an external web page, a cross-selling list, about and exit. A caller creates it with
 * the Context and layout-mode constructor and then calls layoutButtons, which inflates, sizes and
 * places the buttons and binds their listeners. The caller then calls showAtBottom, which installs
 * the inflated menu view and shows it. A click dismisses the popup and then opens a screen, shows
 * the related-channel dialog or shows the exit dialog. The touch interceptor closes the menu when
 * a press leaves the menu area or strays from the pressed cell, using the column and row it
 * records on press; the channel id and volume-bar listener are static, so all instances share
 * them.
 */
package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolio.advertisement.AdvertisementList;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_About;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Feedback;
import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Setting;
import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.AppInfo;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.EventActions;
import unnamed.FeatureFlags;
import unnamed.HttpUtil;
import unnamed.LazyMapCache;
import unnamed.LazyMapRegistry;
import unnamed.RadioInfo;
import unnamed.RadioManager;
import unnamed.SongInfo;

public class MusicMenu extends PopupWindow implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,PopupWindow.OnDismissListener{
	/**
	 * Each button field holds the RelativeLayout that initViews finds in its own separately
	 * inflated layout. All of them are null until initViews runs, and layoutButtons reads every
	 * one of them.
	 */
	private RelativeLayout otherChannelLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout exitLayout;
	private RelativeLayout crossSellingLayout;
	private RelativeLayout qqAppLayout;
	
	/**
	 * Root of the two-row menu. Each initViews call creates it anew and showAtBottom installs it
	 * as content, so showAtBottom needs layoutButtons to have run first.
	 */
	private View menuView = null;
	/**
	 * Static, so a channel id set through any instance is seen by all of them. showRadioList reads
	 * it to choose related channels.
	 */
	private static String channelId = null;
	/**
	 * Static as well: the last listener set through any instance is the one the related-channel
	 * dialog notifies when it closes.
	 */
	static FMCustomInterface.OnRefreshVolumeBarListener refreshVolumeBarListener = null;
	/**
	 * Only the Context and layout-mode constructor sets this. The layout, sizing and dialog code
	 * casts it to Activity, so it must be an Activity.
	 */
	Context context;
	/**
	 * Mode 2 puts three buttons in the first row. layoutButtons overwrites it, and the touch
	 * interceptor divides the width by 3 for modes 2 and 3 and by 2 for mode 1.
	 */
	int layoutMode = 2;
	private LinearLayout firstLine = null;
	private LinearLayout secondLine = null;
	
	public MusicMenu() {
		super();
	}
	public MusicMenu(Context context) {
		super(context);
	}
	public MusicMenu(View contentView) {
		super(contentView);
	}
	public MusicMenu(int width, int height) {
		super(width, height);
	}
	public MusicMenu(View contentView, int width, int height) {
		super(contentView, width, height);
	}
	public MusicMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MusicMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MusicMenu(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
	/**
	 * Allows outside touches so they can close the popup, and picks one of two backgrounds by the
	 * custom-brand flag. No buttons exist until layoutButtons is called.
	 */
	public MusicMenu(Context context,int layoutMode){
		super(context);
		this.context = context;
		this.layoutMode = layoutMode;
		setOutsideTouchable(true);
		if (!FeatureFlags.isCustomBrand()) {
			this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_1_2));
		} else {
			this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_2_2));
		}
	}
	/**
	 * State of the related-channel dialog: channels is the list both the adapter and the item
	 * listener index into, and radioDialog is created on the first show and reused afterwards.
	 */
	private LinearLayout radioView = null;
	ArrayList channels = null;
	private ListView radioList = null;
	Dialog radioDialog = null;
	// Picks at most four distinct related channels at random.
	private ArrayList getRandomChannels(String key){
		Random random = new Random();
		RadioInfo  radioInfo = LazyMapRegistry.getInstance().getMap().get(key);
		ArrayList list = null;
		if(radioInfo==null){
			list = null;
		}else{
			list = radioInfo.getRelatedSongs();
			if (list == null) {
				return null;
			} else {
				int size = list.size();
				if (size > 4) {
					ArrayList subList = new ArrayList(4);

					while (subList.size() < 4) {
						int index = random.nextInt(size);
						if (!subList.contains(list.get(index))) {
							subList.add(list.get(index));
						}
					}

					list = subList;
				}
			}
		}
		return list;
	}
	private void initViews(){
		int height = this.getMenuHeight();
		LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// This one LayoutParams object is given to all seven buttons below, so a width or height
		// written through any button's getLayoutParams lands in this single object.
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT);
		
		menuView = layoutinflater.inflate(R.layout.musicmenu, null);	
		
		// Each button comes from its own layout file, and the field keeps the RelativeLayout found
		// in it by id rather than the inflated root.
		View aboutLayout = layoutinflater.inflate(R.layout.menu_about, null);
		this.aboutLayout = (RelativeLayout)aboutLayout.findViewById(R.id.ll_mmenu_about);
		this.aboutLayout.setLayoutParams(param1);
		
		View exitLayout = layoutinflater.inflate(R.layout.menu_exit, null);
		this.exitLayout = (RelativeLayout)exitLayout.findViewById(R.id.ll_mmenu_exit);
		this.exitLayout.setLayoutParams(param1);

		View feedbackLayout = layoutinflater.inflate(R.layout.menu_feedback, null);
		this.feedbackLayout = (RelativeLayout)feedbackLayout.findViewById(R.id.ll_mmenu_feedback);
		this.feedbackLayout.setLayoutParams(param1);
		
		View otherChannelLayout = layoutinflater.inflate(R.layout.menu_otherchanel, null);
		this.otherChannelLayout = (RelativeLayout)otherChannelLayout.findViewById(R.id.ll_mmenu_otherchanel);
		this.otherChannelLayout.setLayoutParams(param1);
		
		View settingLayout = layoutinflater.inflate(R.layout.menu_setting, null);
		this.settingLayout = (RelativeLayout)settingLayout.findViewById(R.id.ll_mmenu_setting);
		this.settingLayout.setLayoutParams(param1);
		
		View crossSellingLayout = layoutinflater.inflate(R.layout.menu_cross_selling, null);
		this.crossSellingLayout = (RelativeLayout)crossSellingLayout.findViewById(R.id.ll_mmenu_cross_selling);
		this.crossSellingLayout.setLayoutParams(param1);
		
		View qqAppLayout = layoutinflater.inflate(R.layout.menu_qqapp, null);
		this.qqAppLayout = (RelativeLayout)qqAppLayout.findViewById(R.id.ll_mmenu_qqapp);
		this.qqAppLayout.setLayoutParams(param1);
		
		firstLine = (LinearLayout)menuView.findViewById(R.id.menu_first_line);
		secondLine = (LinearLayout)menuView.findViewById(R.id.menu_second_line);
		
		// Both rows get half the menu height. On a 480-pixel-wide screen, where getMenuHeight
		// gives 248, that is 124 pixels each.
		firstLine.getLayoutParams().height = height / 2;
		secondLine.getLayoutParams().height = height / 2;
	}
  /**
   * Maps the display width in pixels to a menu height. Five widths have fixed values, and any
   * other width scales 248 by width/480, multiplying first so integer division loses less: 720
   * gives 248*720/480 = 372 and 1080 gives 558. The touch interceptor halves this value for its
   * row height, so both must agree.
   */
  final int getMenuHeight() {
	int n;
	DisplayMetrics dm = new DisplayMetrics();
	((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	switch (dm.widthPixels) {
	case 640:{
		n = 330;
		break;
	}
	case 480: {
		n = 248;
		break;
	}
	case 600: {
		n = 310;
		break;
	}
	case 240: {
		n = 130;
		break;
	}
	case 320: {
		n = 165;
		break;
	}
	default:{
		n = 248 * dm.widthPixels / 480;
	}
	}
	return n;
  }
	/**
	 * Registers this menu as click and long-click listener of every button, then sets the touch
	 * interceptor on the popup window. It depends on initViews having filled the button fields,
	 * and only three of the fields are null-checked here.
	 */
	private void bindListeners(){
		aboutLayout.setOnClickListener(this);
		aboutLayout.setOnLongClickListener(this);

		exitLayout.setOnClickListener(this);
		exitLayout.setOnLongClickListener(this);

		feedbackLayout.setOnClickListener(this);
		feedbackLayout.setOnLongClickListener(this);
		if(otherChannelLayout!=null){
			otherChannelLayout.setOnClickListener(this);
			otherChannelLayout.setOnLongClickListener(this);
		}

		settingLayout.setOnClickListener(this);
		settingLayout.setOnLongClickListener(this);

		if(crossSellingLayout!=null){
			crossSellingLayout.setOnClickListener(this);
			crossSellingLayout.setOnLongClickListener(this);
		}
		if(qqAppLayout!=null){
			qqAppLayout.setOnClickListener(this);
			qqAppLayout.setOnLongClickListener(this);
		}
		setTouchInterceptor(new TouchInterceptor(this));
	}

	/**
	 * Returns the same value as getDisplayWidth, the current display width in pixels. The layout
	 * uses this method and the touch interceptor uses both.
	 */
	final int getScreenWidth(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	final int getDisplayWidth(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	/**
	 * Removes the pressed highlight from every button. The touch interceptor calls this each time
	 * it dismisses the menu, so no button stays highlighted.
	 */
	final void clearBackgrounds(){
		aboutLayout.setBackgroundDrawable(null);
		exitLayout.setBackgroundDrawable(null);
		feedbackLayout.setBackgroundDrawable(null);
		if(otherChannelLayout!=null){
			otherChannelLayout.setBackgroundDrawable(null);
		}
		settingLayout.setBackgroundDrawable(null);
		if(crossSellingLayout!=null){
			crossSellingLayout.setBackgroundDrawable(null);
		}
		if(qqAppLayout!=null){
			qqAppLayout.setBackgroundDrawable(null);
		}
	}
	/**
	 * Created once by the field initializer. It reads the channels field on every call, so setting
	 * it on a fresh list view after channels changes shows the new entries.
	 */
	BaseAdapter radioAdapter = new RelatedRadioAdapter(this);
	/**
	 * With no channel id this only shows a hint toast, and for the id 100000000 it does nothing at
	 * all. Otherwise it draws up to four related channels and shows a toast if there are none.
	 * When there are channels, it inflates a fresh list view, attaches the shared adapter and item
	 * listener, and shows the list in the dialog, which is created only on the first call.
	 */
	public void showRadioList() {
		if (this.getChannelId() == null) {
			Toast.makeText(this.context, R.string.yetplay, Toast.LENGTH_SHORT).show();
		} else if (!this.getChannelId().equals("100000000")) {
			this.channels = this.getRandomChannels(this.getChannelId());
			if (this.channels == null) {
				Toast.makeText(this.context, R.string.relative_radio_empty, Toast.LENGTH_SHORT)
						.show();
			} else {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.radioView = (LinearLayout) inflater.inflate(
						R.layout.relative_radio, null);
				this.radioList = (ListView) this.radioView
						.findViewById(R.id.relative_radio_list);
				this.radioList.setAdapter(radioAdapter);
				this.radioList.setOnItemClickListener(new RelatedRadioClickListener(this));
				if (this.radioDialog == null) {
					this.radioDialog = new Dialog(this.context);
				}
				this.radioDialog.setCanceledOnTouchOutside(true);
				this.radioDialog
						.setOnDismissListener(new RelatedRadioDismissListener(this));
				this.radioDialog
						.setTitle(this.context
								.getResources()
								.getString(R.string.relative_radio_pannel_title));
				this.radioDialog.setContentView(this.radioView);
				this.radioView.setFocusable(true);
				this.radioView.requestFocus();
				this.radioDialog.show();
			}
		}
	}
	/**
	 * Cell of the last press, written by the touch interceptor on ACTION_DOWN and read on
	 * ACTION_MOVE.
	 */
	int column;
	int row;
	/**
	 * Rebuilds the views through initViews on every call, so each call starts from new, empty
	 * rows. Buttons get one third of the screen width, or half for the custom brand without the
	 * external-app button, and half the menu height: on a 480-pixel screen that is 160 by 124.
	 * Mode 2 puts related channels, settings and cross-selling in the first row, and the optional
	 * external-app button, feedback, about and exit in the second. Any other mode leaves out
	 * related channels, and for the custom brand also cross-selling and about. Listeners are bound
	 * last, once every field is set.
	 */
	public void layoutButtons(int mode){
		int height;
		int width;
		this.initViews();
 		width = this.getScreenWidth();
 		height = this.getMenuHeight()/2;
		// All of these return the shared param1 from initViews, so every assignment below writes
		// the same object. In each branch, every button ends up with the last width and height
		// written.
		ViewGroup.LayoutParams localLayoutParams = MusicMenu.this.otherChannelLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams1 = MusicMenu.this.settingLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams2 = MusicMenu.this.feedbackLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams3 = MusicMenu.this.aboutLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams4 = MusicMenu.this.exitLayout.getLayoutParams();
		ViewGroup.LayoutParams qqLP = MusicMenu.this.qqAppLayout.getLayoutParams();
		ViewGroup.LayoutParams crossSellingLP = MusicMenu.this.crossSellingLayout.getLayoutParams();

		if(mode==2){
			localLayoutParams.width = width/3;
			localLayoutParams.height = height;

			crossSellingLP.width = width /3;
			crossSellingLP.height = height;

			localLayoutParams1.width = width/3;
			localLayoutParams1.height = height;

			localLayoutParams2.width = width/3;
			localLayoutParams2.height = height;

			localLayoutParams3.width = width/3;
			localLayoutParams3.height = height;

			localLayoutParams4.width = width/3;
			localLayoutParams4.height = height;
			if(FeatureFlags.isQqAppEnabled()){
				qqLP.width = width/3;
				qqLP.height = height;
			}
			
			firstLine.addView(this.otherChannelLayout);
			firstLine.addView(this.settingLayout);
			firstLine.addView(this.crossSellingLayout);
			if(FeatureFlags.isQqAppEnabled()){
				secondLine.addView(this.qqAppLayout);
			}
			secondLine.addView(this.feedbackLayout);
			secondLine.addView(this.aboutLayout);
			secondLine.addView(this.exitLayout);
			// Saved so the touch interceptor splits presses into thirds of the width.
			this.layoutMode = mode;
		}else{
			if(FeatureFlags.isQqAppEnabled()){
				localLayoutParams1.width = width/3;
				localLayoutParams1.height = height;
				
				crossSellingLP.width = width/3;
				crossSellingLP.height = height;

				localLayoutParams2.width = width/3;
				localLayoutParams2.height = height;

				localLayoutParams3.width = width/3;
				localLayoutParams3.height = height;

				localLayoutParams4.width = width/3;
				localLayoutParams4.height = height;
				
				qqLP.width = width/3;
				qqLP.height = height;
			}else{
				if(FeatureFlags.isCustomBrand())
				{
					localLayoutParams1.width = width/2;
					localLayoutParams1.height = height;
	
					localLayoutParams2.width = width/2;
					localLayoutParams2.height = height;
	
					localLayoutParams3.width = width/2;
					localLayoutParams3.height = height;
	
					localLayoutParams4.width = width/2;
					localLayoutParams4.height = height;
				}else{
					localLayoutParams1.width = width/3;
					localLayoutParams1.height = height;
	
					localLayoutParams2.width = width/3;
					localLayoutParams2.height = height;
	
					localLayoutParams3.width = width/3;
					localLayoutParams3.height = height;
	
					localLayoutParams4.width = width/3;
					localLayoutParams4.height = height;
				}
			}

			firstLine.addView(this.settingLayout);
			if(FeatureFlags.isQqAppEnabled()){
				firstLine.addView(this.qqAppLayout);
			}
			if(!FeatureFlags.isCustomBrand()){
				firstLine.addView(this.crossSellingLayout);
			}
			firstLine.addView(this.feedbackLayout);
			if(!FeatureFlags.isCustomBrand()){
				secondLine.addView(this.aboutLayout);
			}
			secondLine.addView(this.exitLayout);
			// Saved as given. The touch interceptor uses thirds for mode 3, halves for mode 1, and
			// records no cell for any other mode.
			this.layoutMode = mode;
		}
		this.bindListeners();
	}
	/**
	 * Needs layoutButtons to have run first, since it installs menuView, which initViews creates.
	 * The popup spans the full display width, is getMenuHeight tall, and is placed at the bottom
	 * of the parent's window, raised by yPos pixels.
	 */
	public void showAtBottom(View parent, int yPos){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.setWindowLayoutMode(50, 50);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.setContentView(menuView);
		int width = dm.widthPixels;
		int height = this.getMenuHeight();
		this.setWidth(width);
		this.setHeight(height);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, yPos);		
	}

	/**
	 * Writes the static field, replacing any listener set through another instance.
	 */
	public void setRefreshVolumeBarListener(
			FMCustomInterface.OnRefreshVolumeBarListener l) {
		refreshVolumeBarListener = l;
	}

	@Override
	public void onClick(View v) {
		// Every branch first dismisses the popup and clears the tapped button's highlight, then
		// acts. Buttons are told apart by view id, so each id here must match the one initViews
		// looks up.
		switch (v.getId()) {
		case R.id.ll_mmenu_setting:
			dismiss();
			settingLayout.setBackgroundDrawable(null);
			Intent intent = new Intent();
			intent.setClass(context, GarvolioFM_Setting.class);
			context.startActivity(intent);
			break;
		case R.id.ll_mmenu_feedback:
			dismiss();
			feedbackLayout.setBackgroundDrawable(null);
			intent = new Intent();
			intent.setClass(context, GarvolioFM_Feedback.class);
			context.startActivity(intent);
			break;

		case R.id.ll_mmenu_otherchanel:
			dismiss();
			otherChannelLayout.setBackgroundDrawable(null);
			showRadioList();
			break;
			
		case R.id.ll_mmenu_qqapp:			
			dismiss();
			qqAppLayout.setBackgroundDrawable(null);
			
			// The page opens only while a network is connected, in the browser component named on
			// the intent. Without a network, an error dialog is shown instead.
			if(HttpUtil.isNetworkConnected(context)){
			    Intent openBrowser = new Intent("android.intent.action.VIEW", Uri.parse("http://sd.3g.qq.com/g/s?aid=index&g_f=990118"));    
		        openBrowser.setClassName("com.android.browser", "com.android.browser.BrowserActivity");    
		        context.startActivity(openBrowser);    
			}else{
				AppUtils.showNetworkErrorDialog(context);
			}

			break;

		case R.id.ll_mmenu_cross_selling:
			dismiss();
			crossSellingLayout.setBackgroundDrawable(null);
			intent = new Intent();
			intent.setClass(context, AdvertisementList.class);
			// The advertisement screen receives the local directory, user id, session id, client
			// version, channel code and product code as string extras under these keys.
			Bundle bundle = new Bundle();
			bundle.putString("localdir", AppConstants.BASE_DIR);
			bundle.putString("uid", AppSettings.getUidOrBlank(context));
			bundle.putString("sessionid", AppSettings.getSessionIdOrDefault(context));
			bundle.putString("clientversion", AppSettings.getVersion());
			bundle.putString("channelcode", AppSettings.getClientCode());
			bundle.putString("productCode", AppSettings.getAppId());	
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;

		case R.id.ll_mmenu_exit:
			dismiss();
			exitLayout.setBackgroundDrawable(null);
			this.showExitDialog();
			break;
			
		case R.id.ll_mmenu_about:
			dismiss();
			aboutLayout.setBackgroundDrawable(null);
			intent = new Intent();
			intent.setClass(context, GarvolioFM_About.class);
			context.startActivity(intent);
			break;
		}
	}

	@Override
	public void onDismiss() {
		dismiss();
	}

	/**
	 * Highlights the touched button by its id and returns false, so the touch is not consumed. For
	 * the cross-selling button it also dismisses the popup.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.ll_mmenu_setting:
			settingLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_exit:
			exitLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_feedback:
			feedbackLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_otherchanel:
			otherChannelLayout.setBackgroundResource(R.drawable.radio_f);
			break;
		case R.id.ll_mmenu_about:
			aboutLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_cross_selling:
			dismiss();
			crossSellingLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;	
		case R.id.ll_mmenu_qqapp:
			qqAppLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		}
		return false;
	}
	/**
	 * Stores into the static field, so every menu instance sees the new id.
	 */
	public void setChannelId(String id) {
		channelId = id;
	}
	public String getChannelId() {
		return channelId;
	}
	/**
	 * For the custom brand, a fixed phrase in the exit text is replaced by the app name from
	 * AppInfo; otherwise the text is used as it is. The dialog offers background listening,
	 * confirm and cancel buttons, and its cancel listener handles Back.
	 */
	public void showExitDialog() {
		String isExitContent = null;
		if (FeatureFlags.isCustomBrand()) {
			String exitText = context.getResources().getString(R.string.isexit);
			exitText = exitText.replace("多米电台", context.getResources()
					.getString(AppInfo.getAppNameResId()));
			isExitContent = exitText;
		} else {
			isExitContent = context.getResources().getString(R.string.isexit);
		}
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(R.string.tip))
				.setMessage(isExitContent)
				.setNeutralButton(R.string.backlisten,
						new ExitBackgroundButtonListener(this))
				.setPositiveButton(
						context.getResources()
								.getString(R.string.sure),
						new ExitQuitButtonListener(this))
				.setNegativeButton(
						context.getResources()
								.getString(R.string.feedback_cancel),
						new ExitCancelButtonListener(this))
				.setOnCancelListener(new ExitCancelListener(this)).show();
	}
	/**
	 * Shows the same highlight as a press. Returning false leaves the long press unconsumed, so
	 * releasing the finger still delivers the click, which dismisses the menu and runs the action.
	 */
	@Override
	public boolean onLongClick(View v) {	
		switch(v.getId()){
		case R.id.ll_mmenu_setting:
			settingLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_exit:
			exitLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_feedback:
			feedbackLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_otherchanel:
			otherChannelLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_about:
			aboutLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		case R.id.ll_mmenu_cross_selling:
			crossSellingLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;	
		case R.id.ll_mmenu_qqapp:
			qqAppLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.radio_f));
			break;
		}
		return false;
	}

	// Dismisses the menu when a touch leaves it or drifts away from the pressed button.
	static class TouchInterceptor implements View.OnTouchListener
	{
		final MusicMenu menu;

		TouchInterceptor(MusicMenu menu)
		{
			this.menu = menu;
		}

		/**
		 * Coordinates are relative to the popup. A Y outside 0 to the popup height, or an X within
		 * 10 pixels of the display's right edge, dismisses the menu at once and consumes the
		 * event. Every path that does not dismiss returns false, so the popup handles the touch as
		 * usual.
		 */
		public boolean onTouch(View view, MotionEvent event)
		{
			if ((event.getY() < 0.0F) || (event.getY() > this.menu.getHeight()))
			{
				this.menu.dismiss();
				this.menu.clearBackgrounds();
				return true;
			}if (event.getX() > this.menu.getDisplayWidth() - 10) {
				this.menu.dismiss();
				this.menu.clearBackgrounds();
				return true;
			}
			switch (event.getAction())
			{
			default:
				break;
			// Records the pressed cell. Modes 2 and 3 split the width into thirds and mode 1 into
			// halves, and all of them split the height into two rows. On a 480-pixel screen in
			// mode 2, x 200 and y 130 give column 200/160 = 1 and row 130/124 = 1. Other modes
			// keep the previous cell.
			case MotionEvent.ACTION_DOWN:
				if ((this.menu.layoutMode != 2) && (this.menu.layoutMode != 3))
				{
					if (this.menu.layoutMode != 1)
						break;
					this.menu.column = ((int)event.getX() / (this.menu.getDisplayWidth() / 2));
					this.menu.row = ((int)event.getY() / (this.menu.getMenuHeight() / 2)); break;
				}
				this.menu.column = ((int)event.getX() / (this.menu.getDisplayWidth() / 3));
				this.menu.row = ((int)event.getY() / (this.menu.getMenuHeight() / 2));
				break;
			// Dismisses when the finger leaves a box covering the pressed cell and its neighbours,
			// with each side offset by a few pixels. Only widths 480, 320 and 240 are checked, so
			// on other screens moving never dismisses. For column 1 and row 1 on a 480-pixel
			// screen in mode 2, X must stay between 40 and 322 and Y between 25 and 223.
			case MotionEvent.ACTION_MOVE:
				if ((this.menu.layoutMode == 2) || (this.menu.layoutMode == 3)) {
					int width = this.menu.getScreenWidth();
					if ((width == 480) || (width == 320)) {
						if ((event.getX() < 40 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() < 25 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > 2 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() > -25 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
						{
							this.menu.dismiss();
							this.menu.clearBackgrounds();
							return true;
						}
					}
					else if (width == 240)
					{
						if ((event.getX() < 15 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() < 15 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > (1 + this.menu.column) * (this.menu.getDisplayWidth() / 3)) || (event.getY() > -15 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
						{
							this.menu.dismiss();
							this.menu.clearBackgrounds();
							return true;
						}
					}
				}
				else if (this.menu.layoutMode == 1) {
					int width = this.menu.getScreenWidth();
					if ((width == 480) || (width == 320)) {
						if ((event.getX() < 40 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() < 25 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > -35 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() > -25 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
						{
							this.menu.dismiss();
							this.menu.clearBackgrounds();
							return true;
						}
					}
					else if (width == 240) {
						if ((event.getX() < 24 + (-1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() < 5 + (-1 + this.menu.row) * (this.menu.getMenuHeight() / 2)) || (event.getX() > -15 + (1 + this.menu.column) * (this.menu.getDisplayWidth() / 2)) || (event.getY() > -5 + (1 + this.menu.row) * (this.menu.getMenuHeight() / 2)))
						{
							this.menu.dismiss();
							this.menu.clearBackgrounds();
							return true;
						}
					}
				}
				break;
			}
			return false;
		}
	}

	/**
	 * Starts playing the tapped related channel. If there is no network, or the wifi-only setting
	 * is on without wifi, a dialog explains why instead, and the channel dialog closes in every
	 * case.
	 */
	static class RelatedRadioClickListener implements AdapterView.OnItemClickListener
	{
		final MusicMenu menu;

		RelatedRadioClickListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			if (!HttpUtil.isNetworkConnected(this.menu.context))
			{
				AppUtils.showNetworkErrorDialog(this.menu.context);
			}
			else if ((HttpUtil.isNetworkConnected(this.menu.context)) && (!HttpUtil.isWifiConnected(this.menu.context)) && (AppSettings.isWifiOnly(this.menu.context)))
			{
				AppUtils.showWifiOnlyDialog(this.menu.context);
			}
			else
			{
				((Activity)this.menu.context).showDialog(0);
				// After asking the activity to show dialog 0, the chosen entry is cached under its
				// song id before the load starts. position indexes the same channels list the
				// adapter shows.
				LazyMapCache.getInstance().getMap().put(((SongInfo)this.menu.channels.get(position)).getSongId(), this.menu.channels.get(position));
				String dataType = "203";
				String itemId = ((SongInfo)this.menu.channels.get(position)).getSongId();
				Integer prevNum = Integer.valueOf(0);
				Integer nextNum = Integer.valueOf(1);
				Integer pageType = Integer.valueOf(30);
				RadioManager.startDetailLoad(this.menu.context, dataType, itemId, prevNum, nextNum, pageType);
				StringBuffer sb = new StringBuffer();
				// The stored road id is 203, a dot and the item id, for example 203.42 for item
				// 42.
				sb.append("203").append(".").append(itemId);
				String radioRoadIds = sb.toString();
				AppSettings.setRadioRoadIds(this.menu.context, radioRoadIds);
			}
			// Reached on every path, so the dialog closes whether or not playback started.
			this.menu.radioDialog.dismiss();
		}
	}

	/**
	 * When the related-channel dialog closes, notifies the shared volume-bar listener if one has
	 * been set.
	 */
	static class RelatedRadioDismissListener implements DialogInterface.OnDismissListener
	{
		final MusicMenu menu;

		RelatedRadioDismissListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onDismiss(DialogInterface dialog)
		{
			if (MusicMenu.refreshVolumeBarListener != null)
				MusicMenu.refreshVolumeBarListener.onRefreshVolumeBar();
		}
	}

	/**
	 * Shows the menu's current channels list, read on each call, so it reports zero rows while the
	 * list is null. Items are cast to SongInfo, whose title fills each row.
	 */
	static class RelatedRadioAdapter extends BaseAdapter
	{
		final MusicMenu menu;

		RelatedRadioAdapter(MusicMenu menu)
		{
			this.menu = menu;
		}

		public int getCount()
		{
			return this.menu.channels != null ? this.menu.channels.size() : 0;
		}

		public Object getItem(int position)
		{
			Object item = null;
			if (this.menu.channels != null)
				item = this.menu.channels.get(position);
			return item;
		}

		public long getItemId(int position)
		{
			// Every row reports id 0, and the item listener works from position, not id.
			return 0L;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View rowView;
			ViewHolder holder;
			// A recycled row keeps its holder in the tag, so the title view is looked up only when
			// a row is first inflated.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)this.menu.context.getSystemService("layout_inflater");
				rowView = inflater.inflate(R.layout.relative_radio_row, null);
				holder = new ViewHolder(this);
				holder.title = ((TextView)rowView.findViewById(R.id.relative_list_row_title));
				rowView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
				rowView = convertView;
			}
			holder.title.setText(((SongInfo)this.menu.channels.get(position)).getTitle());
			return rowView;
		}

		/**
		 * Caches a row's title view so findViewById runs once per inflated row.
		 */
		static class ViewHolder
		{
			TextView title;
			final RelatedRadioAdapter adapter;

			ViewHolder(RelatedRadioAdapter adapter)
			{
				this.adapter = adapter;
			}
		}
	}

	/**
	 * Back on the exit dialog only closes it.
	 */
	static class ExitCancelListener implements DialogInterface.OnCancelListener
	{
		final MusicMenu menu;

		ExitCancelListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onCancel(DialogInterface dialog)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Cancel on the exit dialog only closes it.
	 */
	static class ExitCancelButtonListener implements DialogInterface.OnClickListener
	{
		final MusicMenu menu;

		ExitCancelButtonListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Sure on the exit dialog quits the app: the quit broadcast closes every screen, and the main
	 * screen's receiver turns it into the quit message.
	 */
	static class ExitQuitButtonListener implements DialogInterface.OnClickListener
	{
		final MusicMenu menu;

		ExitQuitButtonListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			menu.context.sendBroadcast(new Intent(EventActions.DUOMIFM_QUITAPP));
		}
	}

	/**
	 * "Listen in the background" on the exit dialog moves the app behind other apps while the music
	 * goes on.
	 */
	static class ExitBackgroundButtonListener implements DialogInterface.OnClickListener
	{
		final MusicMenu menu;

		ExitBackgroundButtonListener(MusicMenu menu)
		{
			this.menu = menu;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			// Passing true moves the whole task back whether or not this activity is the task's
			// root.
			dialog.dismiss();
			((Activity) menu.context).moveTaskToBack(true);
		}
	}
}
