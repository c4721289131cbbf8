/*
 * Implements the settings screen: each toggle row reads a stored preference from AppSettings to
 * pick its radio_on/radio_off image, and a tap flips that value, saves it and repaints the image.
 * initViews, run from onCreate after setContentView, shows the sleep mode state and either the
 * login row or the account and logout rows, depending on auto-login. It also registers a broadcast
 * receiver, which onDestroy unregisters. Tapping "my like" launches another package when the
 * version check passes; otherwise it installs a cached apk or offers to download one. The public
 * static methods that take the activity give outside code access to private fields and to logout
 * and startDownload.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.download.DownloadService;
import com.garvolio.garvolioFMluozhixiang.view.FMSleepModeView;

import java.io.File;
import java.util.Map;

import unnamed.SettingHandler;
import unnamed.SettingTouchListener;
import unnamed.SettingSleepModeListener;
import unnamed.DismissClickListener;
import unnamed.RefreshServiceInfoClickListener;
import unnamed.SettingBroadcastReceiver;
import unnamed.LazyMapRegistry;
import unnamed.RadioInfo;
import unnamed.FeatureFlags;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.AppInfo;
import unnamed.UserSession;
import unnamed.EventActions;
import unnamed.AppUtils;

public class GarvolioFM_Setting extends Activity implements View.OnClickListener{
	/**
	 * Label for the sleep mode row; initViews writes it, and getSleepModeState exposes it so
	 * outside code can update it.
	 */
	private TextView sleepModeState = null;
	private ImageView wifiOnlyToggle = null;
	private ImageView highQualityToggle = null;
	private ImageView cableSwitchToggle = null;
	
	private View sleepModeItem;
	private View switchAccountItem;
	private View loginItem;
	private View loginStateItem = null;
	//我的收藏
	private View myLikeItem = null;
	
	private RelativeLayout wifiLayout = null;
	private RelativeLayout highQualityLayout = null;
	private RelativeLayout cableSwitchLayout = null;
	
	private FMSleepModeView sleepModeView ;
	private TextView accountInfo;
	
	//睡眠模式Dialog对话框的确定事件监听
	public FMSleepModeView.OnSleepModeTimingListener sleepModeListener = null;
	
	private BroadcastReceiver receiver = null;
	
	//睡眠模式醒来时间的倒计时所需参数
	private long wakeTime = 0;
	/**
	 * Second countdown value paired with wakeTime; it starts at 0 and is only read or written
	 * through getTickTime and setTickTime.
	 */
	private long tickTime = 0;
	private View feedbackItem = null;
	private View appVersionItem = null;
	private TextView appVersionTag = null;
	private TextView appVersionNo = null;
	//点击“我的收藏”未安装多米app时，弹出应用下载提示框
	private AlertDialog alertDialog = null;
	/**
	 * The field initializer runs during construction, so this is the activity itself; it is used
	 * where a Context is passed to dialogs and AppSettings.
	 */
	private Context context = this;
	
	/**
	 * Every lookup here needs the layout already set, so this must run after setContentView;
	 * onCreate keeps that order.
	 */
	private void initViews(){
		//高音质
		highQualityLayout = (RelativeLayout)findViewById(R.id.rl_hightquenti);
		highQualityLayout.setOnClickListener(this);
		//指使用Wifi
		wifiLayout = (RelativeLayout)findViewById(R.id.rl_wifi);
		wifiLayout.setOnClickListener(this);
		
		//优先使用Wifi联网
		wifiOnlyToggle = (ImageView)this.findViewById(R.id.wifiOnly_toggleBtn);
        // The toggle image mirrors the stored flag, so the screen opens in the saved state;
        // onClick repaints the image the same way after each change.
        if(AppSettings.isWifiOnly(this)){
        	wifiOnlyToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
        }else{
        	wifiOnlyToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
        }
        wifiOnlyToggle.setOnClickListener(this);
        
        //高音质
        highQualityToggle = (ImageView)this.findViewById(R.id.highQualityonly_toggleBtn);
        if(AppSettings.isHighQualityOnly(this)){
        	highQualityToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
        }else{
        	highQualityToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
        }
        highQualityToggle.setOnClickListener(this);
        
        //在软件中支持带有交换式耳机线控功能
        cableSwitchToggle = (ImageView)this.findViewById(R.id.cableswitch_toggleBtn);
        if(AppSettings.isCableSwitchOn(this)){
        	cableSwitchToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
        }else{
        	cableSwitchToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
        }
        cableSwitchToggle.setOnClickListener(this);
        
        cableSwitchLayout = (RelativeLayout)this.findViewById(R.id.rl_usecableswitch);
        cableSwitchLayout.setOnClickListener(this);
        
        //睡眠模式
        sleepModeView = new FMSleepModeView();
        sleepModeItem = findViewById(R.id.set_sleepmode_item);
        // The sleep mode row gets a touch listener rather than a click listener, so onClick has no
        // case for it.
        sleepModeItem.setOnTouchListener(new SettingTouchListener(this));
        sleepModeState = (TextView) findViewById(R.id.sleepmode_state);
        // An enabled sleep mode whose state text comes back null is shown as closed and cancelled,
        // so a countdown that has already expired does not stay active.
        if(AppSettings.isSleepModeEnabled(this)){
        	String stateText = FMSleepModeView.getStateText(this);
        	if (stateText != null) {
        		sleepModeState.setText(stateText);
        	} else {
        		sleepModeState.setText(getResources().getString(R.string.state_closed));
        		FMSleepModeView.cancelSleepMode();//睡眠模式倒计时时间显示若已过期时,相应取消该模式
        	}
        }else{
        	sleepModeState.setText(getResources().getString(R.string.state_closed));
        }
        sleepModeListener = new SettingSleepModeListener(this);

        FMSleepModeView.setTimingListener(sleepModeListener);
        //注销
        switchAccountItem = findViewById(R.id.set_switch_account_item);
        switchAccountItem.setOnClickListener(this);
        
        //登录
        loginItem = findViewById(R.id.set_login_item);
        loginItem.setOnClickListener(this);
        //登录账号
        accountInfo = (TextView) findViewById(R.id.account_info);
        loginStateItem = findViewById(R.id.set_login_state_item);
        
        //我的收藏
        myLikeItem = findViewById(R.id.set_mylike_item);
        myLikeItem.setOnClickListener(this);
		
		feedbackItem = findViewById(R.id.set_feedback_item);
		appVersionItem = findViewById(R.id.set_app_version_item);
		appVersionTag = (TextView)findViewById(R.id.set_app_version_tag);
		appVersionNo = (TextView)findViewById(R.id.set_app_version_no);
		
		// The feedback and version rows are shown and wired only when the feature flag is on;
		// otherwise they are GONE and get no click listener.
		if (FeatureFlags.isEnabled()) {
			feedbackItem.setVisibility(View.VISIBLE);
			appVersionItem.setVisibility(View.VISIBLE);
			
			feedbackItem.setOnClickListener(this);//意见反馈
			
			appVersionTag.setText(AppInfo.getVersionTag());
			
			// Fallback shown when the package lookup throws NameNotFoundException.
			String appVersionNumber = "V1.0.0";
			try {
				appVersionNumber = AppUtils.getVersionName(getBaseContext());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			appVersionNo.setText(appVersionNumber);
		} else {
			feedbackItem.setVisibility(View.GONE);
			appVersionItem.setVisibility(View.GONE);
		}
        // With auto-login on, the account name comes from the session; if that is null or empty it
        // falls back to the first entry of the last login credentials, and if that is empty too
        // the account_empty string is shown.
        if(AppSettings.isAutoLogin(this)){
        	loginItem.setVisibility(View.GONE);
        	loginStateItem.setVisibility(View.VISIBLE);
        	switchAccountItem.setVisibility(View.VISIBLE);
        	String accountTxt = UserSession.getInstance().getLoginName();
        	if (AppUtils.isNullOrEmpty(accountTxt)) {
        		String[] loginInfo = AppSettings.getLastLoginCredentials(this);
            	accountTxt = loginInfo[0];
        	}
        	if (AppUtils.isNullOrEmpty(accountTxt)) {
        		accountInfo.setText(this.getResources().getString(R.string.account_empty));
        	} else {
        		accountInfo.setText(accountTxt);
        	}
        }else{
        	loginStateItem.setVisibility(View.GONE);
        	switchAccountItem.setVisibility(View.GONE);
        	loginItem.setVisibility(View.VISIBLE);
        }
        //注册广播监听器
        this.registerActionReceiver();
	}
	
	/**
	 * Opens the package when checkPackageVersion with minimum 0 returns a positive value;
	 * otherwise it creates the cache directory, then either offers the download or starts the
	 * installer on an apk already saved there.
	 */
	private void openGarvolioApp() {
		if (AppUtils.checkPackageVersion(this, "com.garvolio.android", 0) > 0) {
			startActivity(getPackageManager().getLaunchIntentForPackage("com.garvolio.android"));
		} else {
			File file = new File(AppConstants.DOWNLOAD_CACHE_DIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			// The apk path is DOWNLOAD_CACHE_DIR + "/" + the stored file name; the install branch
			// rebuilds the same path from the directory File.
			File apk = new File(AppConstants.DOWNLOAD_CACHE_DIR + "/" + AppSettings.getDownloadFileName(context));
			if (!apk.exists()) {
				showDownloadDialog();
			} else {//apk已下载完成,等待安装
				Intent intent = new Intent(); 
				intent.setDataAndType(Uri.fromFile(new File(file+"/"+AppSettings.getDownloadFileName(context))), "application/vnd.android.package-archive"); 
				// The intent names the installer activity explicitly instead of relying on intent
				// resolution.
				intent.setComponent(new ComponentName("com.android.packageinstaller","com.android.packageinstaller.PackageInstallerActivity")); 
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Built with this activity; onClick posts message 0 to it 1500 ms after showing the
	 * account-switch progress dialog.
	 */
	private Handler handler = new SettingHandler(this);
	
	//清空登录用户的所有信息,退出当前登录账号
	private void logout() {
		// Playback is stopped only when the feature flag is off; a RemoteException from the
		// service is printed and logout continues.
		if (!FeatureFlags.isEnabled()) {
			try {
				if(GarvolioFM.musicService != null){
					GarvolioFM.musicService.stop();
				}
				if(GarvolioFM.playView != null){
					GarvolioFM.playView.stopPlayback();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		AppSettings.setAutoLogin(context, false);
        AppSettings.onUserLoggedIn(context, null, null, null);
        // Resetting both prompts to "y" matters to the widget: while not auto-logged-in, a widget
        // like opens the main activity when the love prompt is "y".
        AppSettings.setLovePrompt(context, "y");
        AppSettings.setDeletePrompt(context, "y");
        //将自建歌单从缓存中移除
        Map map = LazyMapRegistry.getInstance().getMap();
        // The map may be null; the entry under "100000000" is removed only when it holds a
        // RadioInfo.
        RadioInfo lovedRadioInfo = map != null ? (RadioInfo) map.get("100000000") : null;
        if (lovedRadioInfo != null) {
        	LazyMapRegistry.getInstance().getMap().remove("100000000");
        }
        //刷新主菜单栏目列表
        if (GarvolioFM.mainMenu != null) {
        	GarvolioFM.mainMenu.setChannelId(null);//清空频道列表显示
        }
        // Clearing this means the next start does not resume the last played channel.
        GarvolioFM.currentChannel = null;//不记录上一次播放频道id
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		// Each setting shares one case between its row layout and its toggle image, so tapping
		// either flips the same value.
		switch(view.getId()){
		//优先使用Wifi联网开关
		case R.id.rl_wifi:
		case R.id.wifiOnly_toggleBtn:
			boolean wifiChecked;
			// New value is the negation of the stored one; for example, stored false gives true,
			// which is saved and shown as radio_on.
			if (!AppSettings.isWifiOnly(this)) {
				wifiChecked = true;
			} else {
				wifiChecked = false;
			}
			
			AppSettings.setWifiOnly(this, wifiChecked);
			
			if (wifiChecked) {
				wifiOnlyToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
			} else {
				wifiOnlyToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
			}
			break;
		// 高质量
		case R.id.rl_hightquenti:
		case R.id.highQualityonly_toggleBtn:
			boolean highQualityChecked;
			if (!AppSettings.isHighQualityOnly(this)) {
				highQualityChecked = true;
			} else {
				highQualityChecked = false;
			}
			
			AppSettings.setHighQualityOnly(this, highQualityChecked);
			if (highQualityChecked) {
				highQualityToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
			} else {
				highQualityToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
			}
			break;
		//在软件中支持带有交换式耳机线控功能
		case R.id.rl_usecableswitch:
		case R.id.cableswitch_toggleBtn:
			boolean cableSwitchChecked;
			if (!AppSettings.isCableSwitchOn(this)) {
				cableSwitchChecked = true;
			} else {
				cableSwitchChecked = false;
			}

			AppSettings.setCableSwitch(this, cableSwitchChecked);

			if (cableSwitchChecked) {
				cableSwitchToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_on));
			} else {
				cableSwitchToggle.setImageDrawable(this.getResources().getDrawable(R.drawable.radio_off));
			}
			break;
		//注销
		case R.id.set_switch_account_item:
			// Dialog id 0 is built by onCreateDialog as a non-cancelable progress dialog, so the
			// user cannot dismiss it while the delayed message is pending.
			showDialog(0);
			handler.sendEmptyMessageDelayed(0, 1500);
			break;
		//登录
		case R.id.set_login_item:
			intent = new Intent();
			// Opens the login screen with select=login and finishes this one, so Back does not
			// return here.
			intent.setClass(GarvolioFM_Setting.this, GarvolioFM_ReLogin.class);
			intent.putExtra("select", "login");
			startActivity(intent);
			finish();
			break;
		//我的收藏
		case R.id.set_mylike_item:
			openGarvolioApp();
			break;
		//意见反馈
		case R.id.set_feedback_item:
			intent = new Intent();
            intent.setClass(this, GarvolioFM_Feedback.class);
            startActivity(intent);
            // The feedback screen also replaces this activity instead of stacking on it.
            finish();
			break;
		default:
			break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);	
		initViews();
		
	}
	
	public static TextView getSleepModeState(GarvolioFM_Setting activity) {
		return activity.sleepModeState;
	}
	
	public static long getWakeTime(GarvolioFM_Setting activity) {
		return activity.wakeTime;
	}
	
	/**
	 * Returns the value just assigned, so a caller can store and use it in one expression.
	 */
	public static long setWakeTime(GarvolioFM_Setting activity, long time) {
		return (activity.wakeTime = time);
	}
	
	public static long getTickTime(GarvolioFM_Setting activity) {
		return activity.tickTime;
	}
	
	public static long setTickTime(GarvolioFM_Setting activity, long time) {
		return (activity.tickTime = time);
	}
	
	public static FMSleepModeView getSleepModeView(GarvolioFM_Setting activity) {
		return activity.sleepModeView;
	}
	
	/**
	 * Listens for app and activity quit requests and for the success or failure of fetching a
	 * music URL; the handling itself is in SettingBroadcastReceiver.
	 */
	private void registerActionReceiver() {
		receiver = new SettingBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EventActions.DUOMIFM_QUITAPP);
		intentFilter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
		intentFilter.addAction(EventActions.GET_GARVOLIO_MUSIC_URL_ERROR);
		intentFilter.addAction(EventActions.GET_GARVOLIO_MUSIC_URL_SUCCESS);
		
		this.registerReceiver(receiver, intentFilter);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}
    
	//点击“我的收藏”未安装多米app时，弹出应用下载提示框
	private void showDownloadDialog() {
		// The dialog is built once and reused; the isShowing check keeps repeated taps from
		// showing it twice.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.download_garvolio_app))
			.setMessage(getResources().getString(R.string.see_mylike_songs))
			.setPositiveButton(R.string.sure, new RefreshServiceInfoClickListener(this))
			.setNegativeButton(R.string.cancel, new DismissClickListener(this))
			.create();
		}
		
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}
	
	public static Context getContext(GarvolioFM_Setting activity) {
		return activity.context;
	}
	
	public static void logout(GarvolioFM_Setting activity) {
		activity.logout();
	}
	
	/**
	 * Static entry point to the private startDownload.
	 */
	public static void startDownload(GarvolioFM_Setting activity, String url, String saveFilePath, String strTitle) {
		activity.startDownload(url, saveFilePath, strTitle);
	}

	private void startDownload(String url, String saveFilePath, String strTitle) {
		// Returns without doing anything if the url or the save path is null or empty; an empty
		// title is still passed through.
		if (AppUtils.isNullOrEmpty(url) || AppUtils.isNullOrEmpty(saveFilePath)) {
			return;
		}

		Intent downloads = new Intent(this, DownloadService.class);
		// DownloadService reads these extras under the keys url, fileName and downloadTitle.
		downloads.putExtra("url", url);
		downloads.putExtra("fileName", saveFilePath);
		downloads.putExtra("downloadTitle", strTitle);
		startService(downloads);
	}
	
	@Override   
	protected Dialog onCreateDialog(int id) {   
		Dialog dialog;   
		// Only id 0, the account-switch wait, is handled here; any other id falls back to the
		// Activity default.
		switch(id) {
		case 0:
			ProgressDialog progressDialog = new ProgressDialog(context);
			dialog = progressDialog;
			progressDialog.setMessage(getResources().getString(R.string.changeaccount_wait));
			progressDialog.setCancelable(false);
		    break;   
		default:
			dialog = super.onCreateDialog(id);
			break;   
		}   
		return dialog;   
	}
}
