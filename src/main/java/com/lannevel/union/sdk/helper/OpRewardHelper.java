/*
 * Shows an op reward ad by calling its own showAd directly.
 */
package com.lannevel.union.sdk.helper;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;

/**
 * Shows op reward ads.
 */
public final class OpRewardHelper {
    private OpRewardHelper() {
    }

    public static void show(RewardVideoAd ad) {
        ad.showAd();
    }
}
