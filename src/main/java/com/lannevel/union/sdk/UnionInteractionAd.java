package com.lannevel.union.sdk;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * An interaction (interstitial) ad, handed to the caches by the app's loader.
 */
public interface UnionInteractionAd {
    AdInfo getAdInfo();

    boolean isValid();
}
