/*
 * Runs an HTTP GET on a new thread for each call and hands the body to the callback, or "" when
 * anything fails; doGetAsyn returns at once, so callers learn the outcome only through CallBack.
 */
package com.bradanix.game.utils.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests off the calling thread; the body, or "" on any failure, goes to the callback.
 */
public class HttpUtils {

    public interface CallBack {
        void onRequestComplete(String result);
    }

    public static void doGetAsyn(final String urlStr, final CallBack callBack) {
        new Thread() {
            public void run() {
                String result = "";
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(urlStr).openConnection();
                    // Connecting and reading each give up after 5 s, so a host that never answers
                    // ends in the "" result rather than a thread that hangs.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    // getInputStream throws for an error status, so such replies also end as "".
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    is.close();
                    // The bytes are decoded as UTF-8 whatever charset the server declares.
                    result = baos.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // The callback runs on the worker thread, not the caller's; a null callback just
                // drops the result.
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }
}
