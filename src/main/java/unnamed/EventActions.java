/*
 * Holds the broadcast action strings that background loaders, the player service and screens
 * exchange. Each is built once at class load by appending AppInfo.appName to a base name. Senders
 * such as RadioManager create Intents from these constants, and receivers such as AboutReceiver
 * compare getAction() with them, so both sides must use the same field. The groups follow the
 * screens and services they serve: login and registration, network state, radio lists and search,
 * recent listening, player control, feedback, music address lookup and quitting.
 */
package unnamed;

/**
 * Broadcast action names; each ends with AppInfo.appName so actions from one app build do not
 * match another build's receivers.
 */
public class EventActions {

    // 登录相关
    public static final String PRE_LOGIN_SUCCESS = "PRE_LOGIN_SUCCESS"+AppInfo.appName;
    public static final String PRE_LOGIN_ERROR = "PRE_LOGIN_ERROR"+AppInfo.appName;
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS"+AppInfo.appName;
    public static final String LOGIN_ERROR = "LOGIN_ERROR"+AppInfo.appName;
    public static final String LOGIN_CANCEL = "LOGIN_CANCEL"+AppInfo.appName;
    /**
     * A separate action from LOGIN_SUCCESS, with a different string, so a receiver registered for
     * one does not get the other.
     */
    public static final String LONGIN_SUCCESSED = "LONGIN_SUCCESSED"+AppInfo.appName;
    public static final String AUTO_LOGIN_ERROR = "AUTO_LOGIN_ERROR"+AppInfo.appName;

    public static final String PRE_REGISTER_SUCCESS = "PRE_REGISTER_SUCCESS"+AppInfo.appName;
    public static final String PRE_REGISTER_ERROR = "PRE_REGISTER_ERROR"+AppInfo.appName;

    public static final String REGISTER_SUCCESS = "REGISTER_SUCCESS"+AppInfo.appName;
    public static final String REGISTER_ERROR = "REGISTER_ERROR"+AppInfo.appName;

    //网络连接相关
    public static final String NETWORK_CONNECTION_TIME_OUT = "NETWORK_CONNECTION_TIME_OUT"+AppInfo.appName;//网络连接超时
    public static final String NETWORK_CONNECTION_INTERRUPT = "NETWORK_CONNECTION_INTERRUPT"+AppInfo.appName;//网络连接中断
    public static final String NETWORK_NONE_CONNECTION = "NETWORK_NONE_CONNECTION"+AppInfo.appName;//无网络连接

    //业务信息
    public static final String SERVICE_INFO_SUCCESS = "SERVICE_INFO_SUCCESS"+AppInfo.appName;
    public static final String SERVICE_INFO_ERROR = "SERVICE_INFO_ERROR"+AppInfo.appName;

    /**
     * Unlike the other members, this returns a fixed service-info address rather than an action,
     * and it carries no app-name suffix.
     */
    public static String getServiceInfoUrl() {
        return "http://info.service.example/serviceinfo/";
    }

    // 音乐频道页面相关
    public static final String RADIO_LIST_SUCCESS = "RADIO_LIST_SUCCESS"+AppInfo.appName;
    /**
     * Success and error come in pairs so that a loader can pick one with a single condition, as
     * RadioManager.startHomeLoad does with ok ? SUCCESS : ERROR.
     */
    public static final String RADIO_LIST_ERROR = "RADIO_LIST_ERROR"+AppInfo.appName;

    /**
     * RadioManager.startDetailLoad sends one of these with a zIdAndRadioId extra holding the zone
     * id and the radio id, in that order.
     */
    public static final String RADIO_SONG_LIST_SUCCESS = "RADIO_SONG_LIST_SUCCESS"+AppInfo.appName;
    public static final String RADIO_SONG_LIST_ERROR = "RADIO_SONG_LIST_ERROR"+AppInfo.appName;

    public static final String MUSICCHANNELPAGE_JUMPTO_PLAYPAGE = "MUSICCHANNELPAGE_JUMPTO_PLAYPAGE"+AppInfo.appName;

    //搜索电台
    public static final String RADIO_SEARCH_SUCCESS = "RADIO_SEARCH_SUCCESS"+AppInfo.appName;
    /**
     * The string value differs from the field name, so code must refer to the constant rather than
     * rebuild the string from the name.
     */
    public static final String RADIO_SEARCH_ERROR = "RADIO_SEARCH_ERROE"+AppInfo.appName;
    /**
     * The base string is lower case, unlike most names here; matching is exact, so case matters.
     */
    public static final String RADIO_SEARCH_BACKPLAYER = "radio_search_backplayer"+AppInfo.appName;

    //最近收听
    public static final String RADIO_RECENT_LIST_SUCCESS = "RADIO_RECENT_LIST_SUCCESS"+AppInfo.appName;
    public static final String RADIO_RECENT_LIST_ERROR = "RADIO_RECENT_LIST_ERROR"+AppInfo.appName;
    public static final String MYPRIVATEPAGE_RECENT_JUMPTO_PLAYPAGE = "MYPRIVATEPAGE_RECENT_JUMPTO_PLAYPAGE"+AppInfo.appName;
    public static final String COMMON_JUMPTO_MYPRIVATEPAGE = "COMMON_JUMPTO_MYPRIVATEPAGE"+AppInfo.appName;

