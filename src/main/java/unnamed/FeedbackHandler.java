/*
 * Runs on the feedback screen's handler and turns the codes its broadcast receiver sends into
 * visible results. What 15 carries the submit outcome, what 1 a network problem, and what 24 a
 * request to close the screen; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_Feedback;
import com.garvolio.garvolioFMluozhixiang.R;

public class FeedbackHandler extends Handler {
	final GarvolioFM_Feedback feedbackActivity;

	public FeedbackHandler(GarvolioFM_Feedback feedback) {
		this.feedbackActivity = feedback;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// Progress dialog 3 is removed first, so it is gone whether the submit succeeded or
		// failed.
		case 15:
			feedbackActivity.removeDialog(3);
			// msg.obj must be non-null for codes 15 and 1, since equals is called on it; the
			// receiver always sets it for these codes.
			if (msg.obj.equals(EventActions.FEEDBACK_SUBMIT_SUCCESS)) {
				Toast.makeText(feedbackActivity, feedbackActivity
						.getResources().getString(R.string.feedback_submit_ok),
						Toast.LENGTH_SHORT).show();
				feedbackActivity.finish();
			} else {
				// A failure prefers the reason copied into the message data. With none, a generic
				// failure string is shown, and the screen stays open.
				String message = msg.getData().getString("errorReason");
				if (message != null)
					Toast.makeText(feedbackActivity, message,
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(
							feedbackActivity,
							feedbackActivity.getResources().getString(
									R.string.feedback_submit_fail),
							Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			if (msg.obj.equals(EventActions.NETWORK_CONNECTION_TIME_OUT)) {
				Toast.makeText(
						feedbackActivity,
						feedbackActivity.getResources().getString(
								R.string.app_net_connect_timeout),
						Toast.LENGTH_SHORT).show();
			} else if (msg.obj.equals(EventActions.NETWORK_CONNECTION_INTERRUPT)) {
				Toast.makeText(
						feedbackActivity,
						feedbackActivity.getResources().getString(
								R.string.app_net_interrupt),
						Toast.LENGTH_SHORT).show();
			} else if (msg.obj.equals(EventActions.NETWORK_NONE_CONNECTION)) {
				Toast.makeText(feedbackActivity,
						feedbackActivity.getResources().getString(R.string.app_net_error),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 24:
			feedbackActivity.finish();
			break;
		}
	}
}
