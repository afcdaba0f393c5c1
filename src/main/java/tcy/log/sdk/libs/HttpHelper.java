package tcy.log.sdk.libs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tcy.log.sdk.Global;
import tcy.log.sdk.model.resources.UrlsRes;

/**
 * 与日志服务的通信：请求上传策略、PING策略，推送日志
 */
public class HttpHelper {

    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait about 30
     * s plus upload time.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 以基础信息请求上传策略，返回策略键值；请求失败时返回null
     */
    public static JSONObject postPolicy(byte[] basicBytes) throws JSONException {
        String result = post(UrlsRes.getUrlPolicyUpdate(Global.isRelease()), basicBytes);
        // A 200 reply with an empty body gives "", which JSONObject rejects with JSONException.
        return result == null ? null : new JSONObject(result);
    }

    /**
     * 请求PING地址配置（地址ID -> 地址），请求失败时返回null
     */
    public static JSONObject postPingPolicy() throws JSONException {
        String result = post(UrlsRes.getPingUrlPolicyUpdate(Global.isRelease()), new byte[0]);
        return result == null ? null : new JSONObject(result);
    }

    /**
     * 推送一批序列化后的日志，服务端接收（HTTP 200）时返回true
     */
    public static boolean postLogs(byte[] contractBytes) {
        // Any 200 counts as accepted, even one with an empty body.
        return post(UrlsRes.getUrlLogsSync(Global.isRelease()), contractBytes) != null;
    }

    /* POST二进制数据，HTTP 200时返回应答内容，否则返回null */
    private static String post(String url, byte[] data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // Content-Length is sent up front; writing more or fewer than data.length bytes makes
            // the request fail.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            int code = connection.getResponseCode();
            // Other 2xx codes, such as 204, are also treated as failure.
            if (code != HttpURLConnection.HTTP_OK) {
                LogHelper.Error("日志服务应答%d：%s", code, url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int len;
            while ((len = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, len);
            }
            in.close();
            // The whole body is decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            LogHelper.Error("日志服务请求失败：%s", ComHelper.getErrorInfo(e));
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
