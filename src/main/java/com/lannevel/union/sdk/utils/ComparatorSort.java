/*
 * Sorts ad objects by the cpm string in their AdInfo, highest first: cpm finds the AdInfo of each
 * of the three ad types, and compare reverses the usual argument order.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;

import java.util.Comparator;

/**
 * Orders reward, full-screen and interaction ads by their AdInfo cpm, highest first.
 */
public final class ComparatorSort implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        // b comes before a here, so cpm 5 against 8 gives a positive result and the 8 ad sorts
        // first.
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
        }
        // cpm must parse as a double, or Double.parseDouble throws NumberFormatException.
        return Double.parseDouble(info.cpm);
    }
}
