/*
 * Translates broadcast actions about the network, the feedback submit outcome and quitting into
 * messages for the feedback screen's handler, so the toasts and finish calls happen in the handler
 * rather than in onReceive. Network actions become what 1 and submit outcomes become what 15, each
 * with the action string as obj. Either quit action becomes an empty what 24, and unmatched
 * actions are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Feedback;

public class FeedbackReceiver extends BroadcastReceiver {
	final GarvolioFM_Feedback feedbackActivity;

	public FeedbackReceiver(GarvolioFM_Feedback feedback) {
		this.feedbackActivity = feedback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Message msg;

		if (action.equals(EventActions.NETWORK_CONNECTION_TIME_OUT)) {
			msg = new Message();
			msg.what = 1;
			msg.obj = EventActions.NETWORK_CONNECTION_TIME_OUT;
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendMessage(msg);
		} else if (action.equals(EventActions.NETWORK_CONNECTION_INTERRUPT)) {
			msg = new Message();
			msg.what = 1;
			msg.obj = EventActions.NETWORK_CONNECTION_INTERRUPT;
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendMessage(msg);
		} else if (action.equals(EventActions.NETWORK_NONE_CONNECTION)) {
			msg = new Message();
			msg.what = 1;
			msg.obj = EventActions.NETWORK_NONE_CONNECTION;
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendMessage(msg);
		} else if (action.equals(EventActions.FEEDBACK_SUBMIT_SUCCESS)) {
			msg = new Message();
			msg.what = 15;
			msg.obj = EventActions.FEEDBACK_SUBMIT_SUCCESS;
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendMessage(msg);
		} else if (action.equals(EventActions.FEEDBACK_SUBMIT_ERROR)) {
			msg = new Message();
			msg.what = 15;
			msg.obj = EventActions.FEEDBACK_SUBMIT_ERROR;
			// The error reason is copied into the message data under the key the handler reads. A
			// missing extra leaves null there, and the handler falls back to its generic text.
			Bundle b = new Bundle();
			b.putString("errorReason", intent.getStringExtra("errorReason"));
			msg.setData(b);
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendMessage(msg);
		} else if (action.equals(EventActions.DUOMIFM_QUITAPP)
				|| action.equals(EventActions.DUOMIFM_QUITACTIVITY)) {
			GarvolioFM_Feedback.getHandler(feedbackActivity).sendEmptyMessage(24);
		}
	}
}
