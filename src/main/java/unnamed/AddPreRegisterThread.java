/*
 * Runs in the background: when a network is connected it posts the type-8 add-preregister request
 * and hands the reply to ResponseParser.parseUserId; with no network it does nothing, and
 * exceptions are only logged.
 */
package unnamed;

import android.content.Context;

final class AddPreRegisterThread extends Thread {

    final Context context;

    AddPreRegisterThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (HttpUtil.isNetworkConnected(context)) {
                String response;
                // 向服务器发送添加请求
                response = AccountService.buildRequest(context,
                        8, null, null);
                ResponseParser.parseUserId(context, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
