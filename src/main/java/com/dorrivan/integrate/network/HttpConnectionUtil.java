/*
 * Sends form-encoded POST requests, each on a new thread, and reports the outcome through a
 * two-method callback. asyncConnect starts the thread. connect builds the query string, writes it
 * as the request body and reads the whole response as UTF-8 text. An IOException or any status
 * other than 200 becomes a null response, and asyncConnect turns that into onFault. Otherwise
 * onComplete receives the body together with the caller's custom object.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 在新的后台线程上发请求；回调也在该线程上，调用方自行切回主线程
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        POST
    }

    /**
     * custom is handed back unchanged so a caller can tag a request. DYBGWSDK passes null.
     */
    public interface HttpConnectionCallback {
        void onComplete(String response, Object custom);

        void onFault();
    }

    public static void asyncConnect(final String url, final Map<String, ?> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback) {
        // Each call starts its own thread, and both callback methods run on that thread, not on
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    response = connect(url, params);
                } catch (IOException e) {
                    LogUtil.e("request failed: " + url + ", " + e);
                }
                // A null response covers both a thrown IOException and a non-200 status, so
                // onFault cannot tell them apart. Only the log line can.
                if (response == null) {
                    callback.onFault();
                } else {
                    callback.onComplete(response, custom);
                }
            }
        }).start();
    }

    /**
     * 以表单 POST 请求，200 时返回响应体，否则返回 null
     */
    private static String connect(String url, Map<String, ?> params) throws IOException {
        StringBuilder query = new StringBuilder();
        // Null params give an empty body. Entries are joined with '&' and no leading separator, so
        // {a=1, b=null} becomes a=1&b=, because a null value is sent as empty text.
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                query.append(query.length() > 0 ? "&" : "")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 15 s to connect and up to 15 s for each read. A stalled server ends in an
        // IOException and then onFault, instead of blocking the thread without limit.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 counts as success, so another 2xx code is also treated as failure, and the
            // error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.e("request failed: " + url + ", code " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until the end of the stream and decodes once at the end.
            // This keeps a multi-byte UTF-8 character that is split across two chunks intact.
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on every path, including the early null return and a thrown exception.
            conn.disconnect();
        }
    }
}
