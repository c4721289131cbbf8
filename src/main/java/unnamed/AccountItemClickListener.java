/*
 * Handles a tap on a row of the saved-account dialog: it copies that account's login name into the
 * re-login screen's username field, focuses the field with the caret after the last character, and
 * closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final GarvolioFM_ReLogin reloginActivity;

	public AccountItemClickListener(GarvolioFM_ReLogin reloginactivity) {
		this.reloginActivity = reloginactivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position indexes the same account list the dialog's adapter reads, so row N maps to
		// entry N.
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).setText(GarvolioFM_ReLogin.getAccountList(reloginActivity).get(position).getLoginName());
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).requestFocus();
		GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).setSelection(GarvolioFM_ReLogin.getUsernameEdit(reloginActivity).getText().toString().length());
		GarvolioFM_ReLogin.getAccountDialog(reloginActivity).dismiss();
	}
}
