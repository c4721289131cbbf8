/*
 * Exposes the app's SQLite database through a ContentProvider by mapping request URIs to three
 * tables: users, recently listened radios and loved songs, plus a numbered loved-song URI that
 * filters by the userid column. onCreate opens one writable database that every other method
 * shares. Each write method switches on the URI code from the static matcher, runs the SQL and
 * calls notifyChange, so cursors registered in query are told to reload. Unrecognised URIs make
 * insert, delete and update throw IllegalArgumentException, while getType returns null for them.
 */
package com.garvolio.garvolioFMluozhixiang.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.AppInfo;
import unnamed.DatabaseHelper;
import unnamed.RecentListenContract;
import unnamed.UserDataContract;

public class GarvolioDataProvider extends ContentProvider {
	private static final UriMatcher sUriMatcher;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;
	public static final String DATABASE_NAME = AppInfo.appName+"duomifmandroid.db";// 数据库名字

	public GarvolioDataProvider() {
	}

	/**
	 * Returns null both when no values are given and when SQLite fails: insert returns -1 on
	 * error, which fails the id > 0 test just like the 0 used for null input. On success the row
	 * id is appended to baseUri (id 5 gives baseUri/5), and only that row URI is notified.
	 */
	private Uri insertRow(ContentValues initialValues, String table, Uri baseUri) {
		long id = 0;
		Uri returnUri = null;

		id = (initialValues != null) ? db.insert(table, null, initialValues) : 0;

		if (id > 0) {
			returnUri = ContentUris.withAppendedId(baseUri, id);// baseUri表的uri
			getContext().getContentResolver().notifyChange(returnUri, null);
		}
		return returnUri;
	}

