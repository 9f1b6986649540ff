/*
 * Turns an AdInfo into a flat string map and sends it as a named event through the adx
 * ReportHandler. Every report that takes an AdInfo builds its map with buildParams, so all of them
 * send the same keys. reportPlayTime and reportNoShow add one key of their own, while the three
 * error reports build a separate four-key map instead. release and recycle are the caches'
 * clean-up hooks: the first frees a draw ad, the second reports a drained reward cache.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's ad reports. Each sends the AdInfo's fields, plus its own values, as one ReportHandler
 * event. Names that the callers use for the same report call the one that does the work.
 */
public final class AdCacheUtil {
    private AdCacheUtil() {
    }

    /**
     * The AdInfo's fields as a mutable map, empty for a null AdInfo.
     */
    public static Map<String, String> buildParams(AdInfo adInfo) {
        // A new map on every call, so callers can add keys such as playTime or noShowSource
        // without changing another report's params.
        Map<String, String> params = new HashMap<>();
        // A null AdInfo gives an empty map instead of a NullPointerException, so every report
        // below accepts null.
        if (adInfo == null) {
            return params;
        }
        // Null string fields are stored as null values, which HashMap allows. iconUrl, closeFlag,
        // clickTipType, showFlag, validTime and validDuration are not copied.
        params.put("id", adInfo.id);
        params.put("adId", adInfo.adId);
        params.put("unitId", adInfo.unitId);
        params.put("posId", adInfo.posId);
        params.put("sceneId", adInfo.sceneId);
        // Primitive fields are turned into strings and so are never null: an unset scene sends
        // "0", and an unset isApp sends "false".
        params.put("scene", String.valueOf(adInfo.scene));
        params.put("source", adInfo.source);
        params.put("title", adInfo.title);
        params.put("appName", adInfo.appName);
        params.put("appPackage", adInfo.appPackage);
        params.put("packageName", adInfo.packageName);
        params.put("cpm", adInfo.cpm);
        params.put("defaultCpm", adInfo.defaultCpm);
        params.put("adxCpm", adInfo.adxCpm);
        params.put("wfSort", adInfo.wfSort);
        params.put("wfSwitch", adInfo.wfSwitch);
        params.put("cacheTime", adInfo.cacheTime);
        params.put("proType", String.valueOf(adInfo.proType));
        params.put("flag", String.valueOf(adInfo.flag));
        params.put("isApp", String.valueOf(adInfo.isApp));
        params.put("videoDuration", String.valueOf(adInfo.videoDuration));
        return params;
    }

    /**
     * Returns the same map as buildParams under a second name.
     */
    public static Map<String, String> buildReportParams(AdInfo adInfo) {
        return buildParams(adInfo);
    }

    /**
     * Used by every report that sends only the AdInfo's fields under an event name.
     */
    private static void report(String event, AdInfo adInfo) {
        ReportHandler.onEvent(event, buildParams(adInfo));
    }

    /**
     * Error reports carry no AdInfo. Whatever identifier the caller gives goes under the id key,
     * and code is sent as a string, so -1 becomes "-1".
     */
    private static void reportError(String event, String id, String source, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("source", source);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        ReportHandler.onEvent(event, params);
    }

    public static void reportAdShow(AdInfo adInfo) {
        report("ad_show", adInfo);
    }

    public static void reportShow(AdInfo adInfo) {
        reportAdShow(adInfo);
    }

    public static void onAdShow(AdInfo adInfo) {
        reportAdShow(adInfo);
    }

    public static void reportAdClick(AdInfo adInfo) {
        report("ad_click", adInfo);
    }

    public static void reportClick(AdInfo adInfo) {
        reportAdClick(adInfo);
    }

    public static void onAdClick(AdInfo adInfo) {
        reportAdClick(adInfo);
    }

    public static void reportAdClose(AdInfo adInfo) {
        report("ad_close", adInfo);
    }

    public static void onAdClose(AdInfo adInfo) {
        reportAdClose(adInfo);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("ad_download_start", adInfo);
    }

    public static void onDownloadActive(AdInfo adInfo) {
        reportDownloadStart(adInfo);
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("ad_download_finish", adInfo);
    }

    public static void onDownloadFinished(AdInfo adInfo) {
        reportDownloadFinish(adInfo);
    }

    public static void reportPlayTime(AdInfo adInfo, long playTime) {
        // Adds playTime to the AdInfo keys as a string, so 15000 is sent as "15000".
        Map<String, String> params = buildParams(adInfo);
        params.put("playTime", String.valueOf(playTime));
        ReportHandler.onEvent("ad_play_time", params);
    }

    public static void reportPlayDuration(AdInfo adInfo, long playTime) {
        reportPlayTime(adInfo, playTime);
    }

    public static void reportSkip(AdInfo adInfo) {
        report("ad_skip", adInfo);
    }

    public static void onAdSkip(AdInfo adInfo) {
        reportSkip(adInfo);
    }

    public static void onAdRender(AdInfo adInfo) {
        report("ad_render", adInfo);
    }

    public static void reportImpression(AdInfo adInfo) {
        report("ad_impression", adInfo);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("ad_video_complete", adInfo);
    }

    public static void reportRewardVerify(AdInfo adInfo) {
        report("ad_reward_verify", adInfo);
    }

    public static void reportNoShow(AdInfo adInfo, String source) {
        // The argument goes under noShowSource, so the AdInfo's own source key is kept and both
        // are sent. SspRewardHelper passes "ssp".
        Map<String, String> params = buildParams(adInfo);
        params.put("noShowSource", source);
        ReportHandler.onEvent("ad_no_show", params);
    }

    /**
     * The scene id goes under the id key. reportVideoError and onAdShowError do the same with a
     * unit id and a pos id.
     */
    public static void reportPlayError(String sceneId, String source, int code, String msg) {
        reportError("ad_play_error", sceneId, source, code, msg);
    }

    public static void reportVideoError(String unitId, String source, int code, String msg) {
        reportError("ad_video_error", unitId, source, code, msg);
    }

    public static void onAdShowError(String posId, String source, int code, String msg) {
        reportError("ad_show_error", posId, source, code, msg);
    }

    /**
     * Frees what an expired ad holds: a draw ad is destroyed, then released (release drops the
     * tt feed ad that destroy ends).
     */
    public static void release(Object ad) {
        // Anything else, null included, is left alone, because instanceof is false for null.
        if (ad instanceof UnionDrawVideoAd) {
            ((UnionDrawVideoAd) ad).destroy();
            ((UnionDrawVideoAd) ad).release();
        }
    }

    /**
     * Reports that a slot's reward cache ran dry, with the info of the ad that was last at its head.
     */
    public static void recycle(Object last) {
        // A null or non-reward argument still sends the event, with the empty map that buildParams
        // returns for null.
        report("ad_recycle", last instanceof UnionRewardVideoAd ? ((UnionRewardVideoAd) last).getAdInfo() : null);
    }
}
