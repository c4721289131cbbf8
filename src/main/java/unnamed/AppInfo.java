/*
 * Static helpers for app identity: fixed icon and name resource ids, plus a version tag cut from
 * AppSettings.getVersion().
 */
package unnamed;

import com.garvolio.garvolioFMluozhixiang.R;

public class AppInfo {
    public static String appName = "starhost";

    public static int getAppIconResId() {
        return R.drawable.custom_name;
    }

    public static int getAppNameResId() {
        return R.string.app_name;
    }

    public static String getVersionTag() {
        return getAppSuffix();
    }

    /**
     * Returns the text after the last "_", e.g. "A_B_42" gives "42"; returns null when the version
     * has no underscore.
     */
    public static String getAppSuffix() {
        String appVersion = AppSettings.getVersion();
        String version = null;

        int index = appVersion.lastIndexOf("_");

        if (index >= 0) {
            version = appVersion.substring(index + 1);
        }

        return version;
    }
}
