/*
 * Constants for a preferences file name and the content URI of the account table; the class cannot
 * be instantiated.
 */
package unnamed;

import android.net.Uri;

public class UserDataContract {
    public static String prefsName = "USERDATA_PREFERENCES";
    public static final Uri userDataUri = Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/duomiusers");

    private UserDataContract() {
    }
}
