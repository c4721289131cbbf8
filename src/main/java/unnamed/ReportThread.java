/*
 * Submits a user report in the background. It builds a <k>report</k> body with the escaped target
 * and detail in <r><t>…</t><z>…</z></r> and posts it to the url stored under SERVICE_NAMES[6]. It
 * then broadcasts FEEDBACK_SUBMIT_SUCCESS or FEEDBACK_SUBMIT_ERROR depending on the parsed status.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ReportThread extends Thread {

    final Context context;

    final String reportTarget;

    final String reportDetail;

    ReportThread(Context context, String reportTarget, String reportDetail) {
        super();
        this.context = context;
        this.reportTarget = reportTarget;
        this.reportDetail = reportDetail;
    }

    private static String escapeXml(String value) {
        // Escaping keeps user text from breaking the tag structure of the body; null is returned
        // unchanged.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    public void run() {
        // get report server url
        PrefsHelper prefs = new PrefsHelper(context, AppConstants.SERVICE_NAMES[6]);
        String urlStr = prefs.getString("url");
        // 构造反馈消息体
        StringBuffer requestBodyContent = new StringBuffer();
        requestBodyContent.append("<k>report</k>");
        requestBodyContent.append("<r>").append("<t>");
        requestBodyContent.append(escapeXml(reportTarget));
        requestBodyContent.append("</t>").append("<z>");
        requestBodyContent.append(escapeXml(reportDetail));
        requestBodyContent.append("</z>").append("</r>");
        // 向服务器提交信息
        String message = null;
        try {
            // Any exception leaves message null, and that null is still passed to the parser.
            message = HttpUtil.httpPost(context, urlStr, "utf-8", requestBodyContent
                    .toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 解析消息、更新界面
        String result = ResponseParser.parseStatusMessage(context, message);
        // ok or OK anywhere in the status string counts as success.
        if (result != null && ((result.toString().contains("ok") || result.toString().contains("OK")))) {
            Intent i = new Intent(EventActions.FEEDBACK_SUBMIT_SUCCESS);
            context.sendBroadcast(i);
        } else if (result != null && result.toString().length() > 7) {
            Intent i = new Intent(EventActions.FEEDBACK_SUBMIT_ERROR);
            i.putExtra("errorReason", result.toString().substring(7));
            context.sendBroadcast(i);
        } else {
            Intent i = new Intent(EventActions.FEEDBACK_SUBMIT_ERROR);
            context.sendBroadcast(i);
        }
    }
}
