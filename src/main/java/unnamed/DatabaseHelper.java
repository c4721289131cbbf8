/*
 * SQLiteOpenHelper that creates three tables: an account table, the recent-listen table from
 * RecentListenContract.createTableSql, and a liked-songs table whose key_sync column defaults to
 * 'n'. On upgrade it drops all three and recreates them, so every stored row is lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void dropAllTables(SQLiteDatabase db) {
        // IF EXISTS lets the drop succeed when an older database lacks one of the tables.
        db.execSQL("DROP TABLE IF EXISTS duomiusers");
        db.execSQL("DROP TABLE IF EXISTS recent_listen_radio");
        db.execSQL("DROP TABLE IF EXISTS love_song_radio");
    }

    private void createTables(SQLiteDatabase db) {
        String createAccountSql = "create table duomiusers (_id INTEGER primary key autoincrement,userid TEXT, loginname TEXT);";
        db.execSQL(createAccountSql);
        // 创建常听电台
        db.execSQL(RecentListenContract.createTableSql);
        // 创建喜欢歌曲
        String createLoveSongSql = "create table love_song_radio(_id INTEGER primary key autoincrement,userid text,songid text,key_sync " +
                "text default 'n',songname text,songsinger text,songauditionurl text,songlauditionurl text,songduration text,songalbumid " +
                "text,songsingerid text);";
        db.execSQL(createLoveSongSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropAllTables(db);
        // Recreates the tables through onCreate, which gives empty tables of the current schema.
        onCreate(db);
    }

}
