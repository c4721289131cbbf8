/*
 * Text watcher bound to one re-login screen. Any edit to the password text calls setError(null) on
 * the password field, fetched through the screen's static accessor, so the field's error message
 * disappears as soon as the user types.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;

/**
 * Clears the password field's error message as soon as its text changes.
 */
public class PasswordWatcher implements TextWatcher {
    final GarvolioFM_ReLogin login;

    public PasswordWatcher(GarvolioFM_ReLogin login) {
        this.login = login;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every change, including deletions and pastes; the other two callbacks do nothing.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        GarvolioFM_ReLogin.getPasswordEdit(login).setError(null);
    }
}
