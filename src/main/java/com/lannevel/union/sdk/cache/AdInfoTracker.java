/*
 * Reports an ad's close as the ad_track_close event, with buildParams' keys, which is an empty map
 * for a null AdInfo.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdCacheUtil;

/**
 * Sends the close tracking event of an ad.
 */
public final class AdInfoTracker {
    private AdInfoTracker() {
    }

    public static void trackClose(AdInfo adInfo) {
        ReportHandler.onEvent("ad_track_close", AdCacheUtil.buildParams(adInfo));
    }
}
