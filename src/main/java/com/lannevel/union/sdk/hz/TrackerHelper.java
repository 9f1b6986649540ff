/*
 * Reports an ad's show as the ad_track_show event. Its params hold only the adId key, which is
 * null when adId is null.
 */
package com.lannevel.union.sdk.hz;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the show tracking event of an ad.
 */
public final class TrackerHelper {
    private TrackerHelper() {
    }

    public static void trackShow(String adId) {
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        ReportHandler.onEvent("ad_track_show", params);
    }
}
