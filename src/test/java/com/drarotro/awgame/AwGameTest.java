/*
 * Robolectric tests of the app. They check the built URLs, the launch report sent to a local HTTP
 * Portal and its first-launch flag, and the APK download and install notification. The launch and
 * download helpers are shared with Launcher.
 */
package com.drarotro.awgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarotro.awgame.bridge.JniObject;
import com.drarotro.awgame.updateapk.DownloadService;
import com.drarotro.awgame.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import portal.Portal;

@RunWith(RobolectricTestRunner.class)
public class AwGameTest {

    /**
     * Robolectric's application context, which the tests use to build URLs and read the
     * preferences the app writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // runs the main thread until answered, 5 s at most
    static WebView launch(BooleanSupplier answered) throws InterruptedException {
        // setup() runs onCreate, which loads the page and starts the launch report.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop sleeps 100 ms and then drains the main looper, at most 50 times (about 5 s).
        // This lets callbacks posted from background threads run before the condition is checked
        // again.
        for (int i = 0; i < 50 && !answered.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // setContentView(webView) makes the WebView the only child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Notification download(String url) {
        // handleIntent runs the download synchronously on the test thread.
        Robolectric.buildIntentService(DownloadService.class, new Intent().putExtra("url", url)).create().handleIntent();
        // The result is null when the service posted no notification with id 0.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void buildsChannelAndWeChatLoginUrls() {
        assertEquals("https://h5.sample-portal.example/wd/7B35CLz7?uid=1001&suid=1", UrlBuilder.buildChannelUrl(context));
        String login = "https://h5.sample-portal.example/app/wxlogin?package=com.drarotro.awgame&code=";
        assertEquals(login + "c0de", UrlBuilder.buildWeChatLoginUrl(context, "c0de"));
        // extraParams is static, so it is reset right after use to keep it from leaking into other
        // tests.
        UrlBuilder.extraParams = "a=1";
        assertEquals(login + "c0de&a=1", UrlBuilder.buildWeChatLoginUrl(context, "c0de"));
        UrlBuilder.extraParams = "";
        // The newest log line is the one from the call with "a=1". It shows the login URL with the
        // code masked as "***".
        assertEquals("weichat----->" + login + "***&a=1", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
    }

    @Test
    public void launchShowsTheGameAndReportsTheFirstLaunchOnce() throws Exception {
        // Port 0 lets the OS choose a free port. No file directory is needed, because only reports
        // are received.
        Portal portal = new Portal(0, null);
        // The HTTP client reads "portal.host" and sends each post to this local server, keeping
        // the original path.
        System.setProperty("portal.host", portal.url());
        // The wait ends once the app has stored "1" under "is_first".
        WebView page = launch(() -> SharedPreferencesUtils.getString(context, "is_first").equals("1"));
        assertEquals(UrlBuilder.buildChannelUrl(context), shadowOf(page).getLastLoadedUrl());
        // This copies the report so that removing the signature leaves the stored report
        // unchanged. The TreeMap orders keys by String.compareTo, so "androidIMEI" comes before
        // "androidId" because 'M' sorts before 'd'.
        Map<String, String> first = new TreeMap<>(portal.reports.get(0));
        assertEquals("1", first.get("is_first"));
        // The signature must equal the MD5 of all other values joined in that key order.
        assertEquals(first.remove("signature"), JniObject.getSignString(String.join("", first.values())));
        // A second launch in the same test must send a second report, this time with is_first "0".
        launch(() -> portal.reports.size() == 2);
        assertEquals("0", portal.reports.get(1).get("is_first"));
        // stop(0) closes the server without waiting, so its port is released.
        portal.server.stop(0);
    }

    @Test
    public void unreachablePortalLeavesTheFirstLaunchUnset() throws Exception {
        Portal portal = new Portal(0, null);
        // The server is stopped before launch, so the URL points at a closed port and every report
        // post fails.
        portal.server.stop(0);
        System.setProperty("portal.host", portal.url());
        // With a condition that never holds, the launch waits the full 5 s. The page must still
        // load.
        assertEquals(UrlBuilder.buildChannelUrl(context), shadowOf(launch(() -> false)).getLastLoadedUrl());
        // A failed report leaves "is_first" at the empty default.
        assertEquals("", SharedPreferencesUtils.getString(context, "is_first"));
    }

    @Test
    public void downloadSavesTheApkAndOffersToInstallIt() throws Exception {
        byte[] bytes = {1, 2, 3};
        // The Portal serves this file as /files/update.apk from the target directory.
        Files.write(new File("target/update.apk").toPath(), bytes);
        Portal portal = new Portal(0, new File("target"));
        File apk = new File(Environment.getExternalStorageDirectory(), "DemoGame/awttdsg/awttdsg.apk");
        // The download target directory must not exist yet, so the test also checks that the app
        // creates it.
        assertFalse(apk.getParentFile().exists());

        // A 404 must produce no notification and no file.
        assertNull(download(portal.url() + "/files/missing.apk"));
        assertFalse(apk.exists());
        // A file that the package manager does not recognize as an APK must also produce no
        // notification.
        assertNull(download(portal.url() + "/files/update.apk"));

        // Robolectric can't verify an APK: accept this one
        shadowOf(context.getPackageManager()).setPackageArchiveInfo(apk.getPath(), new PackageInfo());
        Notification notification = download(portal.url() + "/files/update.apk");
        assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
        assertEquals(context.getString(R.string.android_auto_update_download_success), notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The notification's content intent is the install intent. It must point at the saved file
        // with the APK MIME type.
        Intent install = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        portal.server.stop(0);
    }
}
