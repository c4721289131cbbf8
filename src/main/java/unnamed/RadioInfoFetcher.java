package unnamed;

import android.content.Context;

/**
 * Fetches a song's album and singer from the music service.
 */
public class RadioInfoFetcher {

    public static AlbumInfo fetchRadio(Context context, String songId) {
        return ResponseParser.parseAdPlaces(context,
                RadioManager.post(context, 0, "<k>songinfo</k><songid>" + songId + "</songid>"));
    }
}
