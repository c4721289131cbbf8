/*
 * Performs a silent auto-login with a stored name and session value. It repeats LoginThread's
 * prelogin and type-4 login steps, but reports every failure as a bare AUTO_LOGIN_ERROR broadcast
 * with no reason. On success it saves the login for auto-login, and it calls
 * PlayStatsReporter.reportError when the previous exit was not marked normal. It then marks the
 * current run as not normal and sends no success broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class QuickLoginThread extends Thread {

    final String userName;

    final String password;

    final Context context;

    QuickLoginThread(String userName, String password, Context context) {
        super();
        this.userName = userName;
        this.password = password;
        this.context = context;
    }

    @Override
    public void run() {
        // 保存当前登录名和密码
        UserSession.getInstance().setLoginName(userName.toLowerCase());
        UserSession.getInstance().setSessionKey(password);
        // 判断网络是否连通
        try {
            // If the connectivity check itself throws, the exception is only logged and login goes
            // on.
            if (!HttpUtil.isNetworkConnected(context)) {
                Intent i = new Intent(EventActions.AUTO_LOGIN_ERROR);
                context.sendBroadcast(i);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 向服务器发起请求,若异常，则通知登录失败
        String response = null;
        try {
            response = AccountService.buildRequest(context, 3,
                    null, null);
            ResponseParser.parseAccountInfo(context, response);
        } catch (Exception e) {
            e.printStackTrace();
            Intent i = new Intent(EventActions.AUTO_LOGIN_ERROR);
            context.sendBroadcast(i);
            return;
        }
        // A null or empty prelogin reply, or one containing ERR, ends the attempt before the
        // type-4 request.
        if (AppUtils.isNullOrEmpty(response) || response.contains("ERR")) {
            Intent i = new Intent(EventActions.AUTO_LOGIN_ERROR);
            context.sendBroadcast(i);
            return;
        }

        // 正常登录
        String bindResponse = AccountService.buildRequest(context, 4,
                userName.toLowerCase(), password);
        if (bindResponse == null) {
            Intent i = new Intent(EventActions.AUTO_LOGIN_ERROR);
            context.sendBroadcast(i);
        } else {
            // The name passed to parseBindResult here is the one given, not the lower-cased one
            // that was sent.
            String result = ResponseParser.parseBindResult(context, bindResponse, userName);
            if (result.equals("ok")) {
                // 设置自动登陆 保存登陆状态信息
                AppSettings.saveLastLogin(context, userName.toLowerCase(), password);
                AppSettings.setAutoLogin(context, true);
                
                if(!AppSettings.isLastExitNormal(context)){
                    PlayStatsReporter.reportError(context);
                }
                // The flag is cleared right after it is checked, so the next quick login reports
                // an error unless something sets it back to true first.
                AppSettings.setLastExitNormal(context, false);
            } else {
                Intent i = new Intent(EventActions.AUTO_LOGIN_ERROR);
                context.sendBroadcast(i);
            }
        }
    }
}
