/*
 * Builds and posts a request with keyword gqgj that carries a song id, the device model, zid and
 * rw, sent to the url stored under SERVICE_NAMES[18]. startUpdate hands its arguments to a new
 * UpdateRequestThread and returns at once. postUpdateRequest returns the raw reply, or null after
 * an I/O or URI error.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;

public class UpdateModel {

    /**
     * 开始更新
     */
    public static void startUpdate(Context context, String songid, String zid, String rw) {
        new UpdateRequestThread(context, songid, zid, rw).start();
    }

    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    static String postUpdateRequest(Context context, int t, String songId, String zid, String rw) {
        // 消息体
        StringBuffer params = new StringBuffer();

        // song name
        String zName = "";

        // zName, broadCastDate and ver are never filled in, so their tags are always sent empty.
        String broadCastDate = "";

        // ver
        String ver = "";

        // 请求url
        String url = new PrefsHelper(context, AppConstants.SERVICE_NAMES[18]).getString("url");

        // Only t == 1 builds a body; any other value of t posts an empty body to the same url.
        switch (t) {
            // 请求
            case 1:
                params.append("<k>gqgj</k>");
                // Caller-supplied values are escaped; a null one is appended as the text null.
                params.append("<songid>").append(escapeXml(songId)).append("</songid>");
                params.append("<dev>").append(AppSettings.getDeviceModel()).append("</dev>");
                params.append("<zid>").append(escapeXml(zid)).append("</zid>");
                params.append("<zname>").append(zName).append("</zname>");
                params.append("<rw>").append(escapeXml(rw)).append("</rw>");
                params.append("<rn>").append(broadCastDate).append("</rn>");
                params.append("<ctxw>").append("").append("</ctxw>");
                params.append("<ctxs>").append("").append("</ctxs>");
                params.append("<ver>").append(ver).append("</ver>");
                // The full body is logged at debug level before it is sent.
                Log.d("SampleFM_UpdataModel",params.toString());
                break;
            default:
                break;
        }
        // 发送请求并获取XML响应字符串
        String response = null;
        try {
            // Exceptions other than URISyntaxException and IOException propagate to the caller.
            response = HttpUtil.httpPost(context, url, "utf-8", params.toString(), true);
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return response;
    }
}
