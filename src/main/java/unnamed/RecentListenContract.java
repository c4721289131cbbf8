/*
 * Names the content URI, the column names and the create statement for the recently played radios
 * table, so the code that creates the table and the code that queries it share one set of strings.
 */
package unnamed;

import android.net.Uri;

/**
 * The table of recently played radios, one row per radio and user.
 */
public class RecentListenContract {
    public static final Uri recentListenUri = Uri.parse("content://com.garvolio.garvolioFMluozhixiang.db/recent_listen_radio");
    public static final String radioIdColumn = "radioId";
    public static final String radioNameColumn = "radioName";
    public static final String radioParentIdColumn = "radioParentId";
    public static final String userNameColumn = "userName";
    /**
     * The radioDesc and radioIconUrl columns appear only as literals here. _id autoincrements, so
     * later rows get larger ids than earlier ones.
     */
    public static final String createTableSql = "create table recent_listen_radio (_id INTEGER primary key autoincrement,"
            + radioIdColumn + " TEXT," + radioNameColumn + " TEXT,radioDesc TEXT,radioIconUrl TEXT,"
            + radioParentIdColumn + " TEXT," + userNameColumn + " TEXT);";

    private RecentListenContract() {
    }
}
