/*
 * Static accessors that keep app settings and session data in SharedPreferences, and read device
 * and build identifiers. Most values live in one private file named by PRE_NAME. The
 * getSubValue/putSubValue pair uses a separate file named by subPrefName, and the
 * getSyncValue/putSyncValue pair uses another named by syncPrefName. Every preference write in
 * this class calls commit(), so it is stored synchronously before the method returns. Until init()
 * has run, clientCode keeps its built-in value and getInstallCode returns its default.
 * onUserLoggedIn ties the stored session id to UserSession, RecentAccountManager and the HttpUtil
 * header cache in one step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

public class AppSettings {
    /**
     * Mutable static; AppInfo.getAppSuffix takes the part after its last underscore, so changing
     * the separator changes the version tag.
     */
    public static String appVersion = "DMFM1.1.0.00_A1.6_150000883";// 版本
    public static String channelName = "DMFM_TO_DM_ANDROID";// 下载渠道名
    public static String legacyVersion = "DMFM1.0.0.00_A1.6_150000485";// 沿袭的版本
    /**
     * Replaced at runtime by loadClientCodeFromAssets when the asset holds non-empty text, so
     * getClientCode may not return this literal.
     */
    public static String clientCode = "TG60377";// 终端编码
    /**
     * Built once when the class initializes, from AppInfo.appName as it is at that moment; later
     * changes to appName do not reach appId.
     */
    public static String appId = "sampleFM" + AppInfo.appName;
    /**
     * Name of the main preferences file; every key constant below is stored in this file.
     */
    private static String PRE_NAME = "SYSTEM_PREFERENCE";
    private static String UID = "uid";
    private static String LAST_LOGIN_USERNAME = "last_username";
    private static String LAST_LOGIN_PASSWORD = "last_passwd";
    private static String USE_CABLES_SWITCH = "isuse_cable_switch";
    private static String LAST_TIME_EXIT_NORMAL = "last_time_exit_normal";
    private static String TIME = "time";
    private static String IS_AUTO_LOGIN = "is_auto_login"; // 是否自动登录
    private static String RECENT_LISTEN_LIST_VERSION = "recent_listen_list_version";
    /**
     * Returned by getRecentListenListVersion when no version has been stored yet.
     */
    private static String RECENT_LISTEN_LIST_VERSION_DEFAULT_VALUE = "000000";
    private static String WIFI_ONLY = "wifi_only";
    private static String HIGH_QUALITY_ONLY = "high_quality_only";
    private static String USE_GARVOLIO_MUSIC_CLIENT_VERSION = "use_garvolio_music_client_version";
    private static String URL_DOWNLOAD_GARVOLIO_MUSIC_APK = "url_download_garvolio_music_apk";
    private static String FILENAME_GARVOLIO_MUSIC_APK = "filename_garvolio_music_apk";
    private static String PLAY_RADIO_START_TIME = "play_radio_start_time";//开始播放当前电台时间
    private static String DELETE_PROMPT = "delete_prompt";//删除歌曲/电台 同步提示
    private static String LOVE_PROMPT = "love_prompt";//喜欢歌曲/电台 同步提示
    private static String SESSION_ID = "sessionId";// 读取系统的 session id
    private static String REG_RAMDOM_CODE = "reg_ramdom_code";// 注册随机码
    private static String RANDOM_NUMBER = "randomNumber";// 随机数
    private static String RADIO_ROAD_IDS = "radio_road_ids";// 当前路线电台信息和下一个路线电台信息
    private static String INSTALL_CODE = "installCode";// 安装码
    private static String TIP_NET = "tip_net";// 是否提醒流量
    private static String SLEEPMODE_ENABLED = "sleepmode_enabled";//是否启动睡眠模式
    private static String SLEEPMODE_TYPE = "sleepmode_type";//睡眠模式类型
    private static String SYNC_LISTSIDS = "sync_listsids";//同步内容
    private static String LAST_RADIO_ID = "last_radio_id";
    private static String SERVICE_BOUND = "service_bound";
    private static String PLAY_STATE = "play_state";
    /**
     * Names of the two separate preference files, so their keys cannot clash with keys in
     * PRE_NAME.
     */
    public static String syncPrefName = "syncversion";
    public static String subPrefName = "subversion";

    // 获取同步配置
    public static String getSubValue(Context context, String id, String key) {
        // The stored key is id and key joined with no separator, so ("7", "x") and ("7x", "")
        // share one entry; returns "" when the entry is absent.
        SharedPreferences prefs = context.getSharedPreferences(subPrefName, Context.MODE_PRIVATE);
        return prefs.getString(id + key, "");
    }

    public static void putSubValue(Context context, String id, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(subPrefName, Context.MODE_PRIVATE);
        // Uses the same joined id+key as getSubValue, so a value written here is read back only
        // with an identical concatenation.
        prefs.edit().putString(id + key, value).commit();
    }

    // 同步配置
    public static void putSyncValue(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(syncPrefName, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).commit();
    }

    public static String getSyncValue(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(syncPrefName, Context.MODE_PRIVATE);
        // Defaults to "0" rather than "", so a caller sees "0" for a key that was never synced.
        return prefs.getString(key, "0");
    }

    /** 保存安装码 **/
    public static void generateInstallCode(Context context) {
        // Overwrites any existing install code with six random digits; init calls this only when
        // no code is stored, so the code stays the same across launches.
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            String randomNum = AppUtils.randomDigits(6);
            editor.putString(INSTALL_CODE, randomNum);
            editor.commit();
        }
    }

    public static String getInstallCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns "123456" until generateInstallCode has stored a real code.
        return preferences.getString(INSTALL_CODE, "123456");
    }

    public static void setRegRandomCode(Context context, String code) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(REG_RAMDOM_CODE, code).commit();
    }

    /** 读取注册随机码 **/
    public static String getRegRandomCode(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns "-1" when no registration code has been stored.
        return settings.getString(REG_RAMDOM_CODE, "-1");
    }

    public static void setRandomNumber(Context context, String code) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(RANDOM_NUMBER, code).commit();
    }

    /** 读取用户当前 随机数 **/
    public static String getRandomNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Several getters here, like this one, use a single space rather than "" as the not-set
        // value; callers that test for empty strings will not see it as empty.
        return settings.getString(RANDOM_NUMBER, " ");
    }

    public static void setRadioRoadIds(Context context, String ids) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(RADIO_ROAD_IDS, ids).commit();
    }

    /** 读取用户当前和下一个路线电台 **/
    public static String getRadioRoadIds(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns a fixed placeholder string when nothing has been saved.
        return settings.getString(RADIO_ROAD_IDS, "0.000.000000000:00");
    }

    public static void setPlayRadioStartTime(Context context, String time) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(PLAY_RADIO_START_TIME, time).commit();
    }

    public static String getPlayRadioStartTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns a fixed placeholder timestamp string when nothing has been saved.
        return settings.getString(PLAY_RADIO_START_TIME, "00000000 00:00:00");
    }

    public static void setDeletePrompt(Context context, String prompt) {
        SharedPreferences prompts = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        prompts.edit().putString(DELETE_PROMPT, prompt).commit();
    }

    public static String getDeletePromptValue(Context context) {
        SharedPreferences prompts = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to "y", so the prompt counts as on until something else is stored.
        return prompts.getString(DELETE_PROMPT, "y");
    }

    public static void setLovePrompt(Context context, String prompt) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(LOVE_PROMPT, prompt).commit();
    }

    public static String getLovePrompt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Also defaults to "y", like the delete prompt.
        return preferences.getString(LOVE_PROMPT, "y");
    }

    public static void setSessionId(Context context, String id) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(SESSION_ID, id).commit();
    }

    public static String getSessionIdOrDefault(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns a single space when no session id has been stored, e.g. before the first login.
        return settings.getString(SESSION_ID, " ");
    }

    public static void setUid(Context context, String value) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Guard kept only for a null preferences object; the write is skipped when it is null.
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(UID, value);
            editor.commit();
        }
    }

    public static String getUid(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Returns "0" when no uid is stored; getUidOrBlank maps that to a blank.
        return settings.getString(UID, "0");
    }

    public static String getUidOrBlank(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Missing, "" and "0" all become a single space, e.g. stored "0" gives " " while stored
        // "42" gives "42".
        String id = settings.getString(UID, "0");
        if (id == null || id.equals("") || id.equals("0")) {
            return " ";
        }
        return id;
    }

    public static void setTime(Context context, String time) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(TIME, time).commit();
    }

    public static String getTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        return preferences.getString(TIME, " ");
    }

    public static void setSyncListIds(Context context, String isyncIds) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(SYNC_LISTSIDS, isyncIds).commit();
    }

    public static String getSyncListIds(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        return settings.getString(SYNC_LISTSIDS, "");
    }

    public static void savePreference(Context context, String key, String value) {
        // Writes any key into the main file, so a caller-chosen key that equals one of the
        // constants above overwrites that setting.
        context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getPreferenceByKeyAlt(Context context, String key) {
        return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(key, "y");
    }

    public static String getPreferenceByKey(Context context, String key) {
        // Returns "y" when the key is absent, matching the default of the prompt getters.
        return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(key, "y");
    }

    // 是否自动登录
    public static void setAutoLogin(Context context, boolean bValue) {
        // Stored as an int, 1 or 0, not a boolean; isAutoLogin reads it with getInt, and
        // SharedPreferences throws ClassCastException if the stored type and the read type differ.
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (bValue) {
            editor.putInt(IS_AUTO_LOGIN, 1);
        } else {
            editor.putInt(IS_AUTO_LOGIN, 0);
        }
        editor.commit();
    }

    public static boolean isAutoLogin(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // -1 means never set; both -1 and 0 give false, and any other stored int gives true.
        int isAutoLogin = settings.getInt(IS_AUTO_LOGIN, -1);
        if (isAutoLogin == -1 || isAutoLogin == 0) {
            return false;
        }
        return true;
    }

    // 是否提醒流量
    public static boolean isTipNet(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the data-usage reminder is on until turned off.
        return settings.getBoolean(TIP_NET, true);
    }

    // 保存最后一次登录的信息
    public static void saveLastLogin(Context context, String userName, String password) {
        // Username and password go into the main preferences file as given, under two keys, in one
        // commit.
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_LOGIN_USERNAME, userName);
        editor.putString(LAST_LOGIN_PASSWORD, password);
        editor.commit();
    }

    // 获取最后一次登录的信息
    public static String[] getLastLoginCredentials(Context context) {
        // Index 0 holds the username and index 1 the password, with "" for either when unset.
        String[] credentials = new String[2];
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        credentials[0] = settings.getString(LAST_LOGIN_USERNAME, "");
        credentials[1] = settings.getString(LAST_LOGIN_PASSWORD, "");
        return credentials;
    }

    // 是否使用排线切换
    public static void setCableSwitch(Context context, boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(USE_CABLES_SWITCH, bValue);
        editor.commit();
    }

    // 是否使用排线切换
    public static boolean isCableSwitchOn(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to true when the setting has never been written.
        return settings.getBoolean(USE_CABLES_SWITCH, true);
    }

    // 最后一次是否正常退出程序
    public static void setLastExitNormal(Context context, boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(LAST_TIME_EXIT_NORMAL, bValue);
        editor.commit();
    }

    // 最后一次是否正常退出程序
    public static boolean isLastExitNormal(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a first run with no record counts as a normal exit.
        return settings.getBoolean(LAST_TIME_EXIT_NORMAL, true);
    }

    // 获取最近播放的版本号
    public static String getRecentListenListVersion(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // The version is kept as a string, so leading zeros in the default survive.
        return settings.getString(RECENT_LISTEN_LIST_VERSION, RECENT_LISTEN_LIST_VERSION_DEFAULT_VALUE);
    }

    // 保存登陆成功后服务端返回的SessionId
    public static void onUserLoggedIn(Context context, String sessionId, String uid, String username) {
        // Order: the session id is stored first, then the uid through UserSession; the login name
        // is lowercased and set only when username is non-null, while RecentAccountManager
        // receives the raw username, which may be null or mixed case.
        setSessionId(context, sessionId);
        UserSession.getInstance().saveUid(context, uid);
        if (username != null) {
            UserSession.getInstance().setLoginName(username.toLowerCase());
        }

        RecentAccountManager.getInstance(context).saveRecent(uid, username);
        // 清空之前的http头缓存
        HttpUtil.clearHeaderCache();
    }

    // 是否仅在wifi下播放
    public static void setWifiOnly(Context context, boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(WIFI_ONLY, bValue);
        editor.commit();
    }

    // 是否仅在wifi下播放
    public static boolean isWifiOnly(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so playback over mobile data is allowed until this is set.
        return settings.getBoolean(WIFI_ONLY, false);
    }

    // 是否仅在高清下播放
    public static void setHighQualityOnly(Context context, boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(HIGH_QUALITY_ONLY, bValue);
        editor.commit();
    }

    // 保存系统 配置文件
    public static void savePreferenceEntry(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Same effect as savePreference: any key is written into the main preferences file.
        prefs.edit().putString(key, value).commit();
    }

    // 读取 IMSI
    public static String getImsi(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty subscriber id is replaced with a single space, so callers never receive
        // null from this method.
        String imsi = tManager.getSubscriberId();
        if (AppUtils.isNullOrEmpty(imsi)) {
            imsi = " ";
        }
        return imsi;
    }

    // 读取终端的信息
    public static String getDeviceModel() {
        // Manufacturer and model joined with one space, e.g. "Maker Model1".
        String deviceModel = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        if (AppUtils.isNullOrEmpty(deviceModel)) {
            deviceModel = " ";
        }
        return deviceModel;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty device id becomes a single space.
        String deviceId = tManager.getDeviceId();
        if (AppUtils.isNullOrEmpty(deviceId)) {
            deviceId = " ";
        }

        return deviceId;
    }

    public static String getPhoneNumber(Context context) {
        TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty line number becomes a single space.
        String phoneNumber = tManager.getLine1Number();
        if (AppUtils.isNullOrEmpty(tManager.getLine1Number())) {
            phoneNumber = " ";
        }

        return phoneNumber;
    }

    public static String getVersion() {
        // These getters return the current static fields, so values changed at runtime, such as
        // clientCode, are what callers see.
        return appVersion;
    }

    public static String getChannel() {
        return channelName;
    }

    public static String getLegacyVersion() {
        return legacyVersion;
    }

    public static String getClientCode() {
        return clientCode;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isUseGarvolioClient(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return settings.getBoolean(USE_GARVOLIO_MUSIC_CLIENT_VERSION, false);
    }

    // 从 td.txt 读取终端编码
    public static void loadClientCodeFromAssets(Context context) {
        // Reads the whole td.txt asset in 512-byte chunks, trims it and strips CR and LF, and
        // replaces clientCode only when the result is non-empty. Any failure, such as a missing
        // asset, is printed and leaves clientCode as it was.
        InputStream is = null;
        try {
            is = context.getAssets().open("td.txt");
            byte[] buff = new byte[512];
            int len = -1;
            StringBuffer data = new StringBuffer();

            while ((len = is.read(buff)) != -1) {
                // Each chunk is turned into a String with the platform default charset before it
                // is appended.
                data.append(new String(buff, 0, len));
            }

            if (data.length() > 0) {
                // For example, "  TG1\r\n" becomes "TG1"; line breaks inside the text are removed
                // too, so two lines are joined.
                String item = data.toString().trim().replace("\r", "").replace("\n", "");

                if (item.length() > 0) {
                    AppSettings.clientCode = item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    // A failure while closing is ignored, because the code has already been read
                    // or the error has already been printed.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void setUseGarvolioClient(Context context, boolean bValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(USE_GARVOLIO_MUSIC_CLIENT_VERSION, bValue);
        editor.commit();
    }

    public static String getDownloadUrl(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Falls back to a built-in URL when none has been saved.
        return settings.getString(URL_DOWNLOAD_GARVOLIO_MUSIC_APK,
                "https://download.example/A16/GF60001/DM2.6.0.00_A1.6_(GF60001).apk");
    }

    public static void setDownloadUrl(Context context, String url) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(URL_DOWNLOAD_GARVOLIO_MUSIC_APK, url).commit();
    }

    public static String getDownloadFileName(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Falls back to a built-in file name when none has been saved.
        return settings.getString(FILENAME_GARVOLIO_MUSIC_APK, "DM2.6.0.00_A1.6_(GF60001).apk");
    }

    public static void setDownloadFileName(Context context, String filename) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        settings.edit().putString(FILENAME_GARVOLIO_MUSIC_APK, filename).commit();
    }

    public static boolean isSleepModeEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(SLEEPMODE_ENABLED, false);
    }

    public static void setSleepModeEnabled(Context context, boolean enabled) {
        // A null context is ignored silently here, while the other methods of this class would
        // throw NullPointerException.
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(SLEEPMODE_ENABLED, enabled);
            editor.commit();
        }
    }

    public static int getSleepModeType(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Gives -1 whenever sleep mode is disabled, whatever type is stored, and also when it is
        // enabled but no type has been saved; for example, enabled with type 2 stored returns 2.
        int sleepModeType = -1;
        if (isSleepModeEnabled(context)) {
            sleepModeType = settings.getInt(SLEEPMODE_TYPE, -1);
        }

        return sleepModeType;
    }

    public static void setSleepModeType(Context context, int value) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SLEEPMODE_TYPE, value);
        editor.commit();
    }

    public static boolean isHighQualityOnly(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return settings.getBoolean(HIGH_QUALITY_ONLY, false);
    }

    // 读取终端编码，首次运行时生成安装码
    public static void init(Context context) {
        // Loads the client code from the asset first, then creates an install code only when the
        // key is absent, so calling init on every launch keeps the existing code.
        loadClientCodeFromAssets(context);
        if (!context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).contains(INSTALL_CODE)) {
            generateInstallCode(context);
        }
    }

    public static String getLastRadioId(Context context) {
        // Returns "0" when absent; after resetLastRadioId removes the key, this returns "0" again.
        return context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).getString(LAST_RADIO_ID, "0");
    }

    public static void resetLastRadioId(Context context) {
        context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().remove(LAST_RADIO_ID).commit();
    }

    public static void setServiceBound(Context context, boolean bValue) {
        // Stores the boolean under its own key in the main preferences file.
        context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SERVICE_BOUND, bValue).commit();
    }

    public static void setPlayState(Context context, int value) {
        // Stores the state as an int in the main preferences file.
        context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putInt(PLAY_STATE, value).commit();
    }
}
