package unnamed;

/**
 * Broadcast action names; each ends with AppConstants.appName so actions from one app build do not
 * match another build's receivers.
 */
public class BroadcastActions {

    // 登录相关
    public static final String PRE_LOGIN_SUCCESS = "PRE_LOGIN_SUCCESS"+AppConstants.appName;
    public static final String PRE_LOGIN_ERROR = "PRE_LOGIN_ERROR"+AppConstants.appName;
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS"+AppConstants.appName;
    public static final String LOGIN_ERROR = "LOGIN_ERROR"+AppConstants.appName;
    public static final String LOGIN_CANCEL = "LOGIN_CANCEL"+AppConstants.appName;
    /**
     * Distinct from LOGIN_SUCCESS because the string itself differs; senders and receivers must
     * use the same constant.
     */
    public static final String LONGIN_SUCCESSED = "LONGIN_SUCCESSED"+AppConstants.appName;
    public static final String AUTO_LOGIN_ERROR = "AUTO_LOGIN_ERROR"+AppConstants.appName;

    public static final String PRE_REGISTER_SUCCESS = "PRE_REGISTER_SUCCESS"+AppConstants.appName;
    public static final String PRE_REGISTER_ERROR = "PRE_REGISTER_ERROR"+AppConstants.appName;

    public static final String REGISTER_SUCCESS = "REGISTER_SUCCESS"+AppConstants.appName;
    public static final String REGISTER_ERROR = "REGISTER_ERROR"+AppConstants.appName;

    //网络连接相关
    public static final String NETWORK_CONNECTION_TIME_OUT = "NETWORK_CONNECTION_TIME_OUT"+AppConstants.appName;//网络连接超时
    public static final String NETWORK_CONNECTION_INTERRUPT = "NETWORK_CONNECTION_INTERRUPT"+AppConstants.appName;//网络连接中断
    public static final String NETWORK_NONE_CONNECTION = "NETWORK_NONE_CONNECTION"+AppConstants.appName;//无网络连接

    //业务信息
    public static final String SERVICE_INFO_SUCCESS = "SERVICE_INFO_SUCCESS"+AppConstants.appName;
    public static final String SERVICE_INFO_ERROR = "SERVICE_INFO_ERROR"+AppConstants.appName;

    /**
     * Base address for service info requests.
     */
    public static String getServiceInfoUrl() {
        return "http://info.service.example/serviceinfo/";
    }

    // 音乐频道页面相关
    public static final String RADIO_LIST_SUCCESS = "RADIO_LIST_SUCCESS"+AppConstants.appName;
    public static final String RADIO_LIST_ERROR = "RADIO_LIST_ERROR"+AppConstants.appName;

    public static final String RADIO_SONG_LIST_SUCCESS = "RADIO_SONG_LIST_SUCCESS"+AppConstants.appName;
    public static final String RADIO_SONG_LIST_ERROR = "RADIO_SONG_LIST_ERROR"+AppConstants.appName;

    public static final String MUSICCHANNELPAGE_JUMPTO_PLAYPAGE = "MUSICCHANNELPAGE_JUMPTO_PLAYPAGE"+AppConstants.appName;

    //搜索电台
    public static final String RADIO_SEARCH_SUCCESS = "RADIO_SEARCH_SUCCESS"+AppConstants.appName;
    /**
     * The string value reads "ERROE", not "ERROR"; changing it breaks any receiver that matches by
     * the literal string.
     */
    public static final String RADIO_SEARCH_ERROR = "RADIO_SEARCH_ERROE"+AppConstants.appName;
    /**
     * Lowercase action text differs from the upper-case pattern used by most other constants.
     */
    public static final String RADIO_SEARCH_BACKPLAYER = "radio_search_backplayer"+AppConstants.appName;

    //最近收听
    public static final String RADIO_RECENT_LIST_SUCCESS = "RADIO_RECENT_LIST_SUCCESS"+AppConstants.appName;
    public static final String RADIO_RECENT_LIST_ERROR = "RADIO_RECENT_LIST_ERROR"+AppConstants.appName;
    public static final String MYPRIVATEPAGE_RECENT_JUMPTO_PLAYPAGE = "MYPRIVATEPAGE_RECENT_JUMPTO_PLAYPAGE"+AppConstants.appName;
    public static final String COMMON_JUMPTO_MYPRIVATEPAGE = "COMMON_JUMPTO_MYPRIVATEPAGE"+AppConstants.appName;

