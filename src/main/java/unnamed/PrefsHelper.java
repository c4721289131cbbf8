package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file per server module, named by the module (for example "MUP"); the
 * service-info reply writes each module's "url" and "version" there.
 */
public class PrefsHelper {
    private SharedPreferences prefs;

    public PrefsHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsHelper getInstance(Context context, String name) {
        return new PrefsHelper(context, name);
    }

    public String getString(String key) {
        // A missing key reads as the empty string, never null.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit() writes synchronously, so the call blocks until the file is written.
        prefs.edit().putString(key, value).commit();
    }
}
