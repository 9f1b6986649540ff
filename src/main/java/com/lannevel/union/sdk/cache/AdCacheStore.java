/*
 * Keeps all ad caches in public static fields, so callers read and change them directly. Most are
 * maps from slot id to a list of ads of one kind: reward ads in several tiers, full-screen,
 * interaction, interstitial, feed, splash and draw. vivoTieredCache is one flat list, and the show
 * counters sit beside the caches. The singleton instance exists only for preloadDrawAdWf, which
 * checks the draw cache through AdCacheManager, takes an ad from the adx SDK and appends it to the
 * slot's list.
 */
package com.lannevel.union.sdk.cache;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad caches, keyed by slot id, that AdCacheManager queries and prunes, and the show history it
 * keeps.
 */
public final class AdCacheStore {
    private static final AdCacheStore INSTANCE = new AdCacheStore();

    /**
     * FeedDialogUtils reads this map to find the best valid reward ad, and removes the ad it shows
     * from every slot's list.
     */
    public static Map<Long, List<UnionRewardVideoAd>> rewardCache = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> highestSlotRewardCache = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> highTierRewardCache = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> biddingCache = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> newBiddingCache = new HashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> slotRewardCache = new HashMap<>();
    /**
     * Not keyed by slot: one list holds the ads of every slot.
     */
    public static List<UnionRewardVideoAd> vivoTieredCache = new ArrayList<>();
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new HashMap<>();
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenBiddingCache = new HashMap<>();
    public static Map<Long, List<UnionInteractionAd>> interactionCache = new HashMap<>();
    public static Map<Long, List<UnionInteractionAd>> interactionBiddingCache = new HashMap<>();
    public static Map<Long, List<UnionInteractionAd>> interstitialCache = new HashMap<>();
    public static Map<Long, List<UnionInteractionAd>> feedCache = new HashMap<>();
    public static Map<Long, List<UnionSplashAd>> splashCache = new HashMap<>();
    /**
     * Filled by preloadDrawAdWf. A slot's list is created when its first ad arrives.
     */
    public static Map<Long, List<UnionDrawVideoAd>> drawCache = new HashMap<>();

    /** The cpms of the latest shows, at most getShowCount() of them. */
    public static List<Double> showCpmList = new ArrayList<>();
    public static int showTimes;
    public static boolean isHighValueUser;

    private AdCacheStore() {
    }

    public static AdCacheStore getInstance() {
        return INSTANCE;
    }

    /**
     * Unless the slot already holds a valid draw ad, takes the slot's next draw ad from the adx SDK
     * and caches it.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        if (AdCacheManager.hasDrawBuff(slot.getSlotId())) {
            return;
        }
        LiquidDrawVideoAd ad = AdTool.getAdTool().loadDrawAd(slot.getSlotId());
        // A null from loadDrawAd means the adx SDK had nothing for this slot, and nothing is
        // cached.
        if (ad == null) {
            return;
        }
        AdInfo info = new AdInfo();
        // Only source is set, so every other field keeps its default (null strings, zero numbers,
        // false) and reports built from this info send null or "0" for them.
        info.source = "adx";
        List<UnionDrawVideoAd> list = drawCache.get(slot.getSlotId());
        // The new list is stored before the add, so later calls for the same slot append to this
        // same list.
        if (list == null) {
            list = new ArrayList<>();
            drawCache.put(slot.getSlotId(), list);
        }
        // The wrapper keeps the adx ad, its info and the slot it was requested for together.
        list.add(new DrawVideoAdImpl(ad, info, slot));
    }
}
