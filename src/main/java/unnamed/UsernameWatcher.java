package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;

/**
 * Clears the user name field's error message as soon as its text changes.
 */
public class UsernameWatcher implements TextWatcher {
    final GarvolioFM_ReLogin login;

    public UsernameWatcher(GarvolioFM_ReLogin login) {
        this.login = login;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This runs on every change, including setText, so the error clears even while the new text is
     * still invalid.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        GarvolioFM_ReLogin.getUsernameEdit(login).setError(null);
    }
}
