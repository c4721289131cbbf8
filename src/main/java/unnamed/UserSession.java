package unnamed;

import android.content.Context;

/**
 * The signed-in user of this run: the login name and password are kept in memory only.
 */
public class UserSession {
    /**
     * This is built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static UserSession instance = new UserSession();
    private String loginName;
    private String sessionKey;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return instance;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * The uid is handed to AppSettings and is not kept in this object.
     */
    public void saveUid(Context context, String uid) {
        AppSettings.setUid(context, uid);
    }
}
