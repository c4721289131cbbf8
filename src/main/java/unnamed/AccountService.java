/*
 * Offers static entry points for account and service-info operations. Each one starts a worker
 * thread and returns at once, and buildRequest builds and posts the XML-fragment bodies those
 * threads send. buildRequest chooses the URL and the body from an integer request type. Each body
 * is a run of tag pairs: a <k> element naming the operation, then device identifiers and, for some
 * types, encrypted credentials. The public methods return nothing, so outcomes come back only
 * through what the threads do with the replies.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URISyntaxException;

public class AccountService {

    /**
     * 连接服务器获取服务信息
     * 
     * @param context
     */
    public static void loadServiceInfo(Context context) {
        // The thread does the request and the parsing, so this returns before anything is sent.
        LoadServiceInfoThread thread = new LoadServiceInfoThread(context);
        thread.start();
    }

    /**
     * 登陆账号
     * 
     * @param context
     */
    public static void loginUser(Context context, String name, String password) {
        // Name and password go to LoginThread as given; the thread lower-cases the name itself.
        LoginThread t = new LoginThread(name, password, context);
        t.start();
    }

    /**
     * Description : 向服务器提交信息
     * 
     * @param opertype
     * @param content
     * @param mContext
     */
    public static void reportUser(String opertype, String content, Context mContext) {
        // opertype and content become the <t> and <z> elements of the report body, escaped inside
        // ReportThread.
        ReportThread t2 = new ReportThread(mContext, opertype, content);
        t2.start();
    }

    /**
     * 向服务器发送HTTP请求
     * 
     * @param context
     *            上下文
     * @param requestType
     *            请求的类型
     * @return 返回响应报文
     */
    static String buildRequest(Context context, int requestType, String userName, String password) {
        // 消息体
        StringBuffer requestBodyContent = new StringBuffer();
        // 请求url
        String url = "";
        // Only type 7 takes its URL from EventActions; every other type, including an unknown one,
        // reads the url preference stored under SERVICE_NAMES[5].
        if (requestType == 7) {
            url = EventActions.getServiceInfoUrl();
        } else {
            // 从配置文件获取请求url
            url = new PrefsHelper(context, AppConstants.SERVICE_NAMES[5]).getString("url");
        }
        // An unknown type such as 5 or 6 falls to default and leaves the body empty, but the empty
        // body is still posted to the stored url.
        switch (requestType) {
            case 7:
                // Service-info body: cell id in <sls>, location in <gls>, device id in <imei>,
                // appended without escaping.
                requestBodyContent.append("<k>serviceinfo</k>");
                requestBodyContent.append("<sls>").append(AppUtils.getCellId(context))
                        .append("</sls>");
                requestBodyContent.append("<gls>").append(AppUtils.getLocation(context))
                        .append("</gls>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                break;
            case 1:
                // Types 1 and 3 send the same three identifiers and differ only in the <k>
                // keyword.
                requestBodyContent.append("<k>preregister</k>");
                requestBodyContent.append("<imsi>").append(AppSettings.getImsi(context))
                        .append("</imsi>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                requestBodyContent.append("<ic>").append(AppSettings.getInstallCode(context))
                        .append("</ic>");
                break;
            case 2:
                requestBodyContent.append("<k>addregister</k>");
                requestBodyContent.append("<imsi>").append(AppSettings.getImsi(context))
                        .append("</imsi>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                // The user name goes out twice: escaped in <em>, and unescaped inside the
                // encrypted <rc> query string below.
                requestBodyContent.append("<em>" + escapeXml(userName) + "</em>");
                requestBodyContent.append("<ic>").append(AppSettings.getInstallCode(context))
                        .append("</ic>");
                // <rc> joins uid, name and password as a query string, e.g.
                // uid=42&name=bob&passwd=pw, and sends it RSA-encrypted through AppUtils.
                requestBodyContent.append("<rc>").append(
                        AppUtils.encryptWithRsa(context,
                                "uid=" + AppSettings.getUid(context) + "&name="
                                        + userName + "&passwd=" + password)).append("</rc>");
                requestBodyContent.append("<sc>").append(
                        AppUtils.buildImeiParams(context)).append("</sc>");
                break;
            case 3:
                requestBodyContent.append("<k>prelogin</k>");
                requestBodyContent.append("<imsi>").append(AppSettings.getImsi(context))
                        .append("</imsi>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                requestBodyContent.append("<ic>").append(AppSettings.getInstallCode(context))
                        .append("</ic>");
                break;
            case 4:
                // <k>userlogin</k><sls>xxx</sls><gls>yyy</gls><imsi>999999999</imsi>
                // <imei>aaaaaaaa</imei><ic>dsfsfsf</ic>
                // <lc>sfsf</lc><un>userxxxx</un>
                requestBodyContent.append("<k>userlogin</k>");
                // Login sends a single space as the cell and location values instead of reading
                // them.
                requestBodyContent.append("<sls>").append(" ").append("</sls>");
                requestBodyContent.append("<gls>").append(" ").append("</gls>");
                requestBodyContent.append("<imsi>").append(AppSettings.getImsi(context))
                        .append("</imsi>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                requestBodyContent.append("<ic>").append(AppSettings.getInstallCode(context))
                        .append("</ic>");
                // <lc> is derived from the stored time, the stored random number and the password;
                // both login threads send this only after parsing a type-3 prelogin reply.
                requestBodyContent.append("<lc>").append(
                        AppUtils.encryptParams(context, AppSettings.getTime(context),
                                AppSettings.getRandomNumber(context), password)).append("</lc>");
                // The login threads pass userName already lower-cased.
                requestBodyContent.append("<un>").append(escapeXml(userName)).append("</un>");
                break;
            case 8:
                requestBodyContent.append("<k>addpreregister</k>");
                requestBodyContent.append("<imsi>").append(AppSettings.getImsi(context))
                        .append("</imsi>");
                requestBodyContent.append("<imei>").append(AppSettings.getDeviceId(context))
                        .append("</imei>");
                requestBodyContent.append("<ic>").append(AppSettings.getInstallCode(context))
                        .append("</ic>");
                // Here <rc> is T=<time>&R=<random>, RSA-encrypted; no user credentials are
                // included.
                requestBodyContent.append("<rc>").append(
                        AppUtils.encryptWithRsa(context,
                                "T=" + AppSettings.getTime(context) + "&R="
                                        + AppSettings.getRandomNumber(context))).append("</rc>");
                break;
            default:
                break;
        }
        // 发送请求并获取XML响应字符串
        String response = null;
        try {
            // On URISyntaxException or IOException the trace is printed and null is returned, so
            // callers must treat null as a failed request; other exceptions reach the calling
            // thread.
            response = HttpUtil.httpPost(context, url, "utf-8", requestBodyContent.toString(),
                    true);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static String escapeXml(String value) {
        // Null stays null; otherwise special characters become entities, e.g. a<b becomes a&lt;b.
        // A null result is appended as the text null.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * 发送预注册请求并广播结果
     * 
     * @param context
     */
    public static void checkPreRegister(Context context) {
        // The thread sends type 1 and answers with a WELCOME_FINISH_USAGE_STATISTICS broadcast
        // carrying a result flag.
        CheckPreRegisterThread t = new CheckPreRegisterThread(context);
        t.start();
    }

    /**
     * 注册用户
     * 
     * @param context
     * @param userName
     * @param password
     */
    public static void registerUser(Context context, String userName, String password) {
        // Registration uses type 2; the outcome arrives as REGISTER_SUCCESS or REGISTER_ERROR, or
        // as PRE_REGISTER_ERROR when there is no network.
        RegisterThread t = new RegisterThread(context, userName, password);
        t.start();
    }

    /**
     * 添加预注册用户
     * 
     * @param context
     */
    public static void addPreRegister(Context context) {
        // The thread sends type 8 and gives the reply to parseUserId.
        AddPreRegisterThread t = new AddPreRegisterThread(context);
        t.start();
    }

    /**
     * 快速登陆
     */
    public static void quickLogin(Context context, String userName, String session) {
        // session travels in QuickLoginThread's password slot and is sent as the password in the
        // type-4 login.
        QuickLoginThread quickLoginThread = new QuickLoginThread(userName, session, context);
        quickLoginThread.start();
    }

    /**
     * 刷新url列表
     */
    public static void refreshServiceInfo(Context context) {
        // 刷新url列表
        RefreshServiceInfoThread t = new RefreshServiceInfoThread(context);
        // Also sends type 7, but toggles the client flag around the request and parses the reply
        // as update info.
        t.start();
    }
}
