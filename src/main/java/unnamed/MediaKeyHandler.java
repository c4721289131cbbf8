package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

/**
 * Runs media key commands on the play view.
 */
class MediaKeyHandler extends Handler {

	/**
	 * receiver is stored but not read by this handler.
	 */
	final MediaButtonReceiver receiver;

	MediaKeyHandler(MediaButtonReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Nothing runs while the play view is not yet created. "cmdprevious" matches no branch and does
	 * nothing.
	 */
	private void handleCommand(Context context, String command) {
		if (AppUtils.isNullOrEmpty(command) || GarvolioFM.playView == null) {
			return;
		}
		if ("cmdnext".equals(command)) {
			if (GarvolioFM.playView != null) {
				GarvolioFM.playView.onNextClick(false);
			}
		} else if ("cmdplay".equals(command)) {
			GarvolioFM.playView.onPlayClick(false);
		} else if ("cmdpause".equals(command)) {
			GarvolioFM.playView.onPlayClick(false);
		}
	}

	@Override
	public void handleMessage(Message msg) {

		Context context = (Context) msg.obj;
		String cmd = msg.getData().getString("cmd");

		switch (msg.what) {
		case 1:
			handleCommand(context, cmd);
			// Dropping queued messages of the same code keeps several quick presses from running
			// one command more than once.
			this.removeMessages(1);
			break;
		case 2:
			// Code 2 always plays next, whatever "cmd" holds.
			handleCommand(context, "cmdnext");
			this.removeMessages(2);
			break;
		default:
			break;
		}
	}

}
