/*
 * Handles taps in the recommended-name dialog of the re-login screen, placing the caret after the
 * copied text and then closing that dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;

/**
 * Fills the username field with the tapped entry's name from the recommended accounts.
 */
public class HistoryAccountClickListener implements AdapterView.OnItemClickListener {
	final GarvolioFM_ReLogin reloginActivity;

	public HistoryAccountClickListener(GarvolioFM_ReLogin reloginactivity) {
		this.reloginActivity = reloginactivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The entry is cast to CharSequence, so every item in the recommend list must be one, such
		// as a String, or the tap throws ClassCastException.
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).setText((CharSequence) GarvolioFM_ReLogin.getRecommendList(reloginActivity).get(position));
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).requestFocus();
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).setSelection(GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).getText().toString().length());
		GarvolioFM_ReLogin.getRecommendDialog(reloginActivity).dismiss();
	}
}
