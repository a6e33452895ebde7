// Stand-in for the request builder of the HTTP library me.jiatao.baselibrary, which no registry serves.
// It posts the params as a URL-encoded form on a worker thread and calls back on the main thread with
// the JSON answer's "code". The system property portal.host (such as http://127.0.0.1:8089) takes the
// place of the url's scheme, host and port.
package me.jiatao.baselibrary.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import me.jiatao.baselibrary.a.a.b;

public class a_2 {

    private String url;
    private Map<String, String> params;

    public static a_2 a(Context context) {
        return new a_2();
    }

    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    public a_2 a(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public a_2 a() {
        return this;
    }

    public void a(final me.jiatao.baselibrary.a.b.a<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int code = new JSONObject(post()).getInt("code");
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new b<String>(code));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post() throws Exception {
        URL u = new URL(url);
        String host = System.getProperty("portal.host");
        if (host != null) {
            u = new URL(host + u.getFile());
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
