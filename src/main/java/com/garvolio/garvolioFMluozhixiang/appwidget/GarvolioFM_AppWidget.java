/*
 * Drives a home-screen player widget. onUpdate binds every button to a broadcast PendingIntent
 * carrying a custom action and pushes the views to the widgets. It then starts one thread per
 * widget id that re-pushes those bindings every 2 s; the threads are kept in a static map keyed by
 * id and interrupted by onDeleted or by a later onUpdate. onReceive turns those actions into
 * WIDGET_TO_PLAYVIEW_* broadcasts when MediaService is running with a non-empty playlist,
 * sometimes opening the main activity as well; otherwise it just opens the main activity.
 * setSongName, setLikeState and setPlayState send partial updates to every widget of this
 * provider, usually through the shared getInstance object.
 */
package com.garvolio.garvolioFMluozhixiang.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.R;
import com.garvolio.garvolioFMluozhixiang.media.MediaService;
import com.garvolio.garvolioFMluozhixiang.media.Player;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.HttpUtil;

public class GarvolioFM_AppWidget extends AppWidgetProvider {

	/**
	 * A lazily created shared object, separate from the instances the system creates to deliver
	 * broadcasts; the synchronized getter stops two threads from each creating one.
	 */
	private static GarvolioFM_AppWidget instance = null;
	/**
	 * Used to look up every widget id of this provider when a caller passes null ids.
	 */
	private static final ComponentName componentName = new ComponentName("com.garvolio.garvolioFMluozhixiang",
			GarvolioFM_AppWidget.class.getName());
	/**
	 * Maps a widget id, autoboxed to Integer, to its refresh thread; it is static, so every
	 * provider instance in the process sees the same entries.
	 */
	private static final Map widgetThreads = new HashMap();
	
	public static synchronized GarvolioFM_AppWidget getInstance() {
		if (instance == null) {
			instance = new GarvolioFM_AppWidget();
		}
		
		return instance;
	}
	
	//启动应用程序主界面
	private void openMainActivity(Context context) {
		Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from a receiver context.
        // REORDER_TO_FRONT brings an existing GarvolioFM instance forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClass(context, GarvolioFM.class);
        context.startActivity(intent);
	}
	
