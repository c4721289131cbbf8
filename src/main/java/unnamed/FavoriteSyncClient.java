package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.Vector;

/**
 * Talks to the sync service about the user's favourite songs. The replies are read by
 * ResponseParser.parseSongList and isStatusOk.
 */
public class FavoriteSyncClient {

    /**
     * mode 0 makes the given song ids the server's favourites first, mode 1 only fetches; both
     * answer the whole list. The listName and handler arguments are not used.
     */
    public static String syncFavoriteList(Context context, String listName, Vector<String> songIds, int mode,
            Handler handler) {
        StringBuffer body = new StringBuffer();
        body.append("<k>favsync</k>");
        body.append("<md>").append(mode).append("</md>");
        // The stored sync value for the current user id goes in the ver element.
        body.append("<ver>").append(AppSettings.getSyncValue(context, AppSettings.getUidOrBlank(context))).append("</ver>");
        body.append("<ids>");
        // An empty vector sends an empty ids element. A null vector throws here.
        for (int i = 0; i < songIds.size(); i++) {
            body.append("<id>").append(songIds.get(i)).append("</id>");
        }
        body.append("</ids>");
        // Service 3. Returns null when the request failed, so callers must check before parsing.
        return RadioManager.post(context, 3, body.toString());
    }

    public static String unfavorSong(Context context, String songId) {
        // Same service as the sync. Null means the request failed.
        return RadioManager.post(context, 3, "<k>unfavor</k><songid>" + songId + "</songid>");
    }
}