    public static final String RECENT_LISTEN_RADIO_SYNC_SUCCESS = "RECENT_LISTEN_RADIO_SYNC_SUCCESS"+AppConstants.appName;
    public static final String RECENT_LISTEN_RADIO_SYNC_ERROR = "RECENT_LISTEN_RADIO_SYNC_ERROR"+AppConstants.appName;


    //播放控制页面
    public static final String PLAYVIEW_SONGID_CHANGE = "playview_songid_change"+AppConstants.appName;
    public static final String RADIO_EXPAND_INFO = "RADIO_EXPAND_INFO"+AppConstants.appName;
    public static final String UPDATE_PLAYLIST = "UPDATE_PLAYLIST"+AppConstants.appName;
    public static final String SERVICE_REFRESH_PLAYERVIEW = "SERVICE_REFRESH_PLAYERVIEW"+AppConstants.appName;
    public static final String SERVICE_REFRESH_CURRENTPOSITION = "SERVICE_REFRESH_CURRENTPOSITION"+AppConstants.appName;
    public static final String SERVICE_REFRESH_DURATION = "SERVICE_REFRESH_DURATION"+AppConstants.appName;
    public static final String SERVICE_REQUEST_MORE_SONGS = "SERVICE_REQUEST_MORE_SONGS"+AppConstants.appName;
    public static final String PLAYER_PLAY_NEXT = "PLAYER_PLAY_NEXT"+AppConstants.appName;

    // 播放器相关
    public static final String PLAYER_UPDATE_CURRENT = "PLYAER_UPDATA_CURRENT"+AppConstants.appName;
    public static final String DEVICES_NOSPACE = "DEVICES_NOSPACE"+AppConstants.appName;
    public static final String ALL_PLAY_DONE = "ALL_PLAY_DONE"+AppConstants.appName;
    public static final String PRIVATE_LIST_PLAYDONE = "PRIVATE_LIST_PLAYDONE"+AppConstants.appName;
    public static final String PLAYER_BUFFERING = "PLAYER_BUFFERING"+AppConstants.appName;
    public static final String PLAYER_BUFFERING_OK = "PLAYER_BUFFERING_OK"+AppConstants.appName;

    // 播放队列相关
    public static final String PLAYER_PRE_PLAY = "PLAYER_PRE_PLAY"+AppConstants.appName;
    // 刷新登录Top爱心按钮
    public static final String REFRESH_LOGIN_LOVE_BUTTON = "REFRESH_LOGIN_LOVE_BUTTON"+AppConstants.appName;

    //意见反馈相关
    public static final String FEEDBACK_SUBMIT_SUCCESS = "FEEDBACK_SUBMIT_SUCCESS"+AppConstants.appName;
    public static final String FEEDBACK_SUBMIT_ERROR = "FEEDBACK_SUBMIT_ERROR"+AppConstants.appName;

    // 首次更新打开应用
    public static final String WELCOME_FINISH_USAGE_STATISTICS = "WELCOME_FINISH_USAGE_STATISTICS"+AppConstants.appName;

    // 获取音乐播放地址
    public static final String GET_GARVOLIO_MUSIC_URL_ERROR = "GET_GARVOLIO_MUSIC_URL_ERROR"+AppConstants.appName;
    public static final String GET_GARVOLIO_MUSIC_URL_SUCCESS = "GET_GARVOLIO_MUSIC_URL_SUCCESS"+AppConstants.appName;

    // 退出程序
    public static final String DUOMIFM_QUITAPP = "DUOMIFM_QUITAPP"+AppConstants.appName;

    // 退出当前界面
    public static final String DUOMIFM_QUITACTIVITY = "DUOMIFM_QUITACTIVITY"+AppConstants.appName;

    // 登录成功后刷新界面通知
    public static final String DUOMIFM_CHANGED_ACCOUNT = "DUOMIFM_CHANGED_ACCOUNT"+AppConstants.appName;
}
