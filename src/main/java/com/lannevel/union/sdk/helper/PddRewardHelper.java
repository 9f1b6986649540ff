/*
 * Shows a pdd reward ad by calling its own show method, with no other step.
 */
package com.lannevel.union.sdk.helper;

import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;

/**
 * Shows pdd reward ads.
 */
public final class PddRewardHelper {
    private PddRewardHelper() {
    }

    public static void show(RewardVideoAD ad) {
        ad.show();
    }
}
