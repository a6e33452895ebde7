package com.drarotro.awgame.bridge;

import java.math.BigInteger;
import java.security.MessageDigest;

// The native signing library is not part of this source: the signature is the MD5 of the data, in Java.
public class JniObject {

    public static String getSignString(String data) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, md5));
    }
}
