/*
 * Downloads an update APK from the "url" intent extra on the IntentService worker thread,
 * reporting progress through one notification with id 0. onHandleIntent sets up the notification
 * fields first, since showProgress and showInstallNotification use them, then streams the file
 * into ApkPaths.apkDir. The APK's signing certificates must equal those of the installed app; only
 * then is the progress notification replaced by one that opens the installer, and any failure
 * cancels it instead.
 */
package com.drarotro.awgame.updateapk;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drarotro.awgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class DownloadService extends IntentService {

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * Posting with the same id 0 updates the existing notification rather than adding another; the
     * bar is determinate with a maximum of 100.
     */
    private void showProgress(int progress) {
        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress)).setProgress(100, progress, false);

        PendingIntent i = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(i);

        notificationManager.notify(0, notificationBuilder.build());
    }

    private void showInstallNotification(File apkFile) {
        // setProgress(0, 0, false) removes the progress bar from the finished notification.
        notificationBuilder.setContentText(getString(R.string.android_auto_update_download_success)).setProgress(0, 0, false);

        Intent i = new Intent(Intent.ACTION_VIEW);

        // make the downloaded file readable for the package installer
        try {
            // The chmod process is started but not awaited, and an IOException from starting it is
            // ignored, so the notification is posted either way.
            ProcessBuilder builder = new ProcessBuilder("chmod", "644", apkFile.toString());
            builder.start();
        } catch (IOException e) {
        }

        i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 如果是服务里调用，必须加入new task标识

        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pi);
        Notification n = notificationBuilder.build();
        // Assigning the flag replaces any earlier flags and makes the notification disappear once
        // tapped.
        n.flags = Notification.FLAG_AUTO_CANCEL;


        notificationManager.notify(0, n);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);

        String gameName = "天天怼三国";
        if (TextUtils.isEmpty(gameName)) {
            gameName = "Demo游戏";
        }
        int appIcon = getApplicationInfo().icon;
        notificationBuilder.setContentTitle(gameName)
                .setSmallIcon(appIcon);

        String urlStr = intent.getStringExtra("url");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");// 连接处理方式，此项生成固定的值
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // getContentLength returns -1 when the server sends no length; the progress formula
            // below then stays at 0.
            long len = conn.getContentLength();

            long curLen = 0;

            in = conn.getInputStream();

            File apkFile = new File(ApkPaths.apkDir + "/awttdsg.apk");
            apkFile.getParentFile().mkdirs();
            out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[10240];
            int n;
            int lastProgress = 0;
            while ((n = in.read(buffer)) != -1) {
                curLen += n;
                out.write(buffer, 0, n);
                // Multiplying in long avoids int overflow for large files; for example 1,000,000
                // of 2,000,000 bytes gives 50.
                int progress = len > 0 ? (int) ((curLen * 100) / len) : 0;
                // Only a changed percentage reposts the notification, so many 10 KB chunks within
                // one percent cost one update.
                if (progress != lastProgress) {
                    showProgress(progress);
                }

                lastProgress = progress;
            }

            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo returns null when the file cannot be parsed as a package,
            // which counts as a mismatch; Arrays.equals needs the same certificates in the same
            // order.
            PackageInfo apk = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            if (apk == null || !Arrays.equals(apk.signatures, pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures)) {
                throw new IOException("apk signature mismatch");
            }
            showInstallNotification(apkFile);
        } catch (Exception e) {
            Log.e("DownloadService", "download apk file error", e);
            // Removing notification 0 clears any progress shown, so a failed or rejected download
            // leaves no install prompt.
            notificationManager.cancel(0);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
        }
    }


}
