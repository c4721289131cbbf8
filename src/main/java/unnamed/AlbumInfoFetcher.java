package unnamed;

import android.content.Context;

/**
 * Fetches a song's album and singer from the music service.
 */
public class AlbumInfoFetcher {

    public static AlbumInfo fetchAlbumInfo(Context context, String songId) {
        // Uses service 0. If the request fails, the parser receives null.
        return ResponseParser.parseAlbumInfo(context,
                RadioManager.post(context, 0, "<k>songinfo</k><songid>" + songId + "</songid>"));
    }
}
