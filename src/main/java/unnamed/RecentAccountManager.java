/*
 * Keeps one lazily created instance holding a content resolver, and through it records and lists
 * the login names of accounts used on this device. saveRecent deletes any row with the same login
 * name and then inserts a fresh one, so the newest login gets the highest _id. getAccounts reads
 * rows in descending _id order, which puts that account first.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The accounts used on this device before, newest first, kept in the duomiusers table.
 */
public class RecentAccountManager {
    private static RecentAccountManager instance = null;
    private ContentResolver contentResolver;

    /**
     * Only the resolver of the first context ever passed is kept; later getInstance calls ignore
     * their argument.
     */
    private RecentAccountManager(Context context) {
        this.contentResolver = context.getContentResolver();
    }

    public static synchronized RecentAccountManager getInstance(Context context) {
        if (instance == null)
            instance = new RecentAccountManager(context);

        return instance;
    }

    /**
     * Moves the account to the top of the list. A logout passes nulls and records nothing.
     */
    public void saveRecent(String uid, String username) {
        // If either value is null or empty, the whole write is skipped and the list stays as it
        // was.
        if (AppUtils.isNullOrEmpty(uid) || AppUtils.isNullOrEmpty(username))
            return;

        contentResolver.delete(UserDataContract.userDataUri, "loginname=? ", new String[]{username});
        ContentValues values = new ContentValues();
        values.put("userid", uid);
        values.put("loginname", username);
        contentResolver.insert(UserDataContract.userDataUri, values);
    }

    public int getCount() {
        return getAccounts().size();
    }

    public ArrayList<Account> getAccounts() {
        ArrayList<Account> list = new ArrayList<Account>();
        Cursor cs = contentResolver.query(UserDataContract.userDataUri, null, null, null, "_id desc");
        if (cs != null) {
            try {
                while (cs.moveToNext()) {
                    // Column index 2 is read as the login name, which depends on the table's
                    // column order rather than on the column name.
                    list.add(new Account(cs.getString(2)));
                }
            } finally {
                cs.close();
            }
        }
        return list;
    }

    public static class Account {
        private String loginName;

        Account(String loginName) {
            this.loginName = loginName;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
