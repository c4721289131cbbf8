package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Loads the radio home list, a radio's songs page by page, and search results from the radio
 * and search services, and tells the receivers how it went.
 */
public class RadioManager {

    /**
     * Unlike PlayStatsReporter.escapeXml, null stays null, and appending it writes the text
     * "null".
     */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Posts a request body to one of AppConstants.SERVICE_NAMES; null when the request failed.
     */
    static String post(Context context, int service, String body) {
        // The url comes from the service's own preferences file. An unset url reads as the empty
        // string.
        String url = new PrefsHelper(context, AppConstants.SERVICE_NAMES[service]).getString("url");
        try {
            // Any exception is printed and turned into a null return.
            return HttpUtil.httpPost(context, url, "utf-8", body, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String detailRequest(String zoneId, String radioId, int start, int lastSongId, int pageSize) {
        StringBuffer body = new StringBuffer();
        body.append("<k>radiodetail</k>");
        body.append("<zid>").append(escapeXml(zoneId)).append("</zid>");
        body.append("<rw>").append(escapeXml(radioId)).append("</rw>");
        body.append("<st>").append(start).append("</st>");
        body.append("<ls>").append(lastSongId).append("</ls>");
        body.append("<ps>").append(pageSize).append("</ps>");
        return body.toString();
    }

    public static void startHomeLoad(final Context context) {
        new Thread() {
            public void run() {
                // When the post failed, the parser receives null.
                boolean ok = ResponseParser.parseOfficialRadios(context, post(context, 4, "<k>radiolist</k>"));
                context.sendBroadcast(new Intent(ok ? EventActions.RADIO_LIST_SUCCESS : EventActions.RADIO_LIST_ERROR));
            }
        }.start();
    }

    /**
     * Loads the first page of a radio afresh; the result names the zone and the radio.
     */
    public static void startDetailLoad(final Context context, final String zId, final String radioId,
            final Integer start, final Integer lastSongId, final Integer pageSize) {
        new Thread() {
            public void run() {
                // Removes the cached radio first, so the reloaded first page replaces it rather
                // than extending it.
                LazyMapRegistry.getInstance().getMap().remove(radioId);
                boolean ok = ResponseParser.parseRadioDetail(context,
                        post(context, 4, detailRequest(zId, radioId, start, lastSongId, pageSize)));
                Intent intent = new Intent(ok ? EventActions.RADIO_SONG_LIST_SUCCESS : EventActions.RADIO_SONG_LIST_ERROR);
                intent.putExtra("zIdAndRadioId", new String[]{zId, radioId});
                context.sendBroadcast(intent);
            }
        }.start();
    }

    /**
     * Appends the next page after lastSongId to the cached radio, then asks for the new songs
     * (from their index in the cached list) to be queued.
     */
    public static void loadRadioDetailSync(Context context, String zoneId, String sourceId, int start,
            int lastSongId, int pageSize) {
        // Counted before the new page is parsed, so it is the index of the first new song.
        // Example: with 20 songs cached, a page of 10 adds indices 20 to 29. The radio must
        // already be cached, or this line throws.
        int loaded = LazyMapRegistry.getInstance().getMap().get(sourceId).getSongs().size();
        // Runs on the caller's thread. A failed load broadcasts nothing.
        if (ResponseParser.parseRadioDetail(context, post(context, 4, detailRequest(zoneId, sourceId, start, lastSongId, pageSize)))) {
            Intent intent = new Intent(EventActions.SERVICE_REQUEST_MORE_SONGS);
            intent.putExtra("radioMoreInfo", new String[]{zoneId, sourceId, String.valueOf(loaded)});
            context.sendBroadcast(intent);
        }
    }

    public static void startSubscribe(final Context context, final String zoneId, final String sourceId) {
        new Thread() {
            public void run() {
                // The reply is ignored.
                post(context, 4, "<k>subscribe</k><zid>" + escapeXml(zoneId) + "</zid><rw>" + escapeXml(sourceId) + "</rw>");
            }
        }.start();
    }

    /**
     * Searches the radios by words; the results are kept under "fmsongsearch".
     */
    public static void startSearch(final Context context, final String words) {
        new Thread() {
            public void run() {
                ArrayList<SongInfo> radios = ResponseParser.parseSearchRadios(context,
                        post(context, 1, "<k>search</k><kw>" + escapeXml(words) + "</kw>"));
                // null means the request or the parse failed. An empty list still counts as a
                // success.
                if (radios == null) {
                    context.sendBroadcast(new Intent(EventActions.RADIO_SEARCH_ERROR));
                    return;
                }
                ListHolder holder = new ListHolder();
                holder.items = radios;
                // Stored before the success broadcast, so receivers can already find it.
                MapRegistry.getInstance().getMap().put("fmsongsearch", holder);
                context.sendBroadcast(new Intent(EventActions.RADIO_SEARCH_SUCCESS));
            }
        }.start();
    }
}
