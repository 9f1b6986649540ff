package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.Comparator;

/**
 * Orders union ads of any type by their AdInfo cpm, highest first.
 */
public final class ComparatorSort implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Double.compare(cpm(b), cpm(a));
    }

    private static double cpm(Object ad) {
        AdInfo info = null;
        if (ad instanceof UnionRewardVideoAd) {
            info = ((UnionRewardVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionFullScreenVideoAd) {
            info = ((UnionFullScreenVideoAd) ad).getAdInfo();
        } else if (ad instanceof UnionInteractionAd) {
            info = ((UnionInteractionAd) ad).getAdInfo();
        } else if (ad instanceof UnionSplashAd) {
            info = ((UnionSplashAd) ad).getAdInfo();
        } else if (ad instanceof UnionDrawVideoAd) {
            info = ((UnionDrawVideoAd) ad).getAdInfo();
        }
        return Double.parseDouble(info.cpm);
    }
}
