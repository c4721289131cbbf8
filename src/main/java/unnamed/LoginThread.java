/*
 * Runs the full interactive login in the background. It stores the name and password in
 * UserSession, checks the network, sends the type-3 prelogin and then the type-4 userlogin, and
 * reports through PRE_LOGIN_ERROR, LOGIN_ERROR or LOGIN_SUCCESS broadcasts. Prelogin failures
 * carry their reason under prelogin error reason, login failures under login error reason. After a
 * successful bind it saves the login for auto-login. It then synchronises the favourite-song list
 * between the local content provider, the server and the RadioInfo registered under key 100000000
 * in LazyMapRegistry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

final class LoginThread extends Thread {

    final String userName;

    final String password;

    final Context context;

    LoginThread(String name, String password, Context context) {
        super();
        this.userName = name;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        // 保存当前登录名和密码
        UserSession.getInstance().setLoginName(userName.toLowerCase());
        // The session holds the lower-cased name and the raw password before any network check, so
        // both stay set even if login fails.
        UserSession.getInstance().setSessionKey(password);
        // 判断网络是否连通
        try {
            // If the connectivity check itself throws, the exception is only logged and login
            // continues as if connected.
            if (!HttpUtil.isNetworkConnected(context)) {
                Intent i = new Intent(EventActions.PRE_LOGIN_ERROR);
                i.putExtra("prelogin error reason",
                        context.getResources().getString(R.string.app_net_error));
                context.sendBroadcast(i);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 向服务器发起请求,若异常，则通知登录失败
        String response = null;
        try {
            response = AccountService.buildRequest(context, 3,
                    null, null);
            // The prelogin reply is parsed for its side effects; the return value is ignored here.
            ResponseParser.parseAccountInfo(context, response);
        } catch (Exception e) {
            e.printStackTrace();
            Intent i = new Intent(EventActions.PRE_LOGIN_ERROR);
            i.putExtra("prelogin error reason", context.getResources().getString(
                    R.string.reglg_login_error_net));
            context.sendBroadcast(i);
            return;
        }
        // A null or empty reply, or one containing ERR anywhere, counts as a network error and
        // stops before the type-4 request.
        if (AppUtils.isNullOrEmpty(response) || response.contains("ERR")) {
            Intent i = new Intent(EventActions.PRE_LOGIN_ERROR);
            i.putExtra("prelogin error reason",
                    context.getResources().getString(R.string.reglg_login_error_net));
            context.sendBroadcast(i);
            return;
        }

        // 正常登录
        String serverResponse = AccountService.buildRequest(context,
                4, userName.toLowerCase(), password);
        // buildRequest returns null after I/O or URI errors; that is reported as LOGIN_ERROR with
        // the network-error text.
        if (serverResponse == null) {
            Intent i = new Intent(EventActions.LOGIN_ERROR);
            i.putExtra("login error reason", context.getResources().getString(
                    R.string.reglg_login_error_net));
            context.sendBroadcast(i);
            return;
        }
        // The code treats ok as success, otherError as a generic failure, and any other string as
        // a message passed on to the receiver.
        String result = ResponseParser.parseBindResult(context, serverResponse, userName
                .toLowerCase());
        // 更新绑定状态Intent, 并且如果绑定成功还需要同步用户最喜欢的歌曲
        if (result.equals("ok")) {
            // 设置自动登陆 保存登陆状态信息
            AppSettings.saveLastLogin(context, userName.toLowerCase(), password);
            AppSettings.setAutoLogin(context, true);
            // 同步最喜欢的歌曲
            Cursor cursor = context.getContentResolver().query(
                    Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"), null, "userid=? ",
                    new String[] {
                        AppSettings.getUidOrBlank(context)
                    },null);
            // Collects song ids from column index 2 of the local love_song_radio rows for the
            // current uid.
            Vector<String> songIds = new Vector<String>();
            Integer.parseInt(AppSettings.getSyncValue(context,
                    AppSettings.getUidOrBlank(context)));
            // Makes sure a RadioInfo with an empty song list exists under 100000000 before
            // syncing, so the later lookups of that key in this method find an entry.
            if (LazyMapRegistry.getInstance().getMap().get("100000000") == null) {
                RadioInfo m = new RadioInfo();
                m.setSongs(new ArrayList());
                Map map = LazyMapRegistry.getInstance().getMap();
                map.put("100000000", m);
                LazyMapRegistry.getInstance().setMap(map);
            }
            String syncResponse = null;
            // With local favourites, their ids are sent with mode 0 and the server's list replaces
            // the stored rows. With none, an empty id list is sent with mode 1 and any songs
            // returned are inserted.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor != null && cursor.moveToNext()) {
                    songIds.add(cursor.getString(2));
                }
                // The cursor is closed before the sync request, so it is not held open during
                // network I/O.
                cursor.close();
                // 同步爱听歌曲
                syncResponse = FavoriteSyncClient.syncFavoriteList(context, null,
                        songIds, 0, null);
                ArrayList songList = ResponseParser.parseSongList(context, syncResponse, 0, null);
                int songListLength = 0;
                if (songList != null) {
                    songListLength = songList.size();
                    // An empty server list clears both the in-memory songs and the stored rows for
                    // this uid; a null list leaves both untouched.
                    if (songListLength == 0) {
                        RadioInfo m = LazyMapRegistry.getInstance().getMap().get(
                                "100000000");
                        if (m != null) {
                            m.setSongs(new ArrayList());
                            context.getContentResolver().delete(
                                    Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"), "userid=? ",
                                    new String[] {
                                        AppSettings.getUidOrBlank(context)
                                    });
                        }
                    } else {
                        // Existing rows for the uid are deleted before the server list is
                        // inserted, so they are replaced. The RadioInfo is then reloaded with only
                        // the playable songs from the database.
                        context.getContentResolver().delete(
                                Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio"), "userid=? ",
                                new String[] {
                                    AppSettings.getUidOrBlank(context)
                                });
                        LoveSongDb.insertLoveSongs(context, songList);
                        RadioInfo m = LazyMapRegistry.getInstance().getMap().get(
                                "100000000");
                        m.setSongs(LoveSongDb.queryPlayableLoveSongs(context,
                                AppSettings.getUidOrBlank(context)));
                    }
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                syncResponse = FavoriteSyncClient.syncFavoriteList(context, null,
                        new Vector<String>(), 1, null);
                ArrayList songList = ResponseParser.parseSongList(context,
                        syncResponse, 1, null);
                // If the server returns no songs nothing changes; otherwise the songs are stored
                // and the registry entry is reloaded from the database.
                if(songList != null && songList.size() > 0){
                    LoveSongDb.insertLoveSongs(context, songList);
                    LazyMapRegistry registry = LazyMapRegistry.getInstance();
                    Map map = registry.getMap();
                    RadioInfo mRadioInfo = (RadioInfo) map.get("100000000");
                    if(registry != null && map != null && mRadioInfo != null){
                        mRadioInfo.setSongs(LoveSongDb.queryPlayableLoveSongs(context,
                                AppSettings.getUidOrBlank(context)));
                    }
                    if (songList != null) {
                        RadioInfo m = LazyMapRegistry.getInstance().getMap().get(
                                "100000000");
                        m.setSongs(LoveSongDb.queryPlayableLoveSongs(context,
                                AppSettings.getUidOrBlank(context)));
                    }
                }
            }
            // Sent only after the sync has finished, so receivers see the favourites already
            // stored.
            Intent i = new Intent(EventActions.LOGIN_SUCCESS);
            context.sendBroadcast(i);
        } else {
            // otherError becomes a generic localized message; any other result string is sent
            // unchanged as the reason.
            if (result.equals("otherError")) {
                Intent i = new Intent(EventActions.LOGIN_ERROR);
                i.putExtra("login error reason",
                        context.getResources().getString(R.string.reglg_login_error));
                context.sendBroadcast(i);
            } else {
                Intent i = new Intent(EventActions.LOGIN_ERROR);
                i.putExtra("login error reason", result);
                context.sendBroadcast(i);
            }
        }
    }
}
