/*
 * Runs in the background: it sends the type-1 preregister request and reports the parsed account
 * check as the boolean extra result on a WELCOME_FINISH_USAGE_STATISTICS broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class CheckPreRegisterThread extends Thread {

    final Context context;

    CheckPreRegisterThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (HttpUtil.isNetworkConnected(context)) {
                String response;
                Boolean result;
                // 向服务器发送检验请求
                response = AccountService.buildRequest(context,
                        1, null, null);
                result = ResponseParser.parseAccountInfo(context, response);
                Intent statisticsIntent = new Intent(
                        EventActions.WELCOME_FINISH_USAGE_STATISTICS);
                statisticsIntent.putExtra("result", result);
                context.sendBroadcast(statisticsIntent);
            } else {
                Intent statisticsIntent = new Intent(
                        EventActions.WELCOME_FINISH_USAGE_STATISTICS);
                statisticsIntent.putExtra("result", false);
                context.sendBroadcast(statisticsIntent);
            }
        } catch (Exception e) {
            // An exception in the request or parsing also ends with the same broadcast carrying
            // false, so the receiver is not left waiting.
            e.printStackTrace();
            Intent statisticsIntent = new Intent(
                    EventActions.WELCOME_FINISH_USAGE_STATISTICS);
            statisticsIntent.putExtra("result", false);
            context.sendBroadcast(statisticsIntent);
        }
    }
}
