package com.lannevel.union.sdk.helper;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdCacheUtil;

/**
 * Shows ssp reward ads; a missing or unready ad ends in the no-show report.
 */
public final class SspRewardHelper {
    private SspRewardHelper() {
    }

    public static void show(RewardVideoAd ad, AdInfo adInfo) {
        if (ad != null && ad.isReady()) {
            ad.show();
        } else {
            AdCacheUtil.reportNoShow(adInfo, "ssp");
        }
    }
}
