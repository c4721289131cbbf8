package com.garvolio.garvolioFMluozhixiang.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import unnamed.FeatureFlags;
import unnamed.HttpUtil;
import unnamed.LazyMapRegistry;
import unnamed.RadioInfo;

/**
 * Popup menu of up to seven buttons laid out in two rows. layoutMode 2 and 3 use a three-column
 * grid and 1 a two-column grid; the touch interceptor relies on this. The context must be an
 * Activity, because several methods cast it to read display metrics.
 */
public class MusicMenu extends PopupWindow implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener,PopupWindow.OnDismissListener{
	private RelativeLayout otherChannelLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout exitLayout;
	private RelativeLayout crossSellingLayout;
	private RelativeLayout qqAppLayout;
	
	private View menuView = null;
	/**
	 * Static, so every MusicMenu instance shares the same current channel.
	 */
	private static String channelId = null;
	/**
	 * Static and shared by all instances; it is read when the related-radio dialog closes.
	 */
	static FMCustomInterface.OnRefreshVolumeBarListener refreshVolumeBarListener = null;
	Context context;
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
	 * Only this constructor stores the context and layout mode. Menus built with the other
	 * constructors have a null context, and initViews and the other methods that use it would
	 * fail.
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
	private LinearLayout radioView = null;
	ArrayList channels = null;
	private ListView radioList = null;
	Dialog radioDialog = null;
	// Picks at most four distinct related channels at random.
	private ArrayList getRandomChannels(String key){
		Random random = new Random();
		RadioInfo  radioInfo = (RadioInfo)LazyMapRegistry.getInstance().getMap().get(key);
		ArrayList list = null;
		// Returns null both when the key is unknown and when there are no related songs. Lists of
		// four or fewer come back unchanged.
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

					// Redraws random indices until four different entries are collected, so the
					// result holds no duplicates.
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
	/**
	 * Inflates every button from its own layout and shares one WRAP_CONTENT params object among
	 * them until layoutButtons overwrites the sizes. Each row gets half the menu height, e.g. 330
	 * gives 165 per row.
	 */
	private void initViews(){
		int height = this.getMenuHeight();
		LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT);
		
		menuView = layoutinflater.inflate(R.layout.musicmenu, null);	
		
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
		
		firstLine.getLayoutParams().height = height / 2;
		secondLine.getLayoutParams().height = height / 2;
	}
  /**
   * Menu height for the current screen width. A few widths have fixed values; any other width
   * scales 248/480, e.g. 720 gives 248*720/480 = 372. Multiplying before dividing keeps integer
   * precision.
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
	 * Every button gets the same click and long-click handler. The interceptor dismisses the menu
	 * when a touch strays outside the menu or off the pressed cell.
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
		setTouchInterceptor(new MusicMenu$1(this));
	}

	/**
	 * Used together with getMenuHeight to map touch coordinates onto grid cells.
	 */
	final int getScreenWidth(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	/**
	 * Returns the same value as getScreenWidth.
	 */
	final int getDisplayWidth(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}
	/**
	 * Removes the pressed highlight from every button, so none stays lit after a dismiss.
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
	BaseAdapter radioAdapter = new MusicMenu$4(this);
	/**
	 * Shows a toast when nothing is playing or when there are no related channels. Otherwise it
	 * fills a dialog with at most four related channels.
	 */
	public void showRadioList() {
		if (this.getChannelId() == null) {
			Toast.makeText(this.context, R.string.yetplay, 0).show();
		} else if (!this.getChannelId().equals("100000000")) {
			// The adapter reads this field directly, so it must be set before the list is
			// attached.
			this.channels = this.getRandomChannels(this.getChannelId());
			if (this.channels == null) {
				Toast.makeText(this.context, R.string.relative_radio_empty, 0)
						.show();
			} else {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				this.radioView = (LinearLayout) inflater.inflate(
						R.layout.relative_radio, null);
				this.radioList = (ListView) this.radioView
						.findViewById(R.id.relative_radio_list);
				this.radioList.setAdapter(radioAdapter);
				this.radioList.setOnItemClickListener(new MusicMenu$2(this));
				// The dialog is created once and reused; only its content view is replaced on each
				// call.
				if (this.radioDialog == null) {
					this.radioDialog = new Dialog(this.context);
				}
				this.radioDialog.setCanceledOnTouchOutside(true);
				this.radioDialog
						.setOnDismissListener(new MusicMenu$3(this));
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
	int column;
	int row;
	/**
	 * Must run before showAtBottom, because initViews creates menuView. Each call rebuilds all
	 * button views. Mode 2 gives 3+3 or 3+4 buttons, each width/3 wide, e.g. 480 px gives 160.
	 * Other modes drop the other-channel button.
	 */
	public void layoutButtons(int parma){
		int height;
		int width;
		this.initViews();
 		width = this.getScreenWidth();
 		height = this.getMenuHeight()/2;
		// The other-channel and cross-selling params are read in every mode, so both views must
		// exist even when they are not added.
		ViewGroup.LayoutParams localLayoutParams = MusicMenu.this.otherChannelLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams1 = MusicMenu.this.settingLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams2 = MusicMenu.this.feedbackLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams3 = MusicMenu.this.aboutLayout.getLayoutParams();
		ViewGroup.LayoutParams localLayoutParams4 = MusicMenu.this.exitLayout.getLayoutParams();
		ViewGroup.LayoutParams qqLP = MusicMenu.this.qqAppLayout.getLayoutParams();
		ViewGroup.LayoutParams crossSellingLP = MusicMenu.this.crossSellingLayout.getLayoutParams();

		if(parma==2){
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
			this.layoutMode = parma;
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
				// Custom brand omits the cross-selling and about buttons, so the rest widen to
				// width/2.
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
			this.layoutMode = parma;
		}
		// Listeners are bound last, after the views are in their rows.
		this.bindListeners();
	}
	/**
	 * Shows the menu across the full screen width, anchored by gravity 80 (Gravity.BOTTOM), with
	 * yPos as the offset from the bottom edge.
	 */
	public void showAtBottom(View parent, int yPos){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		this.setWindowLayoutMode(50, 50);
		menuView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// menuView must come from a prior layoutButtons call.
		this.setContentView(menuView);
		int width = dm.widthPixels;
		int height = this.getMenuHeight();
		this.setWidth(width);
		this.setHeight(height);
		this.showAtLocation(parent, 80, 0, yPos);		
	}

	public void setRefreshVolumeBarListener(
			FMCustomInterface.OnRefreshVolumeBarListener l) {
		refreshVolumeBarListener = l;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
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
			
			// The browser is opened only with a network connection; otherwise the error dialog is
			// shown.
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
			Bundle bundle = new Bundle();
			// Passes storage location, user/session ids and client identifiers as extras to the
			// advertisement list.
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

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		switch(arg0.getId()){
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
	public void setChannelId(String id) {
		channelId = id;
	}
	public String getChannelId() {
		return channelId;
	}
	/**
	 * For a custom brand, the brand name in the exit text is replaced by this app's name before
	 * the dialog is shown.
	 */
	public void showExitDialog() {
		String isExitContent = null;
		if (FeatureFlags.isCustomBrand()) {
			String xialaName = context.getResources().getString(R.string.isexit);
			xialaName = xialaName.replace("多米电台", context.getResources()
					.getString(AppInfo.getAppNameResId()));
			isExitContent = xialaName;
		} else {
			isExitContent = context.getResources().getString(R.string.isexit);
		}
		new AlertDialog.Builder(context)
				.setTitle(
						context.getResources().getString(R.string.tip))
				.setMessage(isExitContent)
				.setNeutralButton(R.string.backlisten,
						new MusicMenu$8(this))
				.setPositiveButton(
						context.getResources()
								.getString(R.string.sure),
						new MusicMenu$7(this))
				.setNegativeButton(
						context.getResources()
								.getString(R.string.feedback_cancel),
						new MusicMenu$6(this))
				.setOnCancelListener(new MusicMenu$5(this)).show();
	}
	@Override
	public boolean onLongClick(View arg0) {	
		switch(arg0.getId()){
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
}