    public static final String RECENT_LISTEN_RADIO_SYNC_SUCCESS = "RECENT_LISTEN_RADIO_SYNC_SUCCESS"+AppInfo.appName;
    public static final String RECENT_LISTEN_RADIO_SYNC_ERROR = "RECENT_LISTEN_RADIO_SYNC_ERROR"+AppInfo.appName;


    //播放控制页面
    public static final String PLAYVIEW_SONGID_CHANGE = "playview_songid_change"+AppInfo.appName;
    public static final String RADIO_EXPAND_INFO = "RADIO_EXPAND_INFO"+AppInfo.appName;
    public static final String UPDATE_PLAYLIST = "UPDATE_PLAYLIST"+AppInfo.appName;
    public static final String SERVICE_REFRESH_PLAYERVIEW = "SERVICE_REFRESH_PLAYERVIEW"+AppInfo.appName;
    public static final String SERVICE_REFRESH_CURRENTPOSITION = "SERVICE_REFRESH_CURRENTPOSITION"+AppInfo.appName;
    public static final String SERVICE_REFRESH_DURATION = "SERVICE_REFRESH_DURATION"+AppInfo.appName;
    /**
     * Sent by RadioManager.loadRadioDetailSync with a radioMoreInfo extra of zone id, source id,
     * and, as a decimal string, the index where the newly loaded songs start.
     */
    public static final String SERVICE_REQUEST_MORE_SONGS = "SERVICE_REQUEST_MORE_SONGS"+AppInfo.appName;
    public static final String PLAYER_PLAY_NEXT = "PLAYER_PLAY_NEXT"+AppInfo.appName;

    // 播放器相关
    public static final String PLAYER_UPDATE_CURRENT = "PLYAER_UPDATA_CURRENT"+AppInfo.appName;
    public static final String DEVICES_NOSPACE = "DEVICES_NOSPACE"+AppInfo.appName;
    public static final String ALL_PLAY_DONE = "ALL_PLAY_DONE"+AppInfo.appName;
    public static final String PRIVATE_LIST_PLAYDONE = "PRIVATE_LIST_PLAYDONE"+AppInfo.appName;
    public static final String PLAYER_BUFFERING = "PLAYER_BUFFERING"+AppInfo.appName;
    public static final String PLAYER_BUFFERING_OK = "PLAYER_BUFFERING_OK"+AppInfo.appName;

    // 播放队列相关
    public static final String PLAYER_PRE_PLAY = "PLAYER_PRE_PLAY"+AppInfo.appName;
    // 刷新登录Top爱心按钮
    public static final String REFRESH_LOGIN_LOVE_BUTTON = "REFRESH_LOGIN_LOVE_BUTTON"+AppInfo.appName;

    //意见反馈相关
    public static final String FEEDBACK_SUBMIT_SUCCESS = "FEEDBACK_SUBMIT_SUCCESS"+AppInfo.appName;
    public static final String FEEDBACK_SUBMIT_ERROR = "FEEDBACK_SUBMIT_ERROR"+AppInfo.appName;

    // 首次更新打开应用
    public static final String WELCOME_FINISH_USAGE_STATISTICS = "WELCOME_FINISH_USAGE_STATISTICS"+AppInfo.appName;

    // 获取音乐播放地址
    public static final String GET_GARVOLIO_MUSIC_URL_ERROR = "GET_GARVOLIO_MUSIC_URL_ERROR"+AppInfo.appName;
    public static final String GET_GARVOLIO_MUSIC_URL_SUCCESS = "GET_GARVOLIO_MUSIC_URL_SUCCESS"+AppInfo.appName;

    // 退出程序
    public static final String DUOMIFM_QUITAPP = "DUOMIFM_QUITAPP"+AppInfo.appName;

    // 退出当前界面
    public static final String DUOMIFM_QUITACTIVITY = "DUOMIFM_QUITACTIVITY"+AppInfo.appName;

    // 登录成功后刷新界面通知
    public static final String DUOMIFM_CHANGED_ACCOUNT = "DUOMIFM_CHANGED_ACCOUNT"+AppInfo.appName;

    // Actions receivers listen for that nothing in the app broadcasts.
    public static final String ACTION_USER_EXISTS = "ACTION_USER_EXISTS"+AppInfo.appName;
    public static final String ACTION_PASSWORD_WRONG = "ACTION_PASSWORD_WRONG"+AppInfo.appName;
    public static final String ACTION_RADIO_ADDED = "ACTION_RADIO_ADDED"+AppInfo.appName;
    public static final String ACTION_RADIO_REMOVED = "ACTION_RADIO_REMOVED"+AppInfo.appName;
    public static final String ACTION_SHOW_LOADING = "ACTION_SHOW_LOADING"+AppInfo.appName;
    public static final String ACTION_UPDATE_AVAILABLE = "ACTION_UPDATE_AVAILABLE"+AppInfo.appName;
    public static final String ACTION_REFRESH_CHANNEL = "ACTION_REFRESH_CHANNEL"+AppInfo.appName;
}
