/*
 * Holds two public static maps from slot id to a list of interaction ads, one plain and one for
 * bidding. They have the same shape as AdCacheStore's interaction caches.
 */
package com.lannevel.union.sdk.store;

import com.lannevel.union.sdk.UnionInteractionAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner caches, keyed by slot id.
 */
public final class BannerCacheStore {
    public static Map<Long, List<UnionInteractionAd>> bannerCache = new HashMap<>();
    public static Map<Long, List<UnionInteractionAd>> bannerBiddingCache = new HashMap<>();

    private BannerCacheStore() {
    }
}
