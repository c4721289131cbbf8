/*
 * Fetches service info again with request type 7 while the client flag is true. It then sets the
 * flag back to false, clearing HttpUtil's header cache after each change, and passes the reply to
 * parseUpdateInfo.
 */
package unnamed;

import android.content.Context;

final class RefreshServiceInfoThread extends Thread {

    final Context context;

    RefreshServiceInfoThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        AppSettings.setUseGarvolioClient(context, true);
        HttpUtil.clearHeaderCache();
        // try to refresh service url sequence
        String response = AccountService.buildRequest(context,
                7, null, null);
        AppSettings.setUseGarvolioClient(context, false);
        HttpUtil.clearHeaderCache();
        ResponseParser.parseUpdateInfo(context, response);
    }
}
