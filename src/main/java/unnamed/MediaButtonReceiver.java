/*
 * Turns media-button broadcasts into messages for a MediaKeyHandler, acting only when
 * AppSettings.isCableSwitchOn is true and the phone call state is idle. onReceive filters by
 * action and setting, then handleMediaKey maps the key code to a command string and tracks each
 * press in downTime and keyDown. On key up it posts what 1 with the mapped command, or what 2 for
 * a headset-hook press held 1500 ms or more. Every mapped key, down or up, aborts the ordered
 * broadcast so lower-priority receivers do not get it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

/**
 * media button receiver
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	
	final GarvolioFM player;
	/**
	 * Event time of the first ACTION_DOWN of a press, in the KeyEvent uptime clock; 0 means no
	 * press is being timed, and each ACTION_UP resets it to 0.
	 */
	private long downTime = 0;
	/**
	 * Makes repeated ACTION_DOWN events of one held key count as a single press start; any
	 * non-down action clears it.
	 */
	private boolean keyDown = false;
	private boolean longPress = false;
	/**
	 * Built at construction with the no-argument Handler constructor, so it binds to the looper of
	 * the thread that creates this receiver.
	 */
	private Handler keyHandler = new MediaKeyHandler(this);
	
	public MediaButtonReceiver(GarvolioFM player) {
		this.player = player;
	}
	
	private void handleMediaKey(Context context, Intent intent) {
		// During a ringing or active call the event returns here without aborting the broadcast.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int callState = tm.getCallState();
		if(callState != TelephonyManager.CALL_STATE_IDLE){
			return;
		}
		
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        
        int keycode = event.getKeyCode();
        int action = event.getAction();
        long eventtime = event.getEventTime();
        
        String command = null;
        // Keys not listed leave command null, so the event is neither handled nor aborted.
        switch (keycode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            	command = "cmdplay";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "cmdnext";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "cmdprevious";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                command = "cmdplay";                
                break;
        }
        if (command != null) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (!keyDown) {
                    // must record down time since it may not be present on
                    // later devices in same sequence
                    if (downTime == 0) {
                        downTime = eventtime;
                    }
                    longPress = false;
                    keyDown = true;
                }
            } else {
                if (action == KeyEvent.ACTION_UP) {
                    if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
                        // Example: down at 10000 and up at 11200 gives 1200, below 1500, so what 1
                        // carries "cmdplay"; an up at 11600 gives 1600 and posts what 2 instead.
                        if (eventtime - downTime < 1500) {//short press

                        	Message msg = keyHandler.obtainMessage(1, context);
                			Bundle data = new Bundle();
	    					data.putString("cmd", command);
	    					msg.setData(data);
	    					// The 1 ms delay queues the command on the handler instead of running
	    					// it inside onReceive.
	    					keyHandler.sendMessageDelayed(msg, 1);
	    				
                        } else {//long press, next

                			Message msg = keyHandler.obtainMessage(2, context);
                		
                			Bundle data = new Bundle();
        					data.putString("cmd", command);
        					msg.setData(data);
        					keyHandler.sendMessageDelayed(msg, 1);
                        }
                    } else {
                	
                		Message msg = keyHandler.obtainMessage(1, context);
        				Bundle data = new Bundle();
    					data.putString("cmd", command);
    					msg.setData(data);
    					keyHandler.sendMessageDelayed(msg, 1);
                    }
                    // Only ACTION_UP resets downTime; another action such as a cancel only clears
                    // keyDown, so the next press keeps the earlier start time.
                    downTime = 0;
                }
                keyDown = false;
            }
            abortBroadcast();
        }
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// getAction() must not be null here, since equals is called on it.
		if(action.equals(Intent.ACTION_MEDIA_BUTTON) && AppSettings.isCableSwitchOn(context)){
			handleMediaKey(context,intent);
		}
		
	}
}
