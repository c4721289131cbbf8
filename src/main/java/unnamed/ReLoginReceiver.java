/*
 * Handles register and login outcomes for the re-login screen. Each outcome removes its progress
 * dialog (5 for register, 4 for login) and stores the auto-login flag, false on every error and
 * true on success. A success also broadcasts the logged-in action and closes the screen. An error
 * keeps the screen open and shows a reason, preferring the text carried in the intent and falling
 * back to a string resource; quit broadcasts finish the screen.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;

public class ReLoginReceiver extends BroadcastReceiver {
	final GarvolioFM_ReLogin reloginActivity;

	public ReLoginReceiver(GarvolioFM_ReLogin reloginActivity) {
		this.reloginActivity = reloginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(EventActions.PRE_REGISTER_ERROR)) {
			reloginActivity.removeDialog(5);
			AppSettings.setAutoLogin(context, false);
			// The extra keys, spaces included, must match the keys the sender uses; otherwise the
			// reason is null and the network-error text is shown.
			String errorString = intent.getStringExtra("preregister error reason");
			if(AppUtils.isNullOrEmpty(errorString)) {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						reloginActivity.getResources().getString(R.string.reglg_regist_error_net),
						Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						errorString,
						Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals(EventActions.REGISTER_SUCCESS)) {
			reloginActivity.removeDialog(5);
			AppSettings.setAutoLogin(context, true);
			// Listeners for the logged-in action are told before this screen finishes.
			Intent i = new Intent();
			i.setAction(EventActions.LONGIN_SUCCESSED);
			reloginActivity.sendBroadcast(i);
			reloginActivity.finish();
		} else if (action.equals(EventActions.REGISTER_ERROR)) {
			reloginActivity.removeDialog(5);
			AppSettings.setAutoLogin(context, false);
			ArrayList<String> errors = intent.getStringArrayListExtra("register error reason");
			// Several reasons open the recommend dialog with the list, a single reason is shown as
			// a long toast, and a null or empty list falls back to the generic register error.
			if(errors != null && errors.size() > 0){
				if(errors.size() > 1)
					GarvolioFM_ReLogin.requestRecommendDialog(reloginActivity, errors);
				else
					Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity), errors.get(0), Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						reloginActivity.getResources().getString(R.string.reglg_regist_error),
						Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals(EventActions.PRE_LOGIN_ERROR)) {
			reloginActivity.removeDialog(4);
			AppSettings.setAutoLogin(context, false);
			String errorString = intent.getStringExtra("prelogin error reason");
			if(AppUtils.isNullOrEmpty(errorString)) {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						reloginActivity.getResources().getString(R.string.reglg_login_error_net),
						Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						errorString,
						Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals(EventActions.LOGIN_SUCCESS)) {
			// Unlike the other branches, this one removes the login dialog after finish is called.
			AppSettings.setAutoLogin(context, true);
			Intent i = new Intent();
			i.setAction(EventActions.LONGIN_SUCCESSED);
			reloginActivity.sendBroadcast(i);
			reloginActivity.finish();
			reloginActivity.removeDialog(4);
		} else if (action.equals(EventActions.LOGIN_ERROR)) {
			reloginActivity.removeDialog(4);
			AppSettings.setAutoLogin(context, false);
			String errorString = intent.getStringExtra("login error reason");
			if(AppUtils.isNullOrEmpty(errorString)) {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						reloginActivity.getResources().getString(R.string.reglg_login_error),
						Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(GarvolioFM_ReLogin.getLoginContext(reloginActivity),
						errorString,
						Toast.LENGTH_SHORT).show();
				// Only an error text equal to this exact literal also moves focus to the password
				// field.
				if("用户密码错误".equals(errorString))
					GarvolioFM_ReLogin.getPasswordEdit(reloginActivity).requestFocus();
			}
		} else if (action.equals(EventActions.DUOMIFM_QUITAPP) || action.equals(EventActions.DUOMIFM_QUITACTIVITY)) {
			reloginActivity.finish();
		}
	}
}
