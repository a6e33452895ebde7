package com.drarotro.awgame.bridge;

import java.math.BigInteger;
import java.security.MessageDigest;

// Stand-in for the native signing library: the MD5 of the data.
public class JniObject {

    public static String getSignString(String data) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        // %032x keeps leading zeros, so the result is always 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, md5));
    }
}
