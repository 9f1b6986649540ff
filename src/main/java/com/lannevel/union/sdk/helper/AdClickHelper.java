package com.lannevel.union.sdk.helper;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * Hands a clicked app ad to install tracking.
 */
public final class AdClickHelper {
    private AdClickHelper() {
    }

    public static void handleClick(String packageName, AdInfo adInfo) {
        AdDownloadTracker.track(packageName, adInfo);
    }
}
