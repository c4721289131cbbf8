/*
 * Reads and writes a user's favourite songs through a content-provider table, one row per user and
 * song. buildValues and query map between FMSongDetailInfo and the row columns in both directions,
 * and every query and delete filters by the user id. Rows carry a key_sync flag: bulk inserts of
 * songs from the server are written with "y", and songs added one at a time with "n".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;

import java.util.ArrayList;

/**
 * The user's favourite songs in the love_song_radio table. A song's audio paths are kept as the
 * song has them: songauditionurl is the normal-quality path, songlauditionurl the high-quality
 * one, and songduration its length in seconds.
 */
public class LoveSongDb {
    private static final Uri loveSongUri = Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/love_song_radio");

    private static ContentValues buildValues(FMSongDetailInfo song, String uid, String synced) {
        ContentValues values = new ContentValues();
        values.put("userid", uid);
        values.put("songid", song.getSongId());
        values.put("key_sync", synced);
        values.put("songname", song.getSongName());
        values.put("songsinger", song.getArtistName());
        values.put("songauditionurl", song.getAudioUrl());
        values.put("songlauditionurl", song.getHighQualityAudioUrl());
        values.put("songduration", song.getDuration());
        return values;
    }

    private static ArrayList<FMSongDetailInfo> query(Context context, String selection, String uid) {
        ArrayList<FMSongDetailInfo> list = new ArrayList<FMSongDetailInfo>();
        // The selection has one placeholder, always bound to the uid. A null cursor yields an
        // empty list rather than null.
        Cursor cs = context.getContentResolver().query(loveSongUri, null, selection, new String[]{uid}, null);
        if (cs != null) {
            try {
                while (cs.moveToNext()) {
                    FMSongDetailInfo song = new FMSongDetailInfo();
                    song.setSongId(cs.getString(cs.getColumnIndex("songid")));
                    song.setSongName(cs.getString(cs.getColumnIndex("songname")));
                    song.setArtistName(cs.getString(cs.getColumnIndex("songsinger")));
                    song.setAudioUrl(cs.getString(cs.getColumnIndex("songauditionurl")));
                    song.setHighQualityAudioUrl(cs.getString(cs.getColumnIndex("songlauditionurl")));
                    song.setDuration(cs.getString(cs.getColumnIndex("songduration")));
                    list.add(song);
                }
            } finally {
                // Closing in finally releases the cursor even if a column lookup throws partway
                // through.
                cs.close();
            }
        }
        return list;
    }

    /**
     * Stores songs the server sent for the current user, so they are marked as synced.
     */
    public static void insertLoveSongs(Context context, ArrayList<FMSongDetailInfo> songs) {
        String uid = AppSettings.getUidOrBlank(context);
        ContentValues[] values = new ContentValues[songs.size()];
        for (int i = 0; i < values.length; i++) {
            // Every row gets the same uid, read once before the loop; an empty song list gives a
            // zero-length array.
            values[i] = buildValues(songs.get(i), uid, "y");
        }
        context.getContentResolver().bulkInsert(loveSongUri, values);
    }

    public static ArrayList<FMSongDetailInfo> queryLoveSongs(Context context, String uid) {
        return query(context, "userid=? ", uid);
    }

    /**
     * The songs that have a high-quality path, the one the private radio plays.
     */
    public static ArrayList<FMSongDetailInfo> queryPlayableLoveSongs(Context context, String uid) {
        // Rows whose high-quality path is the empty string are left out. Under SQL comparison
        // rules, rows where it is NULL are left out too, since NULL <> '' is not true.
        return query(context, "userid=? and songlauditionurl<>''", uid);
    }

    public static int getLoveSongCount(Context context, String uid) {
        // Counts by loading every row with all its columns, so the cost grows with the list.
        return queryLoveSongs(context, uid).size();
    }

    public static void addLoveSong(Context context, FMSongDetailInfo song, String uid) {
        // Writes key_sync "n", unlike insertLoveSongs, which writes "y".
        context.getContentResolver().insert(loveSongUri, buildValues(song, uid, "n"));
    }

    public static void removeLoveSong(Context context, String uid, String songId) {
        // Deletes only this user's row for the song; other users' rows for the same song id stay.
        context.getContentResolver().delete(loveSongUri, "userid=? and songid=? ", new String[]{uid, songId});
    }
}
