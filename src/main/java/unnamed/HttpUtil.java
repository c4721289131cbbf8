package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

public class HttpUtil {

    /**
     * When false, httpPost returns null at once without building or sending anything; httpGet does
     * not look at it.
     */
    public static boolean httpEnabled = true;
    /**
     * Starts at 0 and can only be raised to 1, once, by a non-direct POST over a mobile connection
     * while the isTipNet setting is on; the == 0 checks keep it from going higher.
     */
    private static int proxyRetryCount = 0;
    /**
     * Header prefix of the POST envelope, guarded by headerLock; buildRequestHeader clears and
     * rebuilds it on each call, so it always reflects the settings of the latest POST.
     */
    private static StringBuffer headerCache = null;
    private static final Object headerLock = new Object();
    /**
     * Written into the <zt> element of every POST envelope header.
     */
    private static String compressionType = "gzip";
    /**
     * Socket read timeout in milliseconds, applied by httpGet, httpPost and openConnection.
     */
    public static int readTimeout = 15000;
    public static int connectTimeout = 5000;

    /**
     * When false, downloadBitmap returns null before opening any connection.
     */
    public static boolean bitmapEnabled = true;

    public static int maxRetries = 3;
    public static int pendingCount = 0;

    /**
     * Last result of detectNetworkType, shared by every caller: 0 wifi, 1 other mobile, 2 cmnet, 3
     * wap.
     */
    public static int networkType = 0;
    /**
     * @return 0 wifi
     * 	       1 3g
     * 		   2 cmnet
     * 		   3 proxy
     */
    public static int detectNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // With no active network the field is left as it was, so on a device that has never had a
        // network the method returns the initial 0, i.e. wifi.
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 0;
            }else {
                // For a mobile connection the access point name decides: any name containing "wap"
                // in any case gives 3, exactly "cmnet" gives 2, and anything else, including a
                // null name, gives 1.
                if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().indexOf("wap") != -1) {
                    networkType = 3;
                }else if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    networkType = 2;
                } else {
                    networkType = 1;
                }
            }
        }
        return networkType;
    }

    /**
     * 下载图片并保存到本地目录
     */
    public static Bitmap downloadBitmap(String url, Context context, boolean localAlbum, String artist) throws IOException {
        // Returns the decoded image, or null when bitmaps are disabled, url or context is null, no
        // connection could be opened, or the bytes are not an image.
        Bitmap bitmap = null;
        if (!bitmapEnabled) {
            return null;
        }
        if (url != null) {
            // The URL is percent-decoded once, so "a%20b" reaches openConnection as "a b"; this
            // one-argument decode uses the platform default charset.
            url = URLDecoder.decode(url);
            InputStream is = null;

            try {
                HttpURLConnection urlConn = null;
                if (context != null) {
                    urlConn = HttpUtil.openConnection(url, context);
                }

                // openConnection signals any failure with null, which is passed on here as a null
                // result rather than an exception.
                if (urlConn == null) {
                    return null;
                }

                urlConn.setDoInput(true);
                urlConn.setDoOutput(false);
                urlConn.connect();
                is = urlConn.getInputStream();
                // If BitmapFactory cannot decode the bytes it returns null, and nothing is saved.
                bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null) {
                    return null;
                }
                // The file name is the short hash of artist, so each new image for the same artist
                // replaces the previous file; localAlbum chooses the album directory over the
                // radio-icon directory.
                if (localAlbum) {
                    AppUtils.saveBitmap(bitmap, AppConstants.ALBUM_DIR, AppUtils.getShortHash(artist));
                } else {
                    AppUtils.saveBitmap(bitmap, AppConstants.RADIO_ICON_DIR, AppUtils.getShortHash(artist));
                }
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the GET response body as one string, or "" on any failure, on a non-200 status, or
     * when wifi-only mode is on and the connection is not wifi; exceptions are printed, not
     * thrown.
     */
    public static String httpGet(Context context, String requestUrl) {
        String bodyText = "";
        DefaultHttpClient httpclient = null;
        try {
            httpclient = new DefaultHttpClient();
            String getUrl = requestUrl;
            // Only spaces, angle brackets and the pipe are escaped, so "a b|c" becomes
            // "a%20b%7Cc"; every other character is passed to HttpGet as it is.
            getUrl = getUrl.replaceAll(" ", "%20");
            getUrl = getUrl.replaceAll("\\<", "%3C");
            getUrl = getUrl.replaceAll("\\>", "%3E");
            getUrl = getUrl.replaceAll("\\|", "%7C");

            HttpGet request = new HttpGet(getUrl);
            // The shared parameters set HTTP/1.1, UTF-8 and the user agent; redirects, a 15-second
            // connect timeout, readTimeout for reads and a 10 KB socket buffer are then added.
            HttpParams httpParameters = createHttpParams(context);

            // HTTP 重定向支持
            org.apache.http.client.params.HttpClientParams.setRedirecting(httpParameters, true);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
            HttpConnectionParams.setSocketBufferSize(httpParameters, 10 * 1024);
            request.setParams(httpParameters);
            // Every request carries the client send time in the X-SentTime header.
            request.addHeader("X-SentTime", AppUtils.getTimestamp());

            int networkType = detectNetworkType(context);
            if (networkType == 3) {
                HttpHost proxy = null;
                proxy = new HttpHost("10.0.0.172", 80, "http");
                httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                httpclient.getParams().setParameter("Connection", "Keep-Alive");
            }

            // This check comes after the client is created, so the finally block still shuts the
            // client down when "" is returned here without sending.
            if (AppSettings.isWifiOnly(context) && networkType != 0) {
                return "";
            }

            HttpResponse response;
            HttpEntity httpEntity = null;
            StringBuffer sb = null;
            try {
                response = httpclient.execute(request);
                // Any status other than 200 is reported as a ClientProtocolException, as in
                // httpPost, and "" is returned.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    throw new ClientProtocolException(" http response protocol error ");
                }
                httpEntity = response.getEntity();
                InputStream is = httpEntity.getContent();

                // The body is read with the platform default charset and no gzip handling, and
                // lines are joined with no separator, so a body "a\nb" comes back as "ab".
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                sb = new StringBuffer("");
                String line = "";
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            bodyText = sb.toString();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting the client down closes its connection and the body stream.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return bodyText;
    }

    /**
     * Wraps request in the XML envelope, posts it in the given charset and returns the response
     * text. It returns null when httpEnabled is false and "" when wifi-only mode blocks a
     * non-direct post off wifi; it throws IOException when no response was received and
     * ClientProtocolException, itself an IOException, on a non-200 status.
     */
    public static String httpPost(Context context, String requestUrl, String encoding, String request, boolean useDirect) throws IOException, URISyntaxException {
        if (!httpEnabled) {
            return null;
        }

        String responseStream = "";
        HttpResponse response = null;
        BasicHttpContext localContext = new BasicHttpContext();
        // requestUrl must parse both as a URL and as a URI; if it does not, MalformedURLException
        // or URISyntaxException reaches the caller before anything is sent.
        URL url = new URL(requestUrl);
        HttpPost httppost = new HttpPost(url.toURI());
        HttpParams httpParameters = createHttpParams(context);

        // HTTP 重定向支持
        org.apache.http.client.params.HttpClientParams.setRedirecting(httpParameters, true);
        HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
        HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);
        HttpConnectionParams.setSocketBufferSize(httpParameters, 10 * 1024); // 10K
        httppost.setParams(httpParameters);
        httppost.addHeader("X-SentTime", AppUtils.getTimestamp());

        // The body becomes <c><srqh>...</srqh>request</c>; a null request gives a null envelope.
        request = buildRequestHeader(context, request);
        httppost.setEntity(new StringEntity(request, encoding));

        try {
            int networkType = detectNetworkType(context);
            // useDirect ignores the wifi-only setting and only decides between gateway and direct;
            // otherwise wifi-only mode allows wifi alone with a direct client; otherwise wap
            // connections use the gateway and all others connect directly.
            if (useDirect) {
                if (networkType == 3) {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpHost proxy = null;
                    proxy = new HttpHost("10.0.0.172", 80, "http");
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    httpClient.getParams().setParameter("Connection", "Keep-Alive");
                    response = httpClient.execute(httppost, localContext);
                } else {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    response = httpClient.execute(httppost, localContext);
                }
            } else if (AppSettings.isWifiOnly(context)) {
                if (networkType != 0) {
                    return responseStream;
                }
                DefaultHttpClient httpClient = new DefaultHttpClient();
                response = httpClient.execute(httppost, localContext);
            } else {
                if (networkType == 3) {
                    // On a wap connection with isTipNet on, only the first such post raises the
                    // counter to 1.
                    if (AppSettings.isTipNet(context) && proxyRetryCount == 0)
                    {
                        proxyRetryCount++;
                    }
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpHost proxy = null;
                    proxy = new HttpHost("10.0.0.172", 80, "http");
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                    httpClient.getParams().setParameter("Connection", "Keep-Alive");
                    response = httpClient.execute(httppost, localContext);
                } else {
                    // The same one-time raise applies to non-wap mobile connections; wifi, type 0,
                    // does not count.
                    if (AppSettings.isTipNet(context) && networkType != 0 && proxyRetryCount == 0) {
                        proxyRetryCount++;
                    }
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    response = httpClient.execute(httppost, localContext);
                }
            }
        } catch (ConnectTimeoutException e){
        } catch (SocketException e) {
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
        }
        if (response == null) {
            throw new IOException(" http response null ");
        }

        // The body of a non-200 response is read to the end before throwing so its connection can
        // be released.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            throw new ClientProtocolException(" http response protocol error ");
        }

        HttpEntity httpEntity = response.getEntity();

        if (httpEntity != null) {
            InputStream is = httpEntity.getContent();
            // getGzipEncoding gives the header value only when it is gzip, otherwise null, and
            // readResponseBody uses that together with the first byte of the body to decide how to
            // decode.
            String gzip = getGzipEncoding(httpEntity);
            responseStream = readResponseBody(is, encoding, gzip);
        }
        if (httpEntity != null) {
            httpEntity.consumeContent();
        }
        return responseStream;
    }

    /**
     * Reads the whole stream as UTF-8 text. A first byte of 0x01 means a gzip stream follows it,
     * 0x00 means plain text follows it, and any other first byte is pushed back as data, which is
     * gunzipped when the header said gzip and read as plain text otherwise.
     */
    private static String readResponseBody(InputStream is, String encoding, String encType) throws IOException {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        GZIPInputStream gzin = null;
        BufferedInputStream bis = null;
        byte[] tmpByte = new byte[1];
        try {
            bis = new BufferedInputStream(is);
            // 首字节 0x01 表示后续内容为 gzip 压缩, 0x00 表示未压缩
            if (encType == null) {
                // mark(1) lets reset() push back the single byte read when it is not a marker.
                bis.mark(1);
                if (bis.read(tmpByte, 0, 1) > 0 && tmpByte[0] == 0x01) {
                    gzin = new GZIPInputStream(bis);
                    isr = new InputStreamReader(gzin, "UTF-8");
                } else if (tmpByte[0] == 0x00) {
                    isr = new InputStreamReader(bis, "UTF-8");
                } else {
                    bis.reset();
                    isr = new InputStreamReader(bis, "UTF-8");
                }
            } else if (encType.toLowerCase().indexOf("gzip") > -1) {
                bis.mark(1);
                if (bis.read(tmpByte, 0, 1) > 0 && tmpByte[0] == 0x01) {
                    gzin = new GZIPInputStream(bis);
                    isr = new InputStreamReader(gzin, "UTF-8");
                } else if (tmpByte[0] == 0x00) {
                    isr = new InputStreamReader(bis, "UTF-8");
                } else {
                    bis.reset();
                    gzin = new GZIPInputStream(bis);
                    isr = new InputStreamReader(gzin, "UTF-8");
                }
            } else {
                bis.mark(1);
                if (bis.read(tmpByte, 0, 1) > 0 && tmpByte[0] == 0x01) {
                    gzin = new GZIPInputStream(bis);
                    isr = new InputStreamReader(gzin, "UTF-8");
                } else if (tmpByte[0] == 0x00) {
                    isr = new InputStreamReader(bis, "UTF-8");
                } else {
                    bis.reset();
                    isr = new InputStreamReader(bis, "UTF-8");
                }
            }
            int n = 0;
            char[] buffer = new char[1024];
            if (isr != null) {
                // Reads in chunks of up to 1024 characters until the end of the stream.
                while ((n = isr.read(buffer)) != -1) {
                    sb.append(buffer, 0, n);
                }
            }
        } finally {
            // Each close is tried on its own and a failure is only printed, so one failing close
            // does not skip the others or replace an exception from the read.
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (gzin != null) {
                try {
                    gzin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        return sb.toString();
    }

    /**
     * Returns the Content-Encoding value unchanged when, lower-cased and trimmed, it equals
     * "gzip", so " GZip " is returned as " GZip "; any other value, or no header, gives null.
     */
    private static String getGzipEncoding(HttpEntity httpEntity) {
        String gzip = null;
        if (httpEntity.getContentEncoding() != null) {
            String encoding = httpEntity.getContentEncoding().getValue();
            if ("gzip".equals(encoding.toLowerCase().trim())) {
                gzip = encoding;
            }
        }
        return gzip;
    }

    /**
     * Builds an unconnected HttpURLConnection with a 15-second connect timeout and readTimeout,
     * going through the gateway on a wap connection; any failure, such as a malformed URL, is
     * printed and gives null.
     */
    public static HttpURLConnection openConnection(String urlString, Context context) {
        int networkType = detectNetworkType(context);
        HttpURLConnection urlConn = null;
        try {
            if (networkType == 3) {
                urlConn = openConnectionWithProxy(urlString, true);
            } else {
                URL url = new URL(urlString);
                urlConn = (HttpURLConnection) url.openConnection();
            }
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(readTimeout);
        } catch (Exception e) {
            e.printStackTrace();
            urlConn = null;
        }
        return urlConn;
    }

    public static HttpURLConnection openConnectionWithProxy(String urlString, boolean useProxy) throws IOException {
        URL url = null;
        String hostName = "";

        int index = urlString.indexOf("//");
        if (useProxy && index > 0 && index <= 6 && urlString.length() > 8) {
            String path = urlString.substring(index + 2);
            index = path.indexOf("/");
            if (index > 0) {
                hostName = path.substring(0, index);
                url = new URL("http://10.0.0.172/" + path.substring(index + 1));
            } else {
                url = new URL(urlString);
            }
        } else {
            url = new URL(urlString);
        }

        HttpURLConnection urlConn = null;
        // A rewritten URL is sent straight to the gateway with the real host in X-Online-Host;
        // otherwise, and also when useProxy is false, the unchanged URL goes through an HTTP proxy
        // at the gateway address.
        if (!AppUtils.isNullOrEmpty(hostName)) {
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestProperty("X-Online-Host", hostName);
        } else {
            SocketAddress addr = new InetSocketAddress("10.0.0.172", 80);
            Proxy p = new Proxy(Proxy.Type.HTTP, addr);
            urlConn = (HttpURLConnection) url.openConnection(p);
        }
        urlConn.setRequestProperty("Connection", "Keep-Alive");
        return urlConn;
    }

    /**
     * Drops the cached header prefix so the next POST rebuilds it; Java monitors are reentrant, so
     * buildRequestHeader can call this while already holding headerLock.
     */
    public static void clearHeaderCache() {
        synchronized (headerLock) {
            headerCache = null;
        }
    }

    /**
     * Maps detectNetworkType to a label: 0 is WIFI, 1 is 3G, 2 and 3 are GPRS, and any other value
     * gives WIFI.
     */
    public static String getNetworkTypeName(Context context) {
        int type = detectNetworkType(context);
        String typeName = "WIFI";
        switch (type) {
            case 0:
                typeName = "WIFI";
                break;
            case 1:
                typeName = "3G";
                break;
            case 2:
            case 3:
                typeName = "GPRS";
                break;
            default:
                typeName = "WIFI";
                break;
        }
        return typeName.toUpperCase();
    }

    /**
     * Returns <c><srqh>...</srqh>original</c>, or null when original is null. Because any cached
     * prefix is cleared first, the prefix is rebuilt from current settings on every call, and
     * holding headerLock stops concurrent posts from interleaving appends to the shared buffer.
     */
    private static String buildRequestHeader(Context context, String original) {
        String header = null;
        if (original != null) {
            synchronized (headerLock) {
                if (headerCache != null ) {
                    clearHeaderCache();
                }
                if (headerCache == null) {
                    headerCache = new StringBuffer();
                    // cv is the channel when isUseGarvolioClient is true, otherwise the version.
                    String cv = AppSettings.isUseGarvolioClient(context) ? AppSettings.getChannel() : AppSettings.getVersion();
                    // A setting that returns null is appended as the text "null".
                    headerCache.append("<c><srqh><cv>");
                    headerCache.append(cv);
                    headerCache.append("</cv><ua>");
                    headerCache.append(AppSettings.getDeviceModel());
                    headerCache.append("</ua><cn>");
                    headerCache.append(AppSettings.getPhoneNumber(context));
                    headerCache.append("</cn><uid>");
                    headerCache.append(AppSettings.getUidOrBlank(context));
                    headerCache.append("</uid><sid>");
                    headerCache.append(AppSettings.getSessionIdOrDefault(context));
                    headerCache.append("</sid><cc>");
                    headerCache.append(AppSettings.getClientCode());
                    headerCache.append("</cc><pc>");
                    headerCache.append(AppSettings.getAppId());
                    headerCache.append("</pc>");
                    // <zt> carries compressionType, "gzip" unless that field is changed.
                    headerCache.append("<zt>")
                    .append(compressionType)
                    .append("</zt>");
                    headerCache.append("</srqh>");
                }
                // The full envelope is copied into a new string while the lock is still held, so
                // another thread cannot clear headerCache halfway through.
                header = new StringBuffer()
                .append(headerCache)
                .append(original)
                .append("</c>")
                .toString();
            }
        }
        return header;
    }

    /**
     * True only when an active network exists and reports itself connected; unlike
     * detectNetworkType it leaves the shared networkType unchanged.
     */
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * True only when the active network is connected and is wifi; a connected mobile network gives
     * false.
     */
    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Creates fresh parameters for each request: HTTP/1.1, UTF-8 for the body and headers, the
     * device model as user agent, and Expect: 100-continue for request bodies.
     */
    private static HttpParams createHttpParams(Context context) {
        HttpParams params = new BasicHttpParams();

        //HTTP 版本、字符集
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        HttpProtocolParams.setHttpElementCharset(params, "utf-8");

        // A null device model would give a null user agent, so a single space is used instead.
        String ua = AppSettings.getDeviceModel() == null ? " " : AppSettings.getDeviceModel();
        HttpProtocolParams.setUserAgent(params, ua);

        // 使用预期通信的特性发送 POST 与 PUT 请求
        HttpProtocolParams.setUseExpectContinue(params, true);

        return params;
    }

}
