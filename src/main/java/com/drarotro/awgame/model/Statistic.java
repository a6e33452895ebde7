/*
 * Mutable bean that carries one launch report as strings: ids of the game, the device and the
 * channel, the version, the package, a first-launch flag and a signature.
 */
package com.drarotro.awgame.model;

public class Statistic {

    /**
     * Every field is a String and stays null until its setter runs, so a report built without a
     * setter call carries null for that field.
     */
    private String gameid, gameName, deviceId, version, package_name, androidMac, androidIMEI, androidId, uid, suid, is_first, signature;

    public String getGameid() { return gameid; }
    public void setGameid(String gameid) { this.gameid = gameid; }
    public String getGameName() { return gameName; }
    public void setGameName(String gameName) { this.gameName = gameName; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getAndroidMac() { return androidMac; }
    public void setAndroidMac(String androidMac) { this.androidMac = androidMac; }
    public String getAndroidIMEI() { return androidIMEI; }
    public void setAndroidIMEI(String androidIMEI) { this.androidIMEI = androidIMEI; }
    public String getAndroidId() { return androidId; }
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getSuid() { return suid; }
    public void setSuid(String suid) { this.suid = suid; }
    public String getIs_first() { return is_first; }
    public void setIs_first(String is_first) { this.is_first = is_first; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    /**
     * No field or setter backs the OS value: it is always the constant "android".
     */
    public String getOs() { return "android"; }
}
