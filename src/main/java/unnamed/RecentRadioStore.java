/*
 * Keeps each user's recently played radios through a ContentResolver on
 * RecentListenContract.recentListenUri, and builds image URLs sized to the screen width.
 * insertRadio removes an existing row for the same radio and user, trims that user's rows down to
 * maxCacheSize by deleting from the front of the query cursor, then inserts the new row.
 * queryAllForUser reads rows from the cursor's last row to its first. The image helpers turn a
 * screen width into a pixel size and append it to a base URL from getSettingUrl(0). One instance
 * is shared through getInstance and keeps the Context it was first given.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 电台收听记录的存取
 */

public class RecentRadioStore {
    // 单例
    private static RecentRadioStore instance = null;

    /**
     * The context given to the first getInstance call, kept for the life of the singleton;
     * getSettingUrl uses it to open PrefsHelper.
     */
    private Context context;
    private ContentResolver contentResolver;

    // 缓存的最大数量
    private static int maxCacheSize = 20;

    /**
     * Private; callers obtain the shared instance through getInstance.
     */
    private RecentRadioStore(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context argument
     * is ignored once the instance exists.
     */
    public static synchronized RecentRadioStore getInstance(Context context) {
        if (instance == null)
            instance = new RecentRadioStore(context);

        return instance;
    }

    private ContentValues buildValues(SongInfo song, String username) {
        // A null song yields empty values; otherwise album goes to radioDesc and the source URL to
        // the parent-id column, the same order in which readRadioItem reads them back.
        ContentValues values = new ContentValues();
        if (song != null) {
            values.put(RecentListenContract.radioIdColumn, song.getSongId());
            values.put(RecentListenContract.radioNameColumn, song.getTitle());
            values.put("radioDesc", song.getAlbum());
            values.put("radioIconUrl", song.getImageUrl());
            values.put(RecentListenContract.radioParentIdColumn, song.getSourceUrl());
            values.put(RecentListenContract.userNameColumn, username);
        }

        return values;
    }

    public String buildImageUrl(Context context, String image, int imageWidth, int imageHeight) {
        // Base URL, then the image id, then width, height and fixed extra parameters; e.g. base
        // "B", image "abc", 82x82 gives "Babc&w=82&h=82&s=50&c=0&o=0".
        StringBuffer sb = new StringBuffer();
        String src = getSettingUrl(0);
        sb.append(src);
        sb.append(image).append("&w=").append(imageWidth).append("&h=").append(imageHeight).append("&s=50&c=0&o=0");
        return sb.toString();
    }

    public String getImageUrlBySize(Context context, String thumbnailId, int screenWidth) {
        // 240 maps to 32 px, 320 to 48, and 480 or any other width to 82; 640 gives 640*82/480 =
        // 109 after integer division.
        String url = "";
        switch (screenWidth) {
            case 240:
                url = getUrlWithSize(context, thumbnailId, 32);
                break;
            case 320:
                url = getUrlWithSize(context, thumbnailId, 48);
                break;
            case 480:
                url = getUrlWithSize(context, thumbnailId, 82);
                break;
            case 640:
                url = getUrlWithSize(context, thumbnailId, screenWidth * 82 / 480);
                break;
            default:
                url = getUrlWithSize(context, thumbnailId, 82);
                break;
        }
        return url;
    }

    public ArrayList queryAllForUser(String username) {
        // Returns null, not an empty list, for an empty username, a null resolver, a null cursor
        // or no matching rows.
        if (AppUtils.isNullOrEmpty(username))
            return null;

        ArrayList list = null;
        if (contentResolver != null) {
            Cursor cs = contentResolver.query(RecentListenContract.recentListenUri, null, RecentListenContract.userNameColumn + "=? ",
                    new String[]{username}, null);

            try {
                // Starts at the last row and steps back with moveToPrevious, so the list is in the
                // reverse of the cursor's order.
                if (cs != null && cs.moveToLast()) {
                    list = new ArrayList();
                    do {
                        list.add(readRadioItem(cs));
                    } while (cs.moveToPrevious());
                }
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
        return list;
    }

    public SongInfo readRadioItem(Cursor cs) {
        // Reads by position, so columns 1 to 5 must be id, name, description, icon URL and parent
        // id in that order; column 0 is the row id that insertRadio deletes by.
        String songId = cs.getString(1);
        String title = cs.getString(2);
        String album = cs.getString(3);
        String imgUrl = cs.getString(4);
        String fmUrl = cs.getString(5);

        return new SongInfo(songId, title, album, imgUrl, fmUrl);
    }

    public String getSettingUrl(int type) {
        // A configured URL in settingUrls wins; only an empty entry falls back to the URL saved
        // for a service.
        if (AppConstants.settingUrls[type].length() > 0) {
            return AppConstants.settingUrls[type];
        }

        // 未配置时从对应服务的配置中读取地址
        int index;
        // Types 0 to 5 map to fixed indexes into AppConstants.SERVICE_NAMES; any other type throws
        // IllegalStateException.
        switch (type) {
            case 0:
                index = 11;
                break;
            case 1:
                index = 12;
                break;
            case 2:
                index = 14;
                break;
            case 3:
                index = 15;
                break;
            case 4:
                index = 16;
                break;
            case 5:
                index = 17;
                break;
            default:
                throw new IllegalStateException(" music setting not surpport the setting2:" + type);

        }

        // Opens the preferences of the chosen service through the shared context and returns the
        // value stored under "url".
        PrefsHelper prefs = PrefsHelper.getInstance(context, AppConstants.SERVICE_NAMES[index]);
        prefs.getString("url");
        return prefs.getString("url");
    }

    public String getThumbUrl(Context context, String thumbId, int width) {
        String url = null;
        // 240 and 800 map to 98 px, 320 to 174, and 480 or any other width to 300.
        switch (width) {
            case 240:
            case 800:
                url = getUrlWithSize(context, thumbId, 98);
                break;
            case 320:
                url = getUrlWithSize(context, thumbId, 174);
                break;
            case 480:
                url = getUrlWithSize(context, thumbId, 300);
                break;
            default:
                url = getUrlWithSize(context, thumbId, 300);
                break;
        }
        return url;
    }

    public String getCoverUrl(Context context, String imageId, int screenWidth) {
        String res = null;

        // 240 maps to 180 px, 320 to 280, and 480 or any other width to 420.
        switch (screenWidth) {
            case 240:
                res = getUrlWithSize(context, imageId, 180);
                break;
            case 320:
                res = getUrlWithSize(context, imageId, 280);
                break;

            case 480:
                res = getUrlWithSize(context, imageId, 420);
                break;

            default:
                res = getUrlWithSize(context, imageId, 420);
                break;
        }

        return res;
    }

    public String getUrlWithSize(Context context, String id, int size) {
        // Always square: the single size is used for both width and height.
        return buildImageUrl(context, id, size, size);
    }

    public void insertRadio(SongInfo song, String userName) {

        // Does nothing for a null song or an empty username.
        if (song == null || AppUtils.isNullOrEmpty(userName))
            return;

        ContentValues values = buildValues(song, userName);
        Uri updateUri = RecentListenContract.recentListenUri;
        // A radio that is already stored is deleted before the insert, so replaying it leaves one
        // fresh row for that user rather than two.
        String songId = song.getSongId();
        // 当前有此歌曲
        if (existsForUser(songId, userName)) {
            // 删除此歌曲信息
            deleteByRadioAndUser(songId, userName);
        }

        // 查询此用户的歌曲数量
        int maxNum = countForUser(userName) + 1;

        // maxNum counts rows including the pending insert; e.g. 20 stored rows gives 21, so one
        // row is deleted from the front of the cursor, leaving 20 after the insert.
        if ((maxNum - maxCacheSize) > 0) {
            Cursor cs = contentResolver.query(RecentListenContract.recentListenUri, null, RecentListenContract.userNameColumn + "=? ",
                    new String[]{userName}, null);
            try {
                if (cs != null && cs.moveToFirst()) {
                    do {
                        String rowId = cs.getString(0);
                        // Deletes by _id and user, one row per step, until the count is back at
                        // maxCacheSize or the cursor runs out.
                        deleteByIdAndUser(rowId, userName);
                        maxNum--;
                    } while (cs.moveToNext() && (maxNum - maxCacheSize) > 0);
                }
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }

        // Runs after the duplicate removal and trimming, so the new row is never deleted by this
        // call.
        contentResolver.insert(updateUri, values);
    }

    /**
     * 获取当前用户最近播放数量
     */
    public int countForUser(String username) {
        // Stays 0 when the resolver or cursor is null or when no row matches.
        int count = 0;
        if (contentResolver != null) {
            Cursor cs = contentResolver.query(RecentListenContract.recentListenUri, null, RecentListenContract.userNameColumn + "=? ",
                    new String[]{username}, null);
            try {
                if (cs != null && cs.moveToFirst()) {
                    count = cs.getCount();
                }
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
        return count;
    }

    /**
     * 判断当前用户是否有此歌曲信息 return true:有此音乐 false:没有此音乐
     */
    public Boolean existsForUser(String songId, String username) {
        // True when at least one row matches both the radio id and the username.
        boolean isHas = false;
        if (contentResolver != null) {
            Uri queryUri = RecentListenContract.recentListenUri;
            Cursor cs = contentResolver.query(queryUri, null, RecentListenContract.radioIdColumn + "=? and " + RecentListenContract
                    .userNameColumn
                    + "=? ", new String[]{songId, username}, null);
            try {
                if (cs != null && cs.moveToFirst())
                    isHas = true;
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }

        return isHas;
    }

    public void deleteByRadioAndUser(String songId, String username) {
        if (contentResolver != null) {
            Uri queryUri = RecentListenContract.recentListenUri;
            // Removes every row with this radio id for the user, duplicates included.
            contentResolver.delete(queryUri, RecentListenContract.radioIdColumn + "=? and " + RecentListenContract.userNameColumn +
                    "=? ", new String[]{songId, username});
        }
    }

    public void deleteByIdAndUser(String id, String username) {
        if (contentResolver != null) {
            Uri queryUri = RecentListenContract.recentListenUri;
            // Deletes a single row by its _id, limited to the given user.
            contentResolver.delete(queryUri, "_id=? and " + RecentListenContract.userNameColumn + "=? ", new String[]{id, username});
        }
    }

    /**
     * 根据用户信息清空最近听电台
     */
    public void deleteAllForUser(String username) {

        // An empty username returns without deleting, so a blank user never clears any rows.
        if (AppUtils.isNullOrEmpty(username))
            return;

        if (contentResolver != null) {
            Uri queryUri = RecentListenContract.recentListenUri;
            // Deletes every recent-listen row for the user in one call.
            contentResolver.delete(queryUri, RecentListenContract.userNameColumn + "=? ", new String[]{username});
        }
    }
}
