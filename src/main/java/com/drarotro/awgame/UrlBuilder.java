/*
 * Builds the web addresses the game opens for its channel page and for WeChat login, and holds
 * storage paths derived once from MyFileUtils.getSDPATH() when the class loads.
 */
package com.drarotro.awgame;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.awgame.model.ChannelModel;
import com.drarotro.awgame.utils.CommUtils;
import com.drarotro.awgame.utils.MyFileUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

public class UrlBuilder {

    public static String baseDir = MyFileUtils.getSDPATH() + "UAWGame/";
    public static String updateDir = baseDir + "update";
    public static String apkFileName = "awttdsg.apk";
    public static String screenshotDir = baseDir + "screenshot";

    /**
     * Extra query text for the login address; when non-empty it is added after an ampersand, so
     * "a=1" with code X ends the address in "&code=X&a=1".
     */
    public static String extraParams = "";

    public static String buildChannelUrl(Context context) {

        ChannelModel channel = CommUtils.getChannel(context);

        // The channel's uid and suid become query parameters, for example uid 10 and suid 3 give
        // "?uid=10&suid=3" after the base address.
        String channelUrl = String.format("%s?uid=%s&suid=%s",
                "https://h5.sample-portal.example/wd/7B35CLz7",
                channel.getUid(),
                channel.getSuid()
                );

        ShowMessageUtils.showInLogCat(channelUrl);

        return channelUrl;
    }

    public static String buildWeChatLoginUrl(Context context, String code) {

        String extra = "";
        if (!TextUtils.isEmpty(extraParams)) {
            extra = "&" + extraParams;
        }

        String loginUrl = String.format("%s?package=%s&code=%s%s",
                "https://h5.sample-portal.example/app/wxlogin",
                CommUtils.getPackageName(context),
                code,
                extra
                );
        // the login code is a credential, so it is masked in the log
        ShowMessageUtils.showInLogCat("weichat----->" + loginUrl.replace("code=" + code, "code=***"));

        return loginUrl;
    }
}
