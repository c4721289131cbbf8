/*
 * Registers a user in the background with the type-2 request and turns the reply into a
 * RegisterResult, which is then mapped to a REGISTER_SUCCESS or REGISTER_ERROR broadcast. Error
 * broadcasts carry a list under register error reason. That list holds either the server's errors
 * or a single localized network-error message when there is no reply or an exception occurs. With
 * no network, PRE_REGISTER_ERROR is sent instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garvolio.garvolioFMluozhixiang.R;

import java.util.ArrayList;
import java.util.Collections;

final class RegisterThread extends Thread {

    final Context context;

    final String userName;

    final String password;

    RegisterThread(Context context, String userName, String password) {
        super();
        this.context = context;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        try {
            // 判断网络是否连通
            if (!HttpUtil.isNetworkConnected(context)) {
                Intent i = new Intent(EventActions.PRE_REGISTER_ERROR);
                i.putExtra("preregister error reason",
                        context.getResources().getString(R.string.app_net_error));
                context.sendBroadcast(i);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RegisterResult result = new RegisterResult();
            // 回复响应消息
            String response = AccountService.buildRequest(context,
                    2, userName.toLowerCase(), password);
            // 判断是否异常，返回服务器网络错误的标记值
            if (response == null) {
                // -3 marks a missing reply, which buildRequest returns after I/O or URI errors.
                result.resultCode = -3;
            }
            // 解析响应报文,根据响应报文的result信息做出相应处理
            else {
                // The session keeps the name as typed, not lower-cased, and is set before the
                // reply shows whether registration succeeded.
                UserSession.getInstance().setLoginName(userName);
                UserSession.getInstance().setSessionKey(password);
                ArrayList registerErrors = ResponseParser.parseRegisterErrors(context, response);
                // A null list means success. Two or more errors give -2, and one or zero give -1;
                // e.g. a list of 3 errors yields -2.
                if (registerErrors != null) {
                    if (registerErrors.size() > 1) {
                        result.resultCode = -2;
                    } else {
                        result.resultCode = -1;
                    }
                    result.errorList = registerErrors;
                }
                // 解析成功，保存登录信息
                else {
                    // Only on success are the lower-cased name and the password saved for
                    // auto-login.
                    result.resultCode = 0;
                    // 设置自动登陆 保存登陆状态信息
                    AppSettings.saveLastLogin(context, userName.toLowerCase(), password);
                    AppSettings.setAutoLogin(context, true);
                }
            }

            // 注册成功
            if (result.resultCode == 0) {
                Intent i = new Intent(EventActions.REGISTER_SUCCESS);
                context.sendBroadcast(i);
            }
            else if (result.resultCode == -1) {
                Intent i = new Intent(EventActions.REGISTER_ERROR);
                i.putExtra("register error reason", result.errorList);
                context.sendBroadcast(i);
            }
            else if (result.resultCode == -2) {
                Intent i = new Intent(EventActions.REGISTER_ERROR);
                i.putExtra("register error reason", result.errorList);
                context.sendBroadcast(i);
            }
            // 服务器网络错误
            else {
                // The only code left to reach here is -3, so the receiver gets the single
                // network-error message.
                Intent i = new Intent(EventActions.REGISTER_ERROR);
                i.putStringArrayListExtra("register error reason", new ArrayList<String>(Collections.singletonList(
                        context.getResources().getString(R.string.reglg_regist_error_net))));
                context.sendBroadcast(i);
            }
        } catch (Exception e) {
            // Any exception, including one from parsing or settings, is reported as the same
            // network error.
            Intent i = new Intent(EventActions.REGISTER_ERROR);
            i.putStringArrayListExtra("register error reason", new ArrayList<String>(Collections.singletonList(
                    context.getResources().getString(R.string.reglg_regist_error_net))));
            context.sendBroadcast(i);
        }
    }
}