	static {
		// Codes 1 to 3 name whole tables. Code 4 matches love_song_radio followed by a numeric
		// segment, which the query, update and delete handlers read as path segment 1.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.garvolio.garvolioFMluozhixiang.db", "duomiusers", 1);
		sUriMatcher.addURI("com.garvolio.garvolioFMluozhixiang.db", "recent_listen_radio", 2);
		sUriMatcher.addURI("com.garvolio.garvolioFMluozhixiang.db", "love_song_radio", 3);
		sUriMatcher.addURI("com.garvolio.garvolioFMluozhixiang.db",
				"love_song_radio/#", 4);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		StringBuffer sbCreateSQLSentence=new StringBuffer();
		switch (sUriMatcher.match(uri)) {
		// The table is created on demand before inserting, so a bulk load works even when it is
		// absent. Each row has its own try, so a bad row is logged and skipped while the rest
		// still commit, and only inserts that did not return -1 are counted.
		case 2:
			sbCreateSQLSentence.setLength(0);
			sbCreateSQLSentence.append("create table if not exists ").append("recent_listen_radio")
			.append(" (").append("_id").append("  INTEGER primary key autoincrement,")		
			.append(RecentListenContract.radioIdColumn).append(" TEXT,")		
			.append(RecentListenContract.radioNameColumn).append(" TEXT,")	
			.append("radioDesc").append(" TEXT,")
			.append("radioIconUrl").append(" TEXT,")
			.append(RecentListenContract.radioParentIdColumn).append(" TEXT,")
			.append(RecentListenContract.userNameColumn).append(" TEXT)");
		 // 插入前确保表存在
		 db.execSQL(sbCreateSQLSentence.toString());
		  
		  db.beginTransaction();
      try {
        
        for (ContentValues initialValues : values) {
          try {
            if (db.insert("recent_listen_radio", "", initialValues) != -1) {
              numInserted=numInserted+1;
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }	
        }
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
			break;
			
		// Here a thrown exception leaves the loop before setTransactionSuccessful, so
		// endTransaction rolls back every row of the batch already inserted.
		case 3:
      try {
        
        db.beginTransaction();
        
        
        for (int i=0;i<values.length;i++) {
          if (db.insert("love_song_radio", null, values[i]) != -1) {
            numInserted=numInserted+1;
          }
        }
        db.setTransactionSuccessful();
      } catch (Exception ex) {
        ex.printStackTrace();
      } finally {
        db.endTransaction();
      }
      break;
    // Other URIs, including code 1, go row by row through insert. insert throws for codes it does
    // not handle and when insertRow returns null, and such rows are caught and not counted, so
    // code 4 or an unknown URI yields 0.
    default:
      db.beginTransaction();
      try {
        
        for (ContentValues initialValues : values) {
          try {
          	this.insert(uri, initialValues);
            numInserted=numInserted+1;
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
      break;
		}

		// Notifies the batch URI once, even when nothing was inserted.
		getContext().getContentResolver().notifyChange(uri, null);
		return numInserted;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (sUriMatcher.match(uri)) {
		case 1:
			count = db.delete("duomiusers", selection, selectionArgs);
			break;
		case 2:
			count = db.delete("recent_listen_radio", selection, selectionArgs);
			break;
		case 3:
			count = db.delete("love_song_radio", selection, selectionArgs);
			break;
		// The numeric path segment is bound to userid and selectionArgs[0] to songid, replacing
		// the caller's selection, so selectionArgs must hold at least one value. For
		// love_song_radio/42 with arguments {"s7"}, this deletes rows where userid like '42' and
		// songid like 's7'.
		case 4:
			String songid = uri.getPathSegments().get(1);
			count = db.delete("love_song_radio", "userid like ? and songid like ?",
					new String[] {songid, selectionArgs[0]  });
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);

		}
		getContext().getContentResolver().notifyChange(uri, null);// 更新即插
		return count;
	}

	/**
	 * Gives directory MIME types for the three table URIs, an item type for the numbered
	 * loved-song URI, and null for anything else.
	 */
	@Override
	public String getType(Uri uri) {
		String contentType = null;
		switch (sUriMatcher.match(uri)) {
		case 1:
			contentType = "vnd.android.cursor.dir/vnd.garvolio.duomiusers";
			break;
		case 2:
			contentType = "vnd.android.cursor.dir/vnd.garvolio.recent_listen_radio";
			break;
		case 3:
			contentType = "vnd.android.cursor.dir/vnd.garvolio.love_song_radio";
			break;
		case 4:
			contentType = "vnd.android.cursor.item/vnd.garvolio.love_song_radio";
			break;
		}
		return contentType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertedRowUri = null;
		switch (sUriMatcher.match(uri)) {
		case 1:
			insertedRowUri = insertRow(values, "duomiusers", UserDataContract.userDataUri);
			break;
		case 2:
			insertedRowUri = insertRow(values, "recent_listen_radio", RecentListenContract.recentListenUri);
			break;
		case 3:
			// Uses the request URI itself as the base, so the result is love_song_radio/<rowId>.
			// Codes 1 and 2 use the contract URIs instead.
			insertedRowUri = insertRow(values, "love_song_radio", uri);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// A null result from insertRow becomes an SQLException, which bulkInsert's default branch
		// catches per row.
		if (insertedRowUri == null) {
			throw new SQLException("Failed to insert row into " + uri);
		} 
		return insertedRowUri;

	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(this.getContext(), DATABASE_NAME, null, 8);
		try {
			db = dbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returning false reports that the provider failed to start. db then stays null for every
		// later call.
		return (db == null) ? false : true;

	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		String sortOrderString = sortOrder;
		String whereClause;//查询条件字段
		String[] whereArgs;//查询的条件范围
		whereArgs = selectionArgs;
		whereClause = selection;


		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
		case 1:
			sqLiteQueryBuilder.setTables("duomiusers");
			// An empty sort order falls back to ordering by _id, here and for code 2.
			if (TextUtils.isEmpty(sortOrderString)) {
				sortOrderString = "_id";
			}
			break;
		case 2:
			sqLiteQueryBuilder.setTables("recent_listen_radio");
			if (TextUtils.isEmpty(sortOrderString)) {
				sortOrderString = "_id";
			}
			break;
		case 3:
			sqLiteQueryBuilder.setTables("love_song_radio");
			// Any caller sort order is discarded for the loved-song table.
			sortOrderString = null;
			break;
		case 4:
			// The caller's selection and arguments are replaced by a single userid filter taken
			// from the path, so love_song_radio/42 returns the rows whose userid is like '42'.
			String songId = uri.getPathSegments().get(1);
			whereArgs = new String[] { songId };
			sqLiteQueryBuilder.setTables("love_song_radio");
			sortOrderString = null;
			whereClause = "userid like ?";
			break;
		default:
			sortOrderString = null;
			break;
		}

		
		Cursor cursorData = sqLiteQueryBuilder.query(db, projection, whereClause, whereArgs, null, null, sortOrderString, null);
		// Registering the request URI lets the notifyChange calls in the write methods reach this
		// cursor.
		cursorData.setNotificationUri(getContext().getContentResolver(), uri);// 提供通知
		return cursorData;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		int count = 0;
		String where = selection;
		switch (sUriMatcher.match(uri)) {
		case 1:
			count = db.update("duomiusers", values, selection, selectionArgs);
			break;
		case 2:
			count = db.update("recent_listen_radio", values, selection, selectionArgs);
			break;
		case 3:
			count = db.update("love_song_radio", values, selection, selectionArgs);
			break;
		// As in delete, the path number binds to userid and selectionArgs[0] to songid, and the
		// caller's selection text is replaced by the two-placeholder clause.
		case 4:
			if (selectionArgs != null) {
				String songId = uri.getPathSegments().get(1);
				selectionArgs = new String[] {songId, selectionArgs[0] };
			}
			where = "userid like ? and songid like ?";
			count = db.update("love_song_radio", values, where, selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

}
