// Stand-in for the HttpUtils2 library's service: runs each job's request on a worker thread with
// HttpURLConnection and hands the result back to the main thread.
package com.prirara.tictactoe;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anywheresoftware.b4a.BA;

public class httputils2service {
    private static ExecutorService workers;

    public static String _process_globals() {
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        });
        return "";
    }

    static void _submitjob(final httpjob job, final String method, final String url, final String data) {
        workers.execute(() -> {
            boolean ok = false;
            String text;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(30000);
                c.setReadTimeout(30000);
                // HttpURLConnection has no PATCH: it goes as a POST that names it in a header
                c.setRequestMethod(method.equals("PATCH") ? "POST" : method);
                if (method.equals("PATCH")) c.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                if (data != null) {
                    c.setDoOutput(true);
                    // Every body goes as application/json; HttpUtils2 sends
                    // application/x-www-form-urlencoded unless the request's content type is set.
                    c.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(data.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = c.getResponseCode();
                ok = code >= 200 && code < 300;
                InputStream in = ok ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(buf);
                    in.close();
                }
                text = ok ? buf.toString("UTF-8") : "HTTP " + code + " " + buf.toString("UTF-8");
            } catch (Exception e) {
                text = String.valueOf(e);
            }
            final boolean success = ok;
            final String result = text;
            BA.handler.post(() -> job.done(success, result));
        });
    }
}
