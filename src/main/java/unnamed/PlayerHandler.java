package unnamed;

import android.os.Handler;
import android.os.Message;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM;

/**
 * Handler that updates the play view.
 */
public class PlayerHandler extends Handler {

	/**
	 * Kept for symmetry with the receivers. handleMessage works only on the static
	 * GarvolioFM.playView.
	 */
	final GarvolioFM player;
	
	public PlayerHandler(GarvolioFM player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Codes 0 to 3 map to play, delete, like and next. Every call passes true, and
		// other codes are ignored.
		switch(msg.what){
		case 0:
			GarvolioFM.playView.onPlayClick(true);
			break;
		case 1:
			GarvolioFM.playView.onDeleteClick(true);
			break;
		case 2:
			GarvolioFM.playView.onLoveClick(true);
			break;
		case 3:
			GarvolioFM.playView.onNextClick(true);
			break;
		default:
			break;
		}
		
	}
}
