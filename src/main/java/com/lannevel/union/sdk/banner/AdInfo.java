package com.lannevel.union.sdk.banner;

/**
 * What the SDK knows of one loaded ad. Durations and validity windows are milliseconds; cpms are
 * decimal strings.
 */
public final class AdInfo {
    public String id;
    public String adId;
    public String unitId;
    public String posId;
    public String sceneId;
    public int scene;
    public String source;
    public String title;
    public String appName;
    public String appPackage;
    public String packageName;
    public String iconUrl;
    public String cpm;
    public String defaultCpm;
    public String adxCpm;
    public String wfSort;
    public String wfSwitch;
    public String closeFlag;
    public String cacheTime;
    public int proType;
    public int clickTipType;
    public int flag;
    public boolean isApp;
    public boolean showFlag;
    public long videoDuration;
    public long validTime;
    public long validDuration;
}
