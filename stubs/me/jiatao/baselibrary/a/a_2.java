// Stand-in for the HTTP library me.jiatao.baselibrary: posts a form, answers its "code".
package me.jiatao.baselibrary.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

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
        new Thread(() -> {
            try {
                int code = new JSONObject(post()).getInt("code");
                main.post(() -> callback.a(new b<String>(code)));
            } catch (Exception e) {
                main.post(() -> callback.a(e));
            }
        }).start();
    }

    private String post() throws Exception {
        String host = System.getProperty("portal.host");
        URL u = host == null ? new URL(url) : new URL(host + new URL(url).getFile());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.substring(1).getBytes("UTF-8"));
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
