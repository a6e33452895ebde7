/*
 * Shows the game in a full-screen WebView created in code, with JavaScript on, loads the channel
 * page and then reports the launch.
 */
package com.drarotro.awgame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(UrlBuilder.buildChannelUrl(this));
        // Runs after loadUrl has been called, so the report starts even if the page is still
        // loading.
        StartupReporter.getInstance().reportLaunch(this);
    }
}
