/*
 * A single test used as a start command. It starts a local Portal that serves the working
 * directory, sends the app's logs to stdout, launches the app until the first launch is recorded
 * and prints the loaded page. If the "url" system property is set, it also runs one download and
 * prints the notification text.
 */
package com.drarotro.awgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.drarotro.awgame.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import portal.Portal;

// The start command: see README.md
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // new File(".") makes /files/<name> serve files from the working directory.
        Portal portal = new Portal(0, new File("."));
        System.setProperty("portal.host", portal.url());
        // This sends the app's Log output to the console.
        ShadowLog.stream = System.out;
        System.out.println("page: " + shadowOf(AwGameTest.launch(() -> SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "is_first").equals("1"))).getLastLoadedUrl());
        String url = System.getProperty("url");
        if (url != null) {
            Notification notification = AwGameTest.download(url.startsWith("/") ? portal.url() + url : url);
            // This prints null when the download posted no notification.
            System.out.println("notification: " + (notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        portal.server.stop(0);
    }
}
