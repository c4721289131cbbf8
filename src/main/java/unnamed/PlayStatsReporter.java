/*
 * Builds small tagged request bodies for three kinds of play report and posts each one to service
 * 7 through RadioManager.post on a new thread, ignoring the reply. String fields pass through
 * escapeXml so markup characters in names cannot break the body's tags, while numeric fields are
 * appended as they are.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sends play statistics to the data service in the background: radio page views, songs played
 * and the report after an abnormal exit.
 */
public class PlayStatsReporter {

    private static String escapeXml(String value) {
        // Null becomes an empty string here, unlike RadioManager's escapeXml, which keeps null.
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Each report starts its own thread, so reports may reach the server in any order, and a
     * failed post is only printed by RadioManager.post.
     */
    private static void send(final Context context, final String body) {
        new Thread() {
            public void run() {
                RadioManager.post(context, 7, body);
            }
        }.start();
    }

    public static void reportPageView(Context context, String radioId, String roadIds, String startTime) {
        send(context, "<k>pageview</k><rw>" + escapeXml(radioId) + "</rw><ri>" + escapeXml(roadIds)
                + "</ri><st>" + escapeXml(startTime) + "</st>");
    }

    public static void reportSongPlay(Context context, String songId, String songName, String artist, String album,
            String roadIds, int streamSeconds, long cacheSize, int positionSeconds, int bufferPercent) {
        send(context, "<k>songplay</k><songid>" + escapeXml(songId) + "</songid><sn>" + escapeXml(songName)
                + "</sn><an>" + escapeXml(artist) + "</an><ri>" + escapeXml(roadIds) + "</ri><ss>" + streamSeconds
                + "</ss><cs>" + cacheSize + "</cs><ps>" + positionSeconds + "</ps><bp>" + bufferPercent + "</bp>");
    }

    public static void reportError(Context context) {
        send(context, "<k>errorreport</k>");
    }
}
