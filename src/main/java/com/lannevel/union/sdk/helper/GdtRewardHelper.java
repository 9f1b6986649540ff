/*
 * Hands gdt ads to their own show calls: the reward ad shows itself, and the splash ad shows
 * inside the container it is given.
 */
package com.lannevel.union.sdk.helper;

import android.view.ViewGroup;

import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * Shows gdt reward and splash ads.
 */
public final class GdtRewardHelper {
    private GdtRewardHelper() {
    }

    public static void show(RewardVideoAD ad, AdInfo adInfo) {
        ad.showAD();
    }

    public static void show(ViewGroup container, SplashAD ad, AdInfo adInfo) {
        ad.showAd(container);
    }
}
