/*
 * Routes app and connectivity broadcasts to the player, mostly as Messages sent to the handler
 * from GarvolioFM.getStartupHandler(player). msg.what names the event group, and msg.obj or a
 * Bundle carries the outcome and its data. Paired success and error actions share one what code
 * and differ only in the EventActions string placed in obj. A few actions act directly: skipping
 * to the next track after network checks, stopping playback on an account change, showing toasts
 * and updating the play view. The branches form one else-if chain, so at most one runs per
 * broadcast and unknown actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;
import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;

/**
 * Forwards app broadcasts to the player's event handler.
 */
public class PlayerActionReceiver extends BroadcastReceiver {
	
	/**
	 * Used to reach the startup handler, the app context and resources.
	 */
	final GarvolioFM player;
	
	public PlayerActionReceiver(GarvolioFM player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// equals is called on this value in every branch, so the broadcast must carry an action.
		final String action = intent.getAction();
		
		if (action.equals(EventActions.NETWORK_CONNECTION_TIME_OUT)) {
			// what 1 covers three network failures; the handler tells them apart only by the obj
			// string.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = EventActions.NETWORK_CONNECTION_TIME_OUT;
			GarvolioFM.getStartupHandler(player).sendMessage(msg);
		}
        else if (action.equals(EventActions.NETWORK_CONNECTION_INTERRUPT)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = EventActions.NETWORK_CONNECTION_INTERRUPT;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if (action.equals(EventActions.NETWORK_NONE_CONNECTION)) {
        	Message msg = new Message();
            msg.what = 1;
            msg.obj = EventActions.NETWORK_NONE_CONNECTION;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if (action.equals(EventActions.SERVICE_INFO_SUCCESS)) {
            // Success and error of the service info request share what 2.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = EventActions.SERVICE_INFO_SUCCESS;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if (action.equals(EventActions.SERVICE_INFO_ERROR)) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = EventActions.SERVICE_INFO_ERROR;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.WELCOME_FINISH_USAGE_STATISTICS)){
        	Message msg = new Message();
            msg.what = 3;
            // A missing "result" extra reads as false; the boolean is boxed into obj.
            boolean hasNewTraffic = intent.getBooleanExtra("result", false);
            msg.obj = hasNewTraffic;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if (action.equals(EventActions.RADIO_LIST_SUCCESS)) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = EventActions.RADIO_LIST_SUCCESS;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if (action.equals(EventActions.RADIO_LIST_ERROR)) {
        	Message msg = new Message();
            msg.what = 5;
            msg.obj = EventActions.RADIO_LIST_ERROR;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.RADIO_SEARCH_SUCCESS)){
        	Message msg = new Message();
        	msg.what = 10;
        	// The "search" bundle from the intent becomes the message data as it is.
        	msg.setData(intent.getBundleExtra("search"));
        	msg.obj = EventActions.RADIO_SEARCH_SUCCESS;
        	GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.RADIO_SEARCH_ERROR)){
            Message msg = new Message();
            msg.what = 10;
            msg.obj = EventActions.RADIO_SEARCH_ERROR;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.RADIO_SONG_LIST_SUCCESS)){
        	Message msg = new Message();
            msg.what = 8;
            msg.obj = EventActions.RADIO_SONG_LIST_SUCCESS;
            Bundle data = new Bundle();
    		// Only the "zIdAndRadioId" string array is copied into a fresh Bundle for the success
    		// case; the error case sends no data.
    		data.putStringArray("zIdAndRadioId", intent.getStringArrayExtra("zIdAndRadioId"));
    		msg.setData(data);
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.RADIO_SONG_LIST_ERROR)){
            Message msg = new Message();
            msg.what = 8;
            msg.obj = EventActions.RADIO_SONG_LIST_ERROR;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.LOGIN_SUCCESS)){
            Message msg = new Message();
            msg.what = 11;
            msg.obj = EventActions.LOGIN_SUCCESS;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.LOGIN_ERROR)){
            Message msg = new Message();
            msg.what = 11;
            msg.obj = EventActions.LOGIN_ERROR;
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.COMMON_JUMPTO_MYPRIVATEPAGE)){
            // what 13 carries no payload.
            GarvolioFM.getStartupHandler(player).sendEmptyMessage(13);
        }
        else if(action.equals(EventActions.ACTION_RADIO_ADDED)){
        	Message msg = new Message();
            msg.what = 14;
            msg.obj = EventActions.ACTION_RADIO_ADDED;
            Bundle data = new Bundle();
    		// Added and removed share what 14 and both carry radioId; obj tells which happened.
    		data.putString("radioId", intent.getStringExtra("radioId"));
    		msg.setData(data);
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
        else if(action.equals(EventActions.ACTION_RADIO_REMOVED)){
        	Message msg = new Message();
            msg.what = 14;
            msg.obj = EventActions.ACTION_RADIO_REMOVED;
            Bundle data = new Bundle();
    		data.putString("radioId", intent.getStringExtra("radioId"));
    		msg.setData(data);
            GarvolioFM.getStartupHandler(player).sendMessage(msg);
        }
		else if (action.equals(EventActions.SERVICE_REFRESH_PLAYERVIEW)) {
			// Takes a Message from the global pool rather than allocating one.
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("SONG_ID", intent.getStringExtra("SONG_ID"));
			// A missing PLAY_ID reads as 0.
			data.putInt("PLAY_ID", intent.getIntExtra("PLAY_ID", 0));
			msg.setData(data);
			msg.what = 16;
			GarvolioFM.getStartupHandler(player).sendMessage(msg);

		} else if (action.equals(EventActions.SERVICE_REFRESH_CURRENTPOSITION)) {
			if (intent != null) {
				// obtain(handler) sets the target, and the same handler then sends it.
				Message msg = Message.obtain(GarvolioFM.getStartupHandler(player));
				Bundle data = new Bundle();
				// Position and duration are stored under the action constants themselves as keys,
				// each reading 0 when absent.
				data.putInt(EventActions.SERVICE_REFRESH_CURRENTPOSITION,
						intent.getIntExtra(EventActions.SERVICE_REFRESH_CURRENTPOSITION, 0));
				data.putInt(EventActions.SERVICE_REFRESH_DURATION, intent.getIntExtra(EventActions.SERVICE_REFRESH_DURATION, 0));
				msg.setData(data);
				msg.what = 29;
				GarvolioFM.getStartupHandler(player).sendMessage(msg);
			}
		} else if (action.equals(EventActions.PLAYER_PLAY_NEXT)) {
			try {
				// Checks run in order: no network shows the network error dialog; connected but
				// not on wifi with the wifi-only setting on shows the wifi-only dialog; only
				// otherwise does the service skip. Example: mobile data with wifi-only on shows
				// the dialog and does not skip.
				if (!HttpUtil.isNetworkConnected(context)) {
					AppUtils.showNetworkErrorDialog(context);
				} else {
					if (HttpUtil.isNetworkConnected(context) && !HttpUtil.isWifiConnected(context)
							&& AppSettings.isWifiOnly(context)) {
						AppUtils.showWifiOnlyDialog(context);
					} else {
						GarvolioFM.musicService.playNext();
					}
				}
			} catch (RemoteException e) {
				// playNext declares RemoteException; it is printed and the broadcast ends.
				e.printStackTrace();
			}

		} else if (action.toString().trim().equals(EventActions.ACTION_SHOW_LOADING)) {
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(17);
		} else if (action.toString().trim().equals(EventActions.LONGIN_SUCCESSED)) {
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(18);
		} else if (action.equals(EventActions.SERVICE_REQUEST_MORE_SONGS)) {
			Message msg = Message.obtain();
			msg.what = 19;
			// The string array goes to the handler as obj under what 19.
			msg.obj = intent.getStringArrayExtra("radioMoreInfo");
			GarvolioFM.getStartupHandler(player).sendMessage(msg);
		} else if (action.equals(EventActions.DUOMIFM_QUITAPP)) {
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(24);
		} else if (action
				.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
			// A connectivity change posts what 26 after 350 ms, and only when wifi-only is off and
			// a network is connected.
			if (!AppSettings.isWifiOnly(GarvolioFM.getAppContext(player)) && HttpUtil.isNetworkConnected(GarvolioFM.getAppContext(player))) {
				GarvolioFM.getStartupHandler(player).sendEmptyMessageDelayed(26, 350);
			}
		} else if (action.toString().trim().equals(EventActions.ACTION_UPDATE_AVAILABLE)) {
			ArrayList<Parcelable> list = intent
					.getParcelableArrayListExtra("update_list");

			// An empty list sends nothing.
			if (list.size() > 0) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putParcelableArrayList("update_list", list);
				msg.setData(data);
				msg.what = 25;
				GarvolioFM.getStartupHandler(player).sendMessage(msg);
			}
		} else if (action.toString().trim().equals(EventActions.DUOMIFM_QUITACTIVITY)) {
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(27);
		} else if (action.equals(EventActions.AUTO_LOGIN_ERROR)) {
			// Shows the message, then turns the auto-login setting off.
			Toast.makeText(GarvolioFM.getAppContext(player),
					player.getResources().getString(R.string.auto_login_error),
					Toast.LENGTH_SHORT).show();
			AppSettings.setAutoLogin(GarvolioFM.getAppContext(player), false);
		} else if (action.equals(EventActions.DUOMIFM_CHANGED_ACCOUNT)) {
			try {
				// Steps run in order: stop the service, refresh the love state, clear the menu
				// channel when a menu exists, clear currentChannel; a RemoteException from stop
				// skips all later steps.
				GarvolioFM.musicService.stop();
				GarvolioFM.playView.refreshLoveState();
				if (GarvolioFM.mainMenu != null) {
					GarvolioFM.mainMenu.setChannelId(null);
				}
				GarvolioFM.currentChannel = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (action.equals(EventActions.PRIVATE_LIST_PLAYDONE)) {
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(30);
		} else if (action.equals(EventActions.DEVICES_NOSPACE)) {

			Toast.makeText(GarvolioFM.getAppContext(player), R.string.no_space_ondrives,
					Toast.LENGTH_SHORT).show();
		} else if (action.equals(EventActions.PLAYER_BUFFERING)) {
			// Sets buffering on; the PLAYER_BUFFERING_OK branch does not switch it off.
			GarvolioFM.playView.setBufferingState(true);
		} else if (action.equals(EventActions.PLAYER_BUFFERING_OK)) {
			// nothing to do for this action
		} else if (action.equals(EventActions.PLAYER_PRE_PLAY)) {
			GarvolioFM.playView.refreshTime();
		} else if (action.equals(EventActions.ACTION_REFRESH_CHANNEL)) {
			// Removing any queued 31 first means a burst of refresh broadcasts leaves a single
			// pending message.
			GarvolioFM.getStartupHandler(player).removeMessages(31);
			GarvolioFM.getStartupHandler(player).sendEmptyMessage(31);
		}
	}
}
