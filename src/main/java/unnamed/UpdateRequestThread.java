/*
 * A thread holding a song id, zone id and source id captured at construction. When started, it
 * passes them with request type 1 to UpdateModel.postUpdateRequest on that new thread.
 */
package unnamed;

import android.content.Context;

/**
 * Sends the half-way report of a song (UpdateModel request type 1).
 */
final class UpdateRequestThread extends Thread {

    final Context context;

    final String songId;

    final String zoneId;

    final String sourceId;

    UpdateRequestThread(Context context, String songId, String zoneId, String sourceId) {
        super();
        this.context = context;
        this.songId = songId;
        this.zoneId = zoneId;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        // Calling run() directly instead of start() would do the post on the caller's thread.
        UpdateModel.postUpdateRequest(context, 1, songId, zoneId, sourceId);
    }
}
