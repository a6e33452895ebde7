package com.drarotro.awgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void channelUrlCarriesTheManifestChannelIds() {
        assertEquals("https://h5.sample-portal.example/wd/7B35CLz7?uid=1001&suid=1", UrlBuilder.buildChannelUrl(context));
    }

    @Test
    public void weChatLoginUrlAppendsExtraParamsOnlyWhenSetAndMasksTheCode() {
        UrlBuilder.extraParams = "";
        assertEquals("https://h5.sample-portal.example/app/wxlogin?package=com.drarotro.awgame&code=c0de",
                UrlBuilder.buildWeChatLoginUrl(context, "c0de"));
        UrlBuilder.extraParams = "a=1";
        assertEquals("https://h5.sample-portal.example/app/wxlogin?package=com.drarotro.awgame&code=c0de&a=1",
                UrlBuilder.buildWeChatLoginUrl(context, "c0de"));
        UrlBuilder.extraParams = "";

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        String last = logs.get(logs.size() - 1).msg;
        assertEquals("weichat----->https://h5.sample-portal.example/app/wxlogin?package=com.drarotro.awgame&code=***&a=1", last);
        assertFalse(last.contains("c0de"));
    }
}
