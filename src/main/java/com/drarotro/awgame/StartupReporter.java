/*
 * Gathers game, device and channel identifiers at launch and hands them, with a signature, to a
 * request for a startup log endpoint. reportLaunch fills a Statistic from CommUtils, then
 * sendStartupStatistic flattens it into a string map, signs the values through JniObject and
 * passes the map and a callback to the a_2 chain. The stored preference "is_first" links launches:
 * while it is empty each report says is_first=1, and once a response with code 0 arrives it is
 * set, so later reports say 0.
 */
package com.drarotro.awgame;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.awgame.bridge.JniObject;
import com.drarotro.awgame.model.ChannelModel;
import com.drarotro.awgame.model.Statistic;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.SharedPreferencesUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jiatao.baselibrary.a.a_2;

public class StartupReporter {

    private static StartupReporter instance;

    /**
     * Lazily creates the single shared instance; the null check is repeated inside the class lock
     * so two threads racing on the first call still create only one object.
     */
    public static final StartupReporter getInstance() {
        if (instance == null) {
            synchronized (StartupReporter.class) {
                if (instance == null) {
                    instance = new StartupReporter();
                }
            }
        }

        return instance;
    }

    public void reportLaunch(final Context context) {

        String gameid = "1099";
        String gameName = "天天怼三国";

        // If either identifier is empty the user sees a message and nothing is sent.
        if (TextUtils.isEmpty(gameid) || TextUtils.isEmpty(gameName)) {
            ShowMessageUtils.show(context, "游戏ID 或 名称获取失败");
            return;
        }

        ChannelModel channel = CommUtils.getChannel(context);

        Statistic stat = new Statistic();
        stat.setGameid(gameid);
        stat.setGameName(gameName);
        stat.setDeviceId(CommUtils.getDeviceId(context));
        stat.setVersion("" + CommUtils.getCurrVersionCode(context));//版本号
        stat.setPackage_name(CommUtils.getPackageName(context));//包名

        stat.setAndroidMac(CommUtils.getWifiMACAddress(context.getApplicationContext()));
        stat.setAndroidIMEI(CommUtils.getIMEI(context.getApplicationContext()));
        stat.setAndroidId(CommUtils.getAndroidId(context.getApplicationContext()));
        stat.setUid(channel.getUid()); //uid  渠道id
        stat.setSuid(channel.getSuid()); //suid   渠道二级ID

        sendStartupStatistic(context, stat);

    }

    public void sendStartupStatistic(final Context context, Statistic stat) {

        try {
            // An empty stored flag means no earlier report got a code 0 response, so this one is
            // tagged as a first launch.
            if (TextUtils.isEmpty(SharedPreferencesUtils.getString(context, "is_first"))) {
                stat.setIs_first("1");

            } else {
                stat.setIs_first("0");

            }

            String uid = stat.getUid();
            String suid = stat.getSuid();
            String gameid = stat.getGameid();
            String gameName = stat.getGameName();
            String deviceId = stat.getDeviceId();

            String version = stat.getVersion();
            String package_name = stat.getPackage_name();
            String os = stat.getOs();
            String mac = stat.getAndroidMac();
            String IMEI = stat.getAndroidIMEI();
            String androidId = stat.getAndroidId();

            Map<String, String> map = new HashMap<>();
            map.put("is_first", stat.getIs_first());
            map.put("uid", uid);
            map.put("suid", suid);
            map.put("gameid", gameid);
            map.put("gameName", gameName);
            map.put("uuid", deviceId);
            map.put("version", version);
            map.put("package_name", package_name);
            map.put("mac", mac);
            map.put("imei", IMEI);
            map.put("androidID", androidId);
            map.put("client_type", os);

            map.put("device_type", android.os.Build.MANUFACTURER);
            map.put("device_version", android.os.Build.MODEL);
            map.put("os", "android");
            map.put("os_version", android.os.Build.VERSION.RELEASE);

            // the signature is made from the values in key order
            List<Map.Entry<String, String>> mappingList = new ArrayList<>(map.entrySet());
            // A HashMap has no defined iteration order, so sorting by key gives a fixed order that
            // the signing side can rebuild; keys compare case-sensitively, so "gameName" sorts
            // before "gameid".
            Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> m1, Map.Entry<String, String> m2) {
                    return m1.getKey().compareTo(m2.getKey());
                }
            });

            StringBuilder data = new StringBuilder();
            // Values are joined with no separator and keys are left out, so gameid 1099 followed
            // by imei 123 contributes "1099123"; a null value appends the text "null".
            for (Map.Entry<String, String> mapping : mappingList) {
                data.append(mapping.getValue());
            }

            String signature = JniObject.getSignString(data.toString());
            stat.setSignature(signature);
            // The signature enters the map only after signing, so it is not part of the signed
            // data.
            map.put("signature", stat.getSignature());

            a_2.a(context).a("https://promote.sample-portal.example/log/appStartup").a(map).a()
                    .a(new me.jiatao.baselibrary.a.b.a<String>() {

                @Override
                public void a(me.jiatao.baselibrary.a.a.b<String> response) {
                    int responseCode = response.a();
                    // Only a response whose a() value is 0 sets the flag; any other code or the
                    // empty failure callback leaves it unset, so the next launch reports
                    // is_first=1 again.
                    if (responseCode == 0) {
                        SharedPreferencesUtils.setString(context, "is_first", "1");
                    }
                }

                @Override
                public void a(Exception e) {

                }
            });

        } catch (Exception e) {
            // Any exception while building the request is printed and the launch goes on without a
            // report.
            e.printStackTrace();
        }

    }

}
