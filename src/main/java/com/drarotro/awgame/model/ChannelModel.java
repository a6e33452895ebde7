/*
 * Holds the two channel ids, uid and suid, fixed at construction and read through getters.
 */
package com.drarotro.awgame.model;

public class ChannelModel {

    private final String uid, suid;

    public ChannelModel(String uid, String suid) {
        this.uid = uid;
        this.suid = suid;
    }

    public String getUid() { return uid; }
    public String getSuid() { return suid; }
}
