/*
 * Runs in the background: it clears the client flag, fetches service info with request type 7 and
 * passes the reply, which may be null, to parseServiceInfo.
 */
package unnamed;

import android.content.Context;

/**
 * 加载服务列表线程类
 * 
 */
final class LoadServiceInfoThread extends Thread {

    final Context context;

    LoadServiceInfoThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        AppSettings.setUseGarvolioClient(context, false);
        String response = AccountService.buildRequest(context,
                7, null, null);

        ResponseParser.parseServiceInfo(context, response);
    }
}
