/*
 * Holds app-wide values in static fields: fixed folder paths built under one base folder, a list
 * of service names, and runtime flags and numbers that any code can read or change.
 */
package unnamed;

public class AppConstants
{
    public static final String ALBUM_DIR;
    public static final String BASE_DIR;
    public static final String DOWNLOAD_CACHE_DIR;
    public static final String DOWNLOAD_DIR;
    public static final String LYRIC_DIR;
    public static final String MUSIC_DIR;
    public static final String RADIO_ICON_DIR;
    public static final String[] SERVICE_NAMES = { "GarvolioMUSIC", "GarvolioSearch", "GarvolioLyric", "GarvolioSYNC", "GarvolioRADIO", "GarvolioUSER", "GarvolioREPORT", "GarvolioDATASEND", "GarvolioBLOG", "GarvolioRTL", "GarvolioNRTL", "IPX", "MUP", "DMUP", "UPL", "DSC", "DSL", "ESU", "GarvolioCOLLECT" };
    public static final String XML_DIR;
    public static boolean autoPlay = false;
    public static int bufferSize = 0;
    public static boolean cacheEnabled = true;
    public static String cookie = "";
    public static boolean loggedIn = false;
    public static int networkType = 0;
    public static boolean offlineMode = false;
    /**
     * Addresses RecentRadioStore.getSettingUrl gives for its six types; an empty slot is read from
     * the service's settings instead.
     */
    public static String[] settingUrls = { "", "", "", "", "", "" };
    /**
     * Must stay above the static block. Static initializers run in text order, and the block reads
     * this value to build every folder path.
     */
    public static String sdCardPath = "/sdcard";
    public static int screenWidth = 0;
    public static float volume = 0.0F;

    static
    {
        // The paths are fixed once, when the class loads, so changing sdCardPath later does not
        // move them. Every folder sits under BASE_DIR; for example, RADIO_ICON_DIR is BASE_DIR +
        // "/radio/icon".
        BASE_DIR = sdCardPath + "/DUOMIFM" + AppInfo.appName;
        DOWNLOAD_DIR = BASE_DIR + "/down";
        MUSIC_DIR = BASE_DIR + "/music";
        RADIO_ICON_DIR = BASE_DIR + "/radio/icon";
        ALBUM_DIR = BASE_DIR + "/album";
        LYRIC_DIR = BASE_DIR + "/lyric";
        XML_DIR = BASE_DIR + "/xml";
        DOWNLOAD_CACHE_DIR = BASE_DIR + "/download";
    }
}