	/**
	 * A null id array means every widget of this provider, which is how the three setters reach
	 * all placed widgets.
	 */
	private void updateWidget(Context context, int[] appWidgetIds, RemoteViews updateViews) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		if (appWidgetIds == null) {
			appWidgetIds = manager.getAppWidgetIds(componentName);
		}
		// From API 11 a partial update changes only the views it names, so the click handlers and
		// the state that other updates set stay; older hosts take full updates alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			manager.partiallyUpdateAppWidget(appWidgetIds, updateViews);
		} else {
			manager.updateAppWidget(appWidgetIds, updateViews);
		}
	}
	
	public void setSongName(Context context, String songName) {
		// Only the song text is set; with a partial update the buttons and their handlers stay as
		// they are.
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),	R.layout.appwidget_duomifm);
		updateViews.setTextViewText(R.id.widget_songname, songName);
		
		updateWidget(context, null, updateViews);
	}
	
	public void setLikeState(Context context, boolean isMyLike) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),	R.layout.appwidget_duomifm);
		//设置控件的显示按钮
		if (isMyLike) {
			updateViews.setViewVisibility(R.id.widget_like_f, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget_like, View.INVISIBLE);
		} else {
			updateViews.setViewVisibility(R.id.widget_like_f, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.widget_like, View.VISIBLE);
		}
		
		updateWidget(context, null, updateViews);
	}
	
	public void setPlayState(Context context, boolean isPlay) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),	R.layout.appwidget_duomifm);
		//设置控件的显示按钮
		if (isPlay) {
			updateViews.setViewVisibility(R.id.widget_play, View.VISIBLE);
			updateViews.setViewVisibility(R.id.widget_pause, View.INVISIBLE);
		} else {
			updateViews.setViewVisibility(R.id.widget_play, View.INVISIBLE);
			updateViews.setViewVisibility(R.id.widget_pause, View.VISIBLE);
		}
		
		updateWidget(context, null, updateViews);
	}

	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Removing the entry and interrupting the thread ends its loop; sleep throws even when the
		// interrupt lands during updateWidget, because the flag is already set.
		for ( int appWidgetId : appWidgetIds ) {
			Thread exists = (Thread) widgetThreads.remove( appWidgetId );
			if (exists != null) {
				exists.interrupt();
			}
		}
	}

	/**
	 * 主要处理对WidgetView操作的操作(当事件点击时，根据action启动相应功能).
	 */
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		// Set by branches that can only open the app, so the launch happens in one place at the
		// end.
		boolean startApp = false;
		
		if(action.equals("OPEN_APP_WIDGETACTION")){//启动应用程序主界面
			startApp = true;
		}else if(action.equals("PLAY_WIDGETACTION")){//播放/暂停
			if(MediaService.running && MediaService.playlist != null && MediaService.playlist.size()>0){
				// Before resuming, the app is opened if there is no network, or if only a non-wifi
				// network is up while wifi-only is on; for example, paused on mobile data with
				// wifi-only set opens the app and still sends the play broadcast.
				if(!Player.isPlaying()){
					if (!HttpUtil.isNetworkConnected(context)) {
						openMainActivity(context);
					} else if (HttpUtil.isNetworkConnected(context) && !HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context)) {
						openMainActivity(context);
					}
				}
				//发送广播信息到播放视图类
				Intent playViewIntent = new Intent();
	            playViewIntent.setAction("WIDGET_TO_PLAYVIEW_PLAY");
	            context.sendBroadcast(playViewIntent);
			}else{
				startApp = true;
			}
		}else if(action.equals("LIKE_WIDGETACTION")){//喜欢
			if(MediaService.running && (MediaService.playlist != null && MediaService.playlist.size()>0)){
				if (!HttpUtil.isNetworkConnected(context)) {
					openMainActivity(context);
				} else if (!AppSettings.isAutoLogin(context) && AppSettings.getLovePrompt(context).toString().trim().equals("y")) {
					openMainActivity(context);
				}
				//发送广播信息到播放视图类
				Intent playViewIntent = new Intent();
	            playViewIntent.setAction("WIDGET_TO_PLAYVIEW_LIKE");
	            context.sendBroadcast(playViewIntent);
			}else{
				startApp = true;
			}	
		}else if(action.equals("DELETE_WIDGETACTION")){//删除
			if(MediaService.running && (MediaService.playlist != null && MediaService.playlist.size()>0)){
				if (!HttpUtil.isNetworkConnected(context)) {
					openMainActivity(context);
				} else if (AppSettings.isAutoLogin(context)) {
					// A logged-in user's delete prompt is stored under their uid followed by
					// "delete"; otherwise the global delete prompt value decides.
					if (AppSettings.getPreferenceByKey(context, (AppSettings.getUidOrBlank(context).toString().trim() + "delete")).toString().trim().equals("y")) {
						openMainActivity(context);
					}
				} else if (AppSettings.getDeletePromptValue(context).toString().trim().equals("y")) {
					openMainActivity(context);
				}
				//发送广播信息到播放视图类
				Intent playViewIntent = new Intent();
	            playViewIntent.setAction("WIDGET_TO_PLAYVIEW_DELETE");
	            context.sendBroadcast(playViewIntent);
			}else{
				startApp = true;
			}	
		}else if(action.equals("NEXT_WIDGETACTION")){//下一首
			if(MediaService.running && (MediaService.playlist != null && MediaService.playlist.size()>0)){
				if (!HttpUtil.isNetworkConnected(context)) {
					openMainActivity(context);
				} else if (HttpUtil.isNetworkConnected(context) && !HttpUtil.isWifiConnected(context) && AppSettings.isWifiOnly(context)) {
					openMainActivity(context);
				}
				//发送广播信息到播放视图类
				Intent playViewIntent = new Intent();
	            playViewIntent.setAction("WIDGET_TO_PLAYVIEW_NEXT");
	            context.sendBroadcast(playViewIntent);
			}else{
				startApp = true;
			}	
		}
		// Reached when no player session exists or the action was the open-app action.
		if(startApp){
			openMainActivity(context);
		}
	}
	
	/**
	 * 主要处理对WidgetView的初始化.
	 */
	public void onUpdate(final Context context, final AppWidgetManager manager, int[] appWidgetIds) {
		// All PendingIntents use request code 0 and differ only by action, which Intent equality
		// compares. So play and pause share one PendingIntent, as do like and like_f, while each
		// other action gets its own.
		super.onUpdate(context, manager, appWidgetIds);
		
		final String packageName = context.getPackageName();
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_duomifm);
	
		Intent intent = new Intent();
    	intent.setAction("OPEN_APP_WIDGETACTION");

    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.album_appwidget, pendingIntent);
    	
		//设置监听事件
		intent = new Intent();
		intent.setAction("PLAY_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_play, pendingIntent);
		
		intent = new Intent();
		intent.setAction("PLAY_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_pause, pendingIntent);
    	
		intent = new Intent();
		intent.setAction("LIKE_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_like, pendingIntent);
    	
		intent = new Intent();
		intent.setAction("LIKE_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_like_f, pendingIntent);
    	
		intent = new Intent();
		intent.setAction("DELETE_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_delete, pendingIntent);
    	
		intent = new Intent();
		intent.setAction("NEXT_WIDGETACTION");
    	pendingIntent = PendingIntent.getBroadcast(context, 0,
    			intent, 0);
    	updateViews.setOnClickPendingIntent(R.id.widget_next, pendingIntent);
    	
		for (int index = 0; index < appWidgetIds.length; index++) {
			// Copied into a final local so the refresh thread can use this id.
			final int appWidgetId = appWidgetIds[index];
	    	
	    	manager.updateAppWidget(appWidgetIds, updateViews);
	    	
	    	// Each widget id gets its own thread, which rebuilds the RemoteViews and its bindings
	    	// on every pass of the loop.
	    	Thread runner = new Thread( new Runnable() {
	    		public void run() {
	    			try {
	    				while ( true ) {
	    					RemoteViews updateViews = new RemoteViews(packageName, R.layout.appwidget_duomifm);
	    			    	
	    		        	Intent intent = new Intent();
	    		        	intent.setAction("OPEN_APP_WIDGETACTION");

	    		        	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
	    		        			intent, 0);
	    		        	updateViews.setOnClickPendingIntent(R.id.album_appwidget, pendingIntent);
	    					
	    		        	//设置监听事件
	    					intent = new Intent();
	    					intent.setAction("PLAY_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_play, pendingIntent);
	    					
	    					intent = new Intent();
	    					intent.setAction("PLAY_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_pause, pendingIntent);
	    			    	
	    					intent = new Intent();
	    					intent.setAction("LIKE_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_like, pendingIntent);
	    			    	
	    					intent = new Intent();
	    					intent.setAction("LIKE_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_like_f, pendingIntent);
	    			    	
	    					intent = new Intent();
	    					intent.setAction("DELETE_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_delete, pendingIntent);
	    			    	
	    					intent = new Intent();
	    					intent.setAction("NEXT_WIDGETACTION");
	    			    	pendingIntent = PendingIntent.getBroadcast(context, 0,
	    			    			intent, 0);
	    			    	updateViews.setOnClickPendingIntent(R.id.widget_next, pendingIntent);
		    				
		    				// Sleeping before the update means the first refresh by this thread
		    				// lands 2 s after onUpdate. It re-pushes the click handlers and keeps the
		    				// song and button state.
		    				Thread.sleep( 2000 );
			    			
		    				updateWidget(context, new int[] {appWidgetId}, updateViews);
	    				}
	    			} catch (InterruptedException ie) {
	    				// An interrupt from onDeleted or a newer onUpdate lands here and ends the
	    				// thread.
	    				ie.printStackTrace();
	    			} 
	    		}
	    	});
	    	runner.start();
	    	// A later update for the same id replaces its thread, so the old one is interrupted.
	    	Thread old = (Thread) widgetThreads.put(appWidgetId, runner);
	    	if (old != null) {
	    		old.interrupt();
	    	}
		}
	}
}
