package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A full-screen video ad, handed to the caches by the app's loader.
 */
public interface UnionFullScreenVideoAd {
    AdInfo getAdInfo();

    boolean isValid();
}
