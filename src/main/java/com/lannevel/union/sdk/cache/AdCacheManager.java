/*
 * Keeps the process-wide ad caches in AdCacheStore and BannerCacheStore in step: it prunes them,
 * reads them and marks their entries, where each cache maps a slot id to a list of loaded ads.
 * Most has…Buff checks walk a slot's list from the end, release and remove every entry whose
 * isValid() is false, and report whether any valid entry is left, so a check also edits the shared
 * list. The getMax… readers first prune and then take index 0 of each source. They sort those
 * heads with ComparatorSort and parse the cpm string of the first one, returning -1 when nothing
 * was found and in some readers -2 when entries existed but none survived. The handle…Cache
 * methods stamp AdInfo.flag on the first N entries of a bidding list, where N comes from server
 * settings, and most methods swallow exceptions and return their default.
 */
package com.lannevel.union.sdk.cache;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.store.BannerCacheStore;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdCacheManager {
    /**
     * Flag value written into AdInfo.flag for entries whose index falls inside the
     * server-configured count in handleBiddingCache, handleFullBiddingCache,
     * handleBannerBiddingCache, handleInterBiddingCache and handleFeedBiddingCache; these fields
     * are mutable statics, so reassigning one changes every later stamp and comparison.
     */
    public static int CACHED_FLAG = 1;
    /**
     * Flag written by handleNewBiddingCache on the first N newBiddingCache entries, and the value
     * handleBiddingCache looks for on biddingCache entries before reporting an "ad_bid_time_win"
     * event.
     */
    public static int BIDDING_FLAG = 2;
    /**
     * Flag given to every entry at or past the configured count by all the handle…Cache methods.
     */
    public static int UNCACHED_FLAG = 0;

    /**
     * 返回瀑布流中第一个cpm不高于缓存最高cpm的位置，没有则返回列表大小
     */
    public static int getHighOffset(long slotId, List<AdSetting.Data.As.Wf.So> soList) {
        // Starting at soList.size() means "no cut point" is returned when no waterfall entry
        // qualifies or when nothing is cached for the slot; an empty soList returns 0 without
        // touching the caches' cpm values.
        int highOffset = soList.size();
        try {
            // The highest-slot cache takes priority; the high-tier cache below is consulted only
            // when the highest-slot list for this slot is missing or empty, so both are never
            // combined.
            if (AdCacheStore.highestSlotRewardCache.size() > 0 && AdCacheStore.highestSlotRewardCache.containsKey(slotId) &&
                    AdCacheStore.highestSlotRewardCache.get(slotId) != null && AdCacheStore.highestSlotRewardCache.get(slotId).size() > 0) {
                // The head of the list is taken as the reference price; a non-numeric cpm string
                // throws here and lands in the outer catch, leaving highOffset at soList.size().
                double highCpm = Double.parseDouble(AdCacheStore.highestSlotRewardCache.get(slotId).get(0).getCpm());
                try {
                    // A failure anywhere in this bidding lookup is swallowed by the inner catch
                    // and only drops the bidding price, so highCpm stays the cached waterfall
                    // price.
                    boolean biddingJD = AdTool.getAdTool().getAdxManager().isBiddingJD();
                    double biddingCpm = 0.0;
                    // hasAnyBiddingRewardCache picks biddingCache or newBiddingCache according to
                    // the slot's bso list, but the reads below prefer biddingCache whenever it is
                    // non-empty and use newBiddingCache only otherwise; neither read checks
                    // isValid().
                    if (biddingJD && hasAnyBiddingRewardCache(slotId)) {
                        if (hasBiddingRewardCache(slotId)) {
                            biddingCpm = Double.parseDouble(AdCacheStore.biddingCache.get(slotId).get(0).getCpm());
                        } else if (hasNewBiddingBuff(slotId)) {
                            biddingCpm = Double.parseDouble(AdCacheStore.newBiddingCache.get(slotId).get(0).getCpm());
                        }
                    }
                    // The reference is the larger of the two prices, e.g. cached 30.0 and bidding
                    // 42.5 gives highCpm 42.5; a bidding price of 0.0 (no bidding cache) never
                    // lowers it.
                    if (biddingCpm > highCpm) {
                        highCpm = biddingCpm;
                    }
                } catch (Exception ignore) {
                }
                // Returns the first index whose cpm is not above highCpm; with soList cpms
                // "50","40","30" and highCpm 42.5 the loop stops at index 1, and with all cpms
                // above highCpm it leaves soList.size().
                for (int i = 0; i < soList.size(); i++) {
                    if (Double.parseDouble(soList.get(i).getCpm()) <= highCpm) {
                        BLogger.d("UAD_LOG", "highOffset=" + highOffset);
                        highOffset = i;
                        break;
                    }
                }
            } else if (AdCacheStore.highTierRewardCache.size() > 0 && AdCacheStore.highTierRewardCache.containsKey(slotId) &&
                    AdCacheStore.highTierRewardCache.get(slotId) != null && AdCacheStore.highTierRewardCache.get(slotId).size() > 0) {
                // High-tier fallback compares against the high-tier head only and ignores bidding
                // prices; e.g. head "25" and soList "40","20" gives index 1.
                for (int i = 0; i < soList.size(); i++) {
                    if (Double.parseDouble(soList.get(i).getCpm()) <= Double.parseDouble(AdCacheStore.highTierRewardCache.get(slotId).get(0).getCpm())) {
                        highOffset = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or lookup failure is logged and the offset computed so far is still
            // returned rather than an error.
            BLogger.e("UAD_LOG", "getHighOffset error:" + e.getMessage());
        }
        BLogger.d("UAD_LOG", "highOffset -->" + highOffset);
        return highOffset;
    }

    /**
     * Returns -1.0 when neither full-screen cache has a valid entry for the slot, and never -2.0,
     * so callers can treat any negative value as "nothing cached".
     */
    public static double getMaxFullScreenCpm(long slotId) {
        double maxCpm = -1.0;
        List<UnionFullScreenVideoAd> unionFullScreenVideoAdList = new ArrayList<>();

        try {
            // The has… call prunes invalid entries before get(0) is read, which is what guarantees
            // the head taken here passes isValid().
            if (hasFullScreenBuff(slotId)) {
                unionFullScreenVideoAdList.add(AdCacheStore.fullScreenCache.get(slotId).get(0));
            }

            if (hasFullScreenBiddingBuff(slotId)) {
                unionFullScreenVideoAdList.add(AdCacheStore.fullScreenBiddingCache.get(slotId).get(0));
            }

            if (unionFullScreenVideoAdList.size() > 0) {
                // At most two candidates are sorted; the value returned is whichever
                // ComparatorSort places first, and a failure in sorting or parsing is swallowed,
                // returning -1.0.
                Collections.sort(unionFullScreenVideoAdList, new ComparatorSort());
                BLogger.d("UAD_LOG", unionFullScreenVideoAdList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + unionFullScreenVideoAdList.get(0).getAdInfo().source + " cpm=" + unionFullScreenVideoAdList.get(0).getAdInfo().cpm + " unitId=" + unionFullScreenVideoAdList.get(0).getAdInfo().unitId);
                maxCpm = Double.parseDouble(unionFullScreenVideoAdList.get(0).getAdInfo().cpm);
            }
        } catch (Exception ignore) {
        }
        return maxCpm;
    }

    /**
     * Unlike the other getMax readers this one returns 0 as its "nothing cached" value and has no
     * try block, so a non-numeric cpm string or a failure inside the caches propagates to the
     * caller.
     */
    public static double getMaxVideoCpm(long slotId) {
        double maxCpm = 0;
        // hasInterstitialBuff prunes first; the extra checks after it also require a non-null
        // AdInfo on the head before its cpm is parsed.
        if (hasInterstitialBuff(slotId) &&
                AdCacheStore.interstitialCache.size() > 0 && AdCacheStore.interstitialCache.containsKey(slotId) &&
                AdCacheStore.interstitialCache.get(slotId) != null && AdCacheStore.interstitialCache.get(slotId).size() > 0 &&
                AdCacheStore.interstitialCache.get(slotId).get(0).getAdInfo() != null) {
            maxCpm = Double.parseDouble(AdCacheStore.interstitialCache.get(slotId).get(0).getAdInfo().cpm);
        }

        // The feed head replaces the interstitial value only when strictly larger, e.g.
        // interstitial "12.5" and feed "8" returns 12.5, while feed "15" returns 15.0.
        if (hasFeedBuff(slotId) &&
                AdCacheStore.feedCache.size() > 0 && AdCacheStore.feedCache.containsKey(slotId) &&
                AdCacheStore.feedCache.get(slotId) != null && AdCacheStore.feedCache.get(slotId).size() > 0 &&
                AdCacheStore.feedCache.get(slotId).get(0).getAdInfo() != null) {
            double feedMaxCpm = Double.parseDouble(AdCacheStore.feedCache.get(slotId).get(0).getAdInfo().cpm);
            if (feedMaxCpm > maxCpm) {
                maxCpm = feedMaxCpm;
            }
        }
        return maxCpm;
    }

    /**
     * Prunes BannerCacheStore.bannerCache for the slot and returns true when at least one valid
     * banner is left; an exception part-way returns false even if some entries were already
     * removed.
     */
    public static boolean hasBannerBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (BannerCacheStore.bannerCache.size() > 0 && BannerCacheStore.bannerCache.containsKey(slotId) && BannerCacheStore.bannerCache.get(slotId) != null &&
                BannerCacheStore.bannerCache.get(slotId).size() > 0) {

                // Walking from the last index down lets remove(i) run inside the loop without
                // shifting any index the loop has yet to visit.
                for (int i = BannerCacheStore.bannerCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (BannerCacheStore.bannerCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        // The ad is released through AdCacheUtil before it leaves the list,
                        // because after remove(i) this method holds no reference to it.
                        AdCacheUtil.release(BannerCacheStore.bannerCache.get(slotId).get(i));
                        BannerCacheStore.bannerCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Same prune-and-report pass as hasBannerBuff, applied to BannerCacheStore.bannerBiddingCache.
     */
    public static boolean hasBannerBiddingBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (BannerCacheStore.bannerBiddingCache.size() > 0 && BannerCacheStore.bannerBiddingCache.containsKey(slotId) && BannerCacheStore.bannerBiddingCache.get(slotId) != null
                    && BannerCacheStore.bannerBiddingCache.get(slotId).size() > 0) {

                for (int i = BannerCacheStore.bannerBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (BannerCacheStore.bannerBiddingCache.get(slotId).get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(BannerCacheStore.bannerBiddingCache.get(slotId).get(i));
                        BannerCacheStore.bannerBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Collects the valid head of up to six reward caches (this slot, the highest slot, the bidding
     * slot, the other slot, and this slot's new and old bidding lists), returns the parsed cpm of
     * the head ComparatorSort puts first, -2.0 when something was cached before pruning but none
     * survived, and -1.0 otherwise or on any exception.
     */
    public static double getMaxCachedCpm(long slotId) {
        double maxCpm = -1.0;

        List<UnionRewardVideoAd> rewardVideoAdList = new ArrayList<UnionRewardVideoAd>();
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // isHasBuf is computed before any has… call prunes, so it records whether entries
            // existed at all, valid or not; note it counts highestSlotRewardCache as present when
            // it holds any key, not only highSlotId.
            boolean isHasBuf = (AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId).size() > 0)
                    || AdCacheStore.highestSlotRewardCache.size() > 0
                    || (AdCacheStore.rewardCache.containsKey(biddingSlotId) && AdCacheStore.rewardCache.get(biddingSlotId).size() > 0)
                    || (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId).size() > 0)
                    || (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId).size() > 0)
                    || (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId).size() > 0) ;

            // Each has… call below removes invalid entries of its own source before that source's
            // head is read, so every head added to the list is valid.
            if (hasRewardBuff(slotId)) {
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(slotId).get(0));
            }

            // 高价 flow
            if (hasHighRewardBuff()) {
                // The high-price source is read from highestSlotRewardCache, while the bidding and
                // other-scene sources below are read from rewardCache under their own slot ids.
                rewardVideoAdList.add(AdCacheStore.highestSlotRewardCache.get(highSlotId).get(0));
            }

            // 竞价 flow
            if (hasBiddingRewardBuff()) {
                // hasBiddingRewardBuff and hasOtherSceneBuff return false for a negative slot id,
                // so an unset id never reaches these get(0) reads.
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(biddingSlotId).get(0));
            }

            // 06 场景 flow
            if (hasOtherSceneBuff()) {
                // The other-scene slot id comes from getOtherAdSlotId and is read from rewardCache
                // like the bidding source.
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(otherSlotId).get(0));
            }

            // hasThirdBiddingRewardBuff prunes both bidding lists together; each list is then
            // checked on its own because one may be empty while the other still holds a valid
            // head.
            if (hasThirdBiddingRewardBuff(slotId)) {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    rewardVideoAdList.add(AdCacheStore.newBiddingCache.get(slotId).get(0));
                }
                if (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    rewardVideoAdList.add(AdCacheStore.biddingCache.get(slotId).get(0));
                }
            }

            // The sorted list holds at most six heads; the cpm returned is the one ComparatorSort
            // places first, parsed from its AdInfo.
            if (rewardVideoAdList.size() > 0) {
                Collections.sort(rewardVideoAdList, new ComparatorSort());
                BLogger.d("UAD_LOG", rewardVideoAdList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + rewardVideoAdList.get(0).getAdInfo().source + " cpm=" + rewardVideoAdList.get(0).getAdInfo().cpm + " unitId=" + rewardVideoAdList.get(0).getAdInfo().unitId);
                return Double.parseDouble(rewardVideoAdList.get(0).getAdInfo().cpm);
            }
            // Example: rewardCache for the slot held one expired ad, so isHasBuf was true,
            // hasRewardBuff removed it, no candidate was collected, and -2.0 is returned instead
            // of -1.0.
            if (isHasBuf) {
                maxCpm = -2.0;
            }
        } catch (Exception ignore) {
        }
        return maxCpm;
    }

    /**
     * Prunes rewardCache for the slot and returns true if any valid ad is left; errors are logged
     * and return false.
     */
    public static boolean hasRewardBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.rewardCache.size() > 0 &&
                AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId) != null &&
                AdCacheStore.rewardCache.get(slotId).size() > 0) {
                // The original head is remembered before pruning so it can still be reached after
                // every entry has been removed.
                Object last = AdCacheStore.rewardCache.get(slotId).get(0);
                for (int i = AdCacheStore.rewardCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.rewardCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        // 释放掉无效的item
                        AdCacheUtil.release(AdCacheStore.rewardCache.get(slotId).get(i));
                        AdCacheStore.rewardCache.get(slotId).remove(i);
                    }
                }

                // Reached only when every entry was invalid, so the remembered head has already
                // been released and removed above and is now also handed to AdCacheUtil.recycle.
                if(!hasCache) {
                    AdCacheUtil.recycle(last);
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        return hasCache;
    }

    /**
     * Scans every slot's list in rewardCache, not one slot, and returns true when any ad has this
     * unitId and a scene accepted by wfIsBf; it neither checks isValid() nor prunes, so expired
     * ads still count.
     */
    public static boolean hasUnitIdBuff(String unitId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.rewardCache.size() > 0) {
                Iterator<Map.Entry<Long, List<UnionRewardVideoAd>>> iterator = AdCacheStore.rewardCache.entrySet().iterator();
                hasCache = false;
                while (iterator.hasNext()) {
                    Map.Entry<Long, List<UnionRewardVideoAd>> entry = iterator.next();
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            // A null unitId throws on equals, which is caught and makes the method
                            // return false.
                            if (unitId.equals(entry.getValue().get(i).getAdInfo().unitId)
                                    && AdTool.getAdTool().getAdxManager().wfIsBf(entry.getValue().get(i).getAdInfo().scene)) {
                                hasCache = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasBuff error:" + e.getMessage());
        }
        if (hasCache) {
            BLogger.d("UAD_LOG", unitId + "广告位已经存在缓存");
        }
        return hasCache;
    }

    /**
     * Returns true only when the chosen bidding list is non-empty and every entry fails isValid();
     * a missing or empty list returns false, and nothing is released or removed.
     */
    private static boolean isBiddingAllExpired(long slotId) {
        boolean isAllExpired = false;
        try {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            // An empty or null bso list selects the old biddingCache, otherwise newBiddingCache,
            // the same choice hasAnyBiddingRewardCache makes.
            if (bsoList == null || bsoList.size() == 0) {
                if (AdCacheStore.biddingCache.containsKey(slotId) &&
                        AdCacheStore.biddingCache.get(slotId) != null && AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    isAllExpired = true;
                    for (int i = AdCacheStore.biddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.biddingCache.get(slotId).get(i).isValid()) {
                            isAllExpired = false;
                        }
                    }
                }
            } else {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) &&
                        AdCacheStore.newBiddingCache.get(slotId) != null && AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    isAllExpired = true;
                    for (int i = AdCacheStore.newBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                        if (AdCacheStore.newBiddingCache.get(slotId).get(i).isValid()) {
                            isAllExpired = false;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return isAllExpired;
    }

    /**
     * Only the first non-empty list among the rewardCache lists for this slot, the highest slot
     * id, the other slot id and the bidding slot id is inspected; the result is true when that
     * list has no valid entry, and false when all four are empty.
     */
    private static boolean isAllBuffExpired(long slotId) {
        boolean isAllExpired = false;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

            // 先判断当前广告位的缓存
            if (AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId) != null &&
                    AdCacheStore.rewardCache.get(slotId).size() > 0) {
                // Any single valid entry flips the answer back to false, and the loop does not
                // stop early or remove anything.
                isAllExpired = true;
                for (int i = AdCacheStore.rewardCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(slotId).get(i).isValid()) {
                        isAllExpired = false;
                    }
                }
            } else if (AdCacheStore.rewardCache.containsKey(highSlotId) && AdCacheStore.rewardCache.get(highSlotId) != null &&
                    AdCacheStore.rewardCache.get(highSlotId).size() > 0) {
                isAllExpired = true;
                for (int i = AdCacheStore.rewardCache.get(highSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(highSlotId).get(i).isValid()) {
                        isAllExpired = false;
                    }
                }

            } else if (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null &&
                    AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                isAllExpired = true;
                for (int i = AdCacheStore.rewardCache.get(otherSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(otherSlotId).get(i).isValid()) {
                        isAllExpired = false;
                    }
                }
            } else if (AdCacheStore.rewardCache.containsKey(biddingSlotId) && AdCacheStore.rewardCache.get(biddingSlotId) != null &&
                    AdCacheStore.rewardCache.get(biddingSlotId).size() > 0) {
                isAllExpired = true;
                for (int i = AdCacheStore.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.rewardCache.get(biddingSlotId).get(i).isValid()) {
                        isAllExpired = false;
                    }
                }

            }
        } catch (Exception ignore) {
        }
        return isAllExpired;
    }

    /**
     * Prunes rewardCache under the bidding slot id and recycles the former head when nothing valid
     * remains, matching hasRewardBuff.
     */
    public static boolean hasBiddingRewardBuff() {
        boolean hasCache = false;
        try {
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            // A negative id means no bidding slot is configured; returning before the try leaves
            // the caches untouched.
            if(biddingSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardCache.size() > 0 &&
                    AdCacheStore.rewardCache.containsKey(biddingSlotId) && AdCacheStore.rewardCache.get(biddingSlotId) != null &&
                    AdCacheStore.rewardCache.get(biddingSlotId).size() > 0) {
                Object last = AdCacheStore.rewardCache.get(biddingSlotId).get(0);
                for (int i = AdCacheStore.rewardCache.get(biddingSlotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.rewardCache.get(biddingSlotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.rewardCache.get(biddingSlotId).get(i));
                        AdCacheStore.rewardCache.get(biddingSlotId).remove(i);
                    }
                }
                // As in hasRewardBuff, the head passed to recycle was already released and removed
                // because it failed isValid().
                if(!hasCache) {
                    AdCacheUtil.recycle(last);
                }
            }
        } catch (Exception ignore) {

        }

        if (hasCache) {
            BLogger.d("UAD_LOG", "竞价瀑布流存在缓存激励视频");
        }
        return hasCache;
    }

    /**
     * Same prune, recycle and report pass as hasBiddingRewardBuff, applied to
     * highestSlotRewardCache keyed by the highest slot id.
     */
    public static boolean hasHighRewardBuff() {
        boolean hasCache = false;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if(highSlotId < 0) {
                return false;
            }
            if (AdCacheStore.highestSlotRewardCache.size() > 0 && AdCacheStore.highestSlotRewardCache.containsKey(highSlotId) &&
                    AdCacheStore.highestSlotRewardCache.get(highSlotId) != null && AdCacheStore.highestSlotRewardCache.get(highSlotId).size() > 0) {
                Object last = AdCacheStore.highestSlotRewardCache.get(highSlotId).get(0);
                for (int i = AdCacheStore.highestSlotRewardCache.get(highSlotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.highestSlotRewardCache.get(highSlotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.highestSlotRewardCache.get(highSlotId).get(i));
                        AdCacheStore.highestSlotRewardCache.get(highSlotId).remove(i);
                    }
                }
                if(!hasCache) {
                    AdCacheUtil.recycle(last);
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasHighRewardBuff error:" + e.getMessage());
        }

        if (hasCache) {
            BLogger.d("UAD_LOG", "高价瀑布流存在缓存激励视频");
        }
        return hasCache;
    }

    /**
     * Same prune, recycle and report pass applied to rewardCache keyed by the other slot id.
     */
    public static boolean hasOtherSceneBuff() {
        boolean hasCache = false;
        try {
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if(otherSlotId < 0) {
                return false;
            }
            if (AdCacheStore.rewardCache.size() > 0 &&
                    AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null &&
                    AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                Object last = AdCacheStore.rewardCache.get(otherSlotId).get(0);
                for (int i = AdCacheStore.rewardCache.get(otherSlotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.rewardCache.get(otherSlotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.rewardCache.get(otherSlotId).get(i));
                        AdCacheStore.rewardCache.get(otherSlotId).remove(i);
                    }
                }
                if(!hasCache) {
                    AdCacheUtil.recycle(last);
                }
            }
        } catch (Exception ignore) {

        }

        if (hasCache) {
            BLogger.d("UAD_LOG", "06场景瀑布流存在缓存激励视频");
        }
        return hasCache;
    }

    /**
     * Returns -1.0 without reading any cache when the high-cpm reward switch is off, so no pruning
     * happens in that case.
     */
    public static double getMaxFullScreenOrCpm(long slotId) {
        double maxCpm = -1.0;
        try {
            if (!AdTool.getAdTool().getAdxManager().isGetHighCpmReward()) {
                maxCpm = -1.0;
                return maxCpm;
            }

            // 判断全屏激励视频缓存
            maxCpm = getMaxFullScreenCpm(slotId);
            // 如果没有缓存单再判断激励视频的缓存
            if (maxCpm < 0) {
                // The reward lookup runs only when no full-screen price was found, e.g.
                // full-screen -1.0 leads to getMaxCachedCpm, which may itself return -2.0; a
                // full-screen price of 0.0 is kept and the reward caches are not consulted.
                maxCpm = getMaxCachedCpm(slotId);
            }
        } catch (Exception ignore) {
        }
        return maxCpm;
    }

    /**
     * Returns the cpm of the first head after sorting the valid interaction and
     * interaction-bidding heads, -2.0 when this call removed expired entries and none remain, and
     * -1.0 when nothing was cached, the insert switch is off, or an exception occurs.
     */
    public static double getMaxInteractionCpm(long slotId) {
        double maxCpm = -1.0;
        try {
            // Off switch returns before any pruning, so expired entries stay in the caches in that
            // case.
            if(!AdTool.getAdTool().getAdxManager().isGetHighCpmInsert()) {
                maxCpm = -1.0;
                return maxCpm;
            }

            // Pruning is done inline here rather than through hasInteractionBuff so that
            // removedExpired can record whether anything was removed.
            List<UnionInteractionAd> interactionAdList = new ArrayList<>();
            // 是否清除过失效的缓存
            boolean removedExpired = false;

            if (AdCacheStore.interactionCache.size() > 0 && AdCacheStore.interactionCache.containsKey(slotId) &&
                    AdCacheStore.interactionCache.get(slotId) != null && AdCacheStore.interactionCache.get(slotId).size() > 0) {
                boolean hasCache = false;
                for (int i = AdCacheStore.interactionCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.interactionCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.interactionCache.get(slotId).get(i));
                        AdCacheStore.interactionCache.get(slotId).remove(i);
                        // Unlike getMaxCachedCpm, -2.0 here depends on entries removed during this
                        // call; lists that were already empty before the call give -1.0.
                        removedExpired = true;
                    }
                }
                // Pruning has run to completion, so index 0 is a valid entry whenever hasCache is
                // true.
                if (hasCache) {
                    interactionAdList.add(AdCacheStore.interactionCache.get(slotId).get(0));
                }
            }

            if (AdCacheStore.interactionBiddingCache.size() > 0 && AdCacheStore.interactionBiddingCache.containsKey(slotId) &&
                    AdCacheStore.interactionBiddingCache.get(slotId) != null && AdCacheStore.interactionBiddingCache.get(slotId).size() > 0) {
                boolean hasCache = false;
                for (int i = AdCacheStore.interactionBiddingCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.interactionBiddingCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.interactionBiddingCache.get(slotId).get(i));
                        AdCacheStore.interactionBiddingCache.get(slotId).remove(i);
                        removedExpired = true;
                    }
                }
                if (hasCache) {
                    interactionAdList.add(AdCacheStore.interactionBiddingCache.get(slotId).get(0));
                }
            }

            // Example: interaction head "18" and bidding head "22" are both added, and the result
            // is the parsed cpm of whichever ComparatorSort puts first.
            if (interactionAdList.size() > 0) {
                Collections.sort(interactionAdList, new ComparatorSort());
                BLogger.d("UAD_LOG", interactionAdList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + interactionAdList.get(0).getAdInfo().source + " cpm=" + interactionAdList.get(0).getAdInfo().cpm + " unitId=" + interactionAdList.get(0).getAdInfo().unitId);
                maxCpm = Double.parseDouble(interactionAdList.get(0).getAdInfo().cpm);
            } else if(removedExpired) {
                // Example: interactionCache held two expired ads and the bidding list was empty;
                // both were released and removed, the list stayed empty, and -2.0 is returned.
                maxCpm = -2.0;
            }
        } catch (Exception ignore) {
        }
        return maxCpm;
    }

    /**
     * Prune-and-report pass over interactionCache for the slot; returns false on any exception.
     */
    public static boolean hasInteractionBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.interactionCache.size() > 0 &&
                AdCacheStore.interactionCache.containsKey(slotId) && AdCacheStore.interactionCache.get(slotId) != null &&
                AdCacheStore.interactionCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.interactionCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.interactionCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.interactionCache.get(slotId).get(i));
                        AdCacheStore.interactionCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * Same prune-and-report pass over interactionBiddingCache for the slot.
     */
    public static boolean hasInteractionBiddingBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.interactionBiddingCache.size() > 0 &&
                    AdCacheStore.interactionBiddingCache.containsKey(slotId) && AdCacheStore.interactionBiddingCache.get(slotId) != null &&
                    AdCacheStore.interactionBiddingCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.interactionBiddingCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.interactionBiddingCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.interactionBiddingCache.get(slotId).get(i));
                        AdCacheStore.interactionBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * Same prune-and-report pass over interstitialCache; getMaxVideoCpm relies on it to remove
     * expired ads before reading the head.
     */
    public static boolean hasInterstitialBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.interstitialCache.size() > 0 &&
                    AdCacheStore.interstitialCache.containsKey(slotId) && AdCacheStore.interstitialCache.get(slotId) != null &&
                    AdCacheStore.interstitialCache.get(slotId).size() > 0) {
                for (int i = AdCacheStore.interstitialCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.interstitialCache.get(slotId).get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.interstitialCache.get(slotId).get(i));
                        AdCacheStore.interstitialCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {

        }
        return hasCache;
    }

    /**
     * Same prune-and-report pass over feedCache; getMaxVideoCpm relies on it to remove expired ads
     * before reading the head.
     */
    public static boolean hasFeedBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.feedCache.size() > 0 && AdCacheStore.feedCache.containsKey(slotId) && AdCacheStore.feedCache.get(slotId) != null &&
                AdCacheStore.feedCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.feedCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.feedCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.feedCache.get(slotId).get(i));
                        AdCacheStore.feedCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Presence check only: true when newBiddingCache holds a non-empty list for the slot, with no
     * isValid() test and no pruning.
     */
    private static boolean hasNewBiddingBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.newBiddingCache.size() > 0 &&
                    AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null &&
                    AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                hasCache = true;
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * Presence check on biddingCache, with no isValid() test and no pruning, used by getHighOffset
     * to choose which bidding head to read.
     */
    private static boolean hasBiddingRewardCache(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.biddingCache.size() > 0 &&
                    AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null &&
                    AdCacheStore.biddingCache.get(slotId).size() > 0) {
                hasCache = true;
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * True when any of the four rewardCache lists (this slot, highest, other, bidding ids) is
     * non-empty, counting expired entries; it stops at the first hit and changes nothing.
     */
    private static boolean hasAnyCachedRewardBuff(long slotId) {
        boolean hasAny = false;
        try {
            long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (AdCacheStore.rewardCache.containsKey(slotId) && AdCacheStore.rewardCache.get(slotId) != null &&
                    AdCacheStore.rewardCache.get(slotId).size() > 0) {
                hasAny = true;
            } else if (AdCacheStore.rewardCache.containsKey(highSlotId) && AdCacheStore.rewardCache.get(highSlotId) != null &&
                    AdCacheStore.rewardCache.get(highSlotId).size() > 0) {
                hasAny = true;
            } else if (AdCacheStore.rewardCache.containsKey(otherSlotId) && AdCacheStore.rewardCache.get(otherSlotId) != null &&
                    AdCacheStore.rewardCache.get(otherSlotId).size() > 0) {
                hasAny = true;
            } else if (AdCacheStore.rewardCache.containsKey(biddingSlotId) && AdCacheStore.rewardCache.get(biddingSlotId) != null &&
                    AdCacheStore.rewardCache.get(biddingSlotId).size() > 0) {
                hasAny = true;
            }
        } catch (Exception ignore) {
        }
        return hasAny;
    }

    /**
     * Presence check on whichever bidding list the slot's bso list selects, counting expired
     * entries; any exception, including one from getBsoListNew, yields false.
     */
    public static boolean hasAnyBiddingRewardCache(long slotId) {
        boolean hasAny = false;
        try {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
            // Null or empty bso configuration means the old biddingCache is the one in use for
            // this slot.
            if (bsoList == null || bsoList.size() == 0) {
                if (AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null &&
                        AdCacheStore.biddingCache.get(slotId).size() > 0) {
                    hasAny = true;
                }
            } else {
                if (AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null &&
                        AdCacheStore.newBiddingCache.get(slotId).size() > 0) {
                    hasAny = true;
                }
            }
        } catch (Exception ignore) {
        }
        return hasAny;
    }

    /**
     * Prunes both biddingCache and newBiddingCache for the slot in one call and returns true if
     * either still has a valid entry; unlike hasRewardBuff it does not recycle a former head.
     */
    public static boolean hasThirdBiddingRewardBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.biddingCache.size() > 0 &&
                    AdCacheStore.biddingCache.containsKey(slotId) && AdCacheStore.biddingCache.get(slotId) != null &&
                    AdCacheStore.biddingCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.biddingCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.biddingCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.biddingCache.get(slotId).get(i));
                        AdCacheStore.biddingCache.get(slotId).remove(i);
                    }
                }
            }

            // The second list is pruned even when the first already produced a valid entry, so
            // both lists are always cleaned together.
            if (AdCacheStore.newBiddingCache.size() > 0 &&
                    AdCacheStore.newBiddingCache.containsKey(slotId) && AdCacheStore.newBiddingCache.get(slotId) != null &&
                    AdCacheStore.newBiddingCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.newBiddingCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.newBiddingCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.newBiddingCache.get(slotId).get(i));
                        AdCacheStore.newBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("UAD", "hasThridBiddingRewardBuff error:" + e.getMessage());
        }

        return hasCache;
    }

    /**
     * Prunes fullScreenCache under the bidding slot id, not under a caller-given slot.
     */
    public static boolean hasBiddingFullScreenBuff() {
        boolean hasCache = false;
        // The id is read outside the try, so a failure while fetching it propagates to the caller
        // instead of returning false.
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if(biddingSlotId < 0) {
            return false;
        }
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 &&
                    AdCacheStore.fullScreenCache.containsKey(biddingSlotId) && AdCacheStore.fullScreenCache.get(biddingSlotId) != null &&
                    AdCacheStore.fullScreenCache.get(biddingSlotId).size() > 0) {
                for (int i = AdCacheStore.fullScreenCache.get(biddingSlotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.fullScreenCache.get(biddingSlotId).get(i).isValid()){
                        hasCache = true;
                        // Logged once per valid entry, so a list with three valid ads writes the
                        // line three times.
                        BLogger.d("UAD_LOG", "竞价瀑布流存在缓存全屏视频");
                    } else {
                        AdCacheUtil.release(AdCacheStore.fullScreenCache.get(biddingSlotId).get(i));
                        AdCacheStore.fullScreenCache.get(biddingSlotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Prune-and-report pass over fullScreenCache for the slot; getMaxFullScreenCpm calls it before
     * reading the head.
     */
    public static boolean hasFullScreenBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.fullScreenCache.size() > 0 &&
                    AdCacheStore.fullScreenCache.containsKey(slotId) && AdCacheStore.fullScreenCache.get(slotId) != null &&
                    AdCacheStore.fullScreenCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.fullScreenCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.fullScreenCache.get(slotId).get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.fullScreenCache.get(slotId).get(i));
                        AdCacheStore.fullScreenCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Prune-and-report pass over fullScreenBiddingCache for the slot; getMaxFullScreenCpm calls it
     * before reading the head.
     */
    public static boolean hasFullScreenBiddingBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.fullScreenBiddingCache.size() > 0 &&
                    AdCacheStore.fullScreenBiddingCache.containsKey(slotId) && AdCacheStore.fullScreenBiddingCache.get(slotId) != null &&
                    AdCacheStore.fullScreenBiddingCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.fullScreenBiddingCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.fullScreenBiddingCache.get(slotId).get(i));
                        AdCacheStore.fullScreenBiddingCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }

        return hasCache;
    }

    /**
     * Prune-and-report pass over slotRewardCache keyed by the slot's id; a null slot with an empty
     * cache returns false without being dereferenced, and otherwise the resulting exception also
     * yields false.
     */
    public static boolean hasSlotBuff(UnionAdSlot slot) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.slotRewardCache.size() > 0 &&
                AdCacheStore.slotRewardCache.containsKey(slot.getSlotId()) && AdCacheStore.slotRewardCache.get(slot.getSlotId()) != null &&
                AdCacheStore.slotRewardCache.get(slot.getSlotId()).size() > 0) {

                for (int i = AdCacheStore.slotRewardCache.get(slot.getSlotId()).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.slotRewardCache.get(slot.getSlotId()).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.slotRewardCache.get(slot.getSlotId()).get(i));
                        AdCacheStore.slotRewardCache.get(slot.getSlotId()).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * Prune-and-report pass over splashCache for the slot.
     */
    public static boolean hasSplashBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.splashCache.size() > 0 &&
                AdCacheStore.splashCache.containsKey(slotId) && AdCacheStore.splashCache.get(slotId) != null &&
                AdCacheStore.splashCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.splashCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.splashCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.splashCache.get(slotId).get(i));
                        AdCacheStore.splashCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * Prune-and-report pass over drawCache for the slot.
     */
    public static boolean hasDrawBuff(long slotId) {
        boolean hasCache = false;
        try {
            if (AdCacheStore.drawCache.size() > 0 &&
                    AdCacheStore.drawCache.containsKey(slotId) && AdCacheStore.drawCache.get(slotId) != null &&
                    AdCacheStore.drawCache.get(slotId).size() > 0) {

                for (int i = AdCacheStore.drawCache.get(slotId).size() - 1; i >= 0; i --) {
                    if (AdCacheStore.drawCache.get(slotId).get(i).isValid()){
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.drawCache.get(slotId).get(i));
                        AdCacheStore.drawCache.get(slotId).remove(i);
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return hasCache;
    }

    /**
     * 根据cpm更新高价值用户标记，并判断是否还需要进行高价请求
     */
    public static boolean checkHighValueUser(String cpm) {
        // Returns false without touching the preference when no highest slot is configured.
        boolean hasCache = false;
        long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if(highSlotId < 0) {
            return hasCache;
        }

        // 判断是否设置为高价值用户
        long hmpc = AdTool.getAdTool().getAdxManager().getHmpc();
        // The stored flag is only ever set to true here, never cleared, so once one cpm reaches
        // hmpc the device stays marked in later calls and runs; e.g. hmpc 100 with cpm "120" sets
        // it. A non-numeric cpm throws out of this method, since there is no try block.
        if (Double.parseDouble(cpm) >= hmpc) {
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser", true);
        }

        // The field is refreshed from the stored preference rather than from this call's cpm, so a
        // previously stored true keeps it true even for a low cpm.
        AdCacheStore.isHighValueUser = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false);
        BLogger.d("UAD_FIVE", "该设备是否是高价值设置 isHUser -->" + AdCacheStore.isHighValueUser);

        // 不是高价值用户不用继续
        if (!AdCacheStore.isHighValueUser) {
            // Non-high-value devices always get false.
            return hasCache;
        }

        // 判断缓存单是否符合
        if (!(AdCacheStore.highestSlotRewardCache.containsKey(highSlotId) &&
                AdCacheStore.highestSlotRewardCache.get(highSlotId) != null &&
                AdCacheStore.highestSlotRewardCache.get(highSlotId).size() > 1)) {
            // Returns true only when neither the highest-slot nor the high-tier list for the
            // highest slot holds more than one entry, e.g. sizes 1 and 0 give true, while 2 in
            // either list gives false.
            if (!(AdCacheStore.highTierRewardCache.containsKey(highSlotId) &&
                AdCacheStore.highTierRewardCache.get(highSlotId) != null &&
                AdCacheStore.highTierRewardCache.get(highSlotId).size() > 1)) {
                // hasCache here signals that another high-price request may be made, not that a
                // cache exists.
                hasCache = true;
            } else {
                BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
                return hasCache;
            }
        } else {
            BLogger.d("UAD_FIVE", "高价瀑布流缓存size>1,不再进行高价请求");
            return hasCache;
        }
        return hasCache;
    }

    /**
     * Keeps AdCacheStore.showCpmList as a rolling window of the most recent shown cpm values,
     * sized by the server show count.
     */
    public static void handleShowCpmList(String cpm) {
        try {
            // The counter rises on every call, even when showCount is zero or negative and nothing
            // is recorded.
            AdCacheStore.showTimes++;
            int showCount = AdTool.getAdTool().getAdxManager().getShowCount();
            // A show count of zero or less disables recording entirely, while showTimes keeps
            // counting.
            if (showCount <= 0) {
                return;
            }
            // Example with showCount 3: cpms 10, 20, 30 are appended as [10.0, 20.0, 30.0]; the
            // fourth call with 40 drops the oldest, giving [20.0, 30.0, 40.0], and from then on
            // each call removes one and adds one.
            if (AdCacheStore.showTimes <= showCount) {
                AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
                BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmList:" + AdCacheStore.showCpmList.toString());
                return;
            }
            // 超过展示次数后移除最早的cpm
            AdCacheStore.showCpmList.remove(0);
            AdCacheStore.showCpmList.add(Double.parseDouble(cpm));
            BLogger.d("UAD_MOVE_LOG", "handleShowCpmList showCpmListN+1次后:" + AdCacheStore.showCpmList.toString());
        } catch (Exception e) {
            BLogger.e("UAD_MOVE_LOG", "handleShowCpmList showCpmList error:" + e.getMessage());
        }
    }

    /**
     * Stamps biddingCache for the slot: the first N entries get CACHED_FLAG, the rest
     * UNCACHED_FLAG, where N is getBiddingCacheSize().
     */
    public static void handleBiddingCache(long slotId) {
        try {
            int cacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // The log reads the list size before anything else, so a slot with no biddingCache
            // list throws here and is only logged.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + cacheSize + " 实际bidding缓存大小=" + AdCacheStore.biddingCache.get(slotId).size());
            // A non-positive configured size returns before any flag is changed, leaving the
            // previous flags in place.
            if (cacheSize <= 0) {
                return;
            }
            // Example with N 2 and flags [2, 0, 2]: index 0 reports a bid-time win, then the flags
            // become [1, 1, 0]; index 2 had BIDDING_FLAG but lies past N, so it is not reported.
            for (int i = 0; i < AdCacheStore.biddingCache.get(slotId).size(); i++) {
                if( i < cacheSize) {
                    // Only entries still carrying BIDDING_FLAG from handleNewBiddingCache are
                    // reported, and the stamp below means a second call on the same list reports
                    // nothing for them.
                    if (AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().flag == BIDDING_FLAG) {
                        AdInfo adInfo = AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo();
                        try {
                            BLogger.d("UAD_BIDDING_CACHE_LOG", "biddingTimeWin：cpm=" + adInfo.cpm);
                            // A reporting failure is swallowed so it cannot stop the flag from
                            // being stamped on this entry.
                            ReportHandler.onEvent("ad_bid_time_win", AdCacheUtil.buildReportParams(adInfo));
                        } catch (Exception ignore) {

                        }
                    }
                    //小于服务器数量标记为前N个已缓存，大于服务器数量标记为前N个未缓存
                    AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().flag = CACHED_FLAG;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().unitId + " source:" + AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().source);
                } else {
                    // Entries past the configured size are not reported, whatever flag they
                    // carried.
                    AdCacheStore.biddingCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Stamps newBiddingCache for the slot using getNewBiddingCacheSize(); a missing list throws in
     * the log line and is only logged, and a non-positive size leaves flags unchanged.
     */
    public static void handleNewBiddingCache(long slotId) {
        try {
            int cacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "处理定时bidding缓存，服务器配置bidding缓存大小=" + cacheSize + " 实际定时bidding缓存大小=" + AdCacheStore.newBiddingCache.get(slotId).size());
            if (cacheSize <= 0) {
                return;
            }
            // Example with size 2 over four entries: flags become [2, 2, 0, 0], so the first two
            // carry BIDDING_FLAG.
            for (int i = 0; i < AdCacheStore.newBiddingCache.get(slotId).size(); i++) {
                if( i < cacheSize) {
                    // 前N个标记为定时bidding缓存，其余标记为未缓存
                    AdCacheStore.newBiddingCache.get(slotId).get(i).getAdInfo().flag = BIDDING_FLAG;
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "标记缓存位置pos=" + i + " cpm=" + AdCacheStore.newBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheStore.newBiddingCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    AdCacheStore.newBiddingCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Stamps fullScreenBiddingCache for the slot with CACHED_FLAG or UNCACHED_FLAG, without
     * reporting any win.
     */
    public static void handleFullBiddingCache(long slotId) {
        try {
            // Uses the same configured size as the reward bidding list, getBiddingCacheSize(), not
            // a full-screen-specific setting.
            int cacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            BLogger.d("UAD_FULL_LOG", "处理bidding缓存，服务器配置bidding缓存大小=" + cacheSize + " 实际bidding缓存大小=" + AdCacheStore.fullScreenBiddingCache.get(slotId).size());
            if (cacheSize <= 0) {
                return;
            }
            for (int i = 0; i < AdCacheStore.fullScreenBiddingCache.get(slotId).size(); i++) {
                if( i < cacheSize) {
                    //小于服务器数量标记为前N个已缓存，大于服务器数量标记为前N个未缓存
                    AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().flag = CACHED_FLAG;
                    BLogger.d("UAD_FULL_LOG", "标记缓存位置pos=" + i + " cpm=" + AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().cpm + " unitId=" + AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().unitId);
                } else {
                    AdCacheStore.fullScreenBiddingCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_FULL_LOG", "handleFullBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Stamps BannerCacheStore.bannerBiddingCache for the slot using getBannerBiddingCacheSize(); a
     * missing list throws before any stamp and is logged.
     */
    public static void handleBannerBiddingCache(long slotId) {
        try {
            int cacheSize = AdTool.getAdTool().getAdxManager().getBannerBiddingCacheSize();
            // The size is captured once before the loop and used as its bound, so the list must
            // not change length while it is being stamped.
            int bannerBiddingCacheSize = BannerCacheStore.bannerBiddingCache.get(slotId).size();
            BLogger.d("UAD_BANNER_LOG", "处理banner bidding缓存，服务器配置banner bidding缓存大小=" + cacheSize + " 实际Banner bidding缓存大小：" + bannerBiddingCacheSize);
            if (cacheSize <= 0) {
                return;
            }
            for (int i = 0; i < bannerBiddingCacheSize; i++) {
                if (i < cacheSize) {
                    BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag = CACHED_FLAG;
                    BLogger.d("UAD_BANNER_LOG", "标记banner bidding缓存位置pos:" + i + " cpm:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                    BLogger.d("UAD_BANNER_LOG", "非标记banner bidding缓存位置pos:" + i + " cpm:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + BannerCacheStore.bannerBiddingCache.get(slotId).get(i).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BANNER_LOG", "handleBannerBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Stamps interactionBiddingCache for the slot using getInterBiddingCacheSize(), with the same
     * first-N rule; e.g. size 1 over three entries gives [1, 0, 0].
     */
    public static void handleInterBiddingCache(long slotId) {
        try {
            int cacheSize = AdTool.getAdTool().getAdxManager().getInterBiddingCacheSize();
            int interactionCacheSize = AdCacheStore.interactionBiddingCache.get(slotId).size();
            BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne 处理bidding缓存，服务器配置bidding缓存大小=" + cacheSize + " 实际插屏bidding缓存大小：" + interactionCacheSize);
            if (cacheSize <= 0) {
                return;
            }
            for (int i = 0; i < interactionCacheSize; i++) {
                if (i < cacheSize) {
                    AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().flag = CACHED_FLAG;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：标记插屏bidding缓存位置pos:" + i + " cpm:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                    BLogger.d("UAD_CP_LOG", "InteractionAdCacheOne：非标记插屏bidding缓存位置pos:" + i + " cpm:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().unitId + " Wf_switch:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().wfSwitch + " flag:" + AdCacheStore.interactionBiddingCache.get(slotId).get(i).getAdInfo().flag);
                }

            }
        } catch (Exception e) {
            BLogger.e("UAD_CP_LOG", "handleInterBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Stamps the plain feedCache list for the slot, using getFeedBiddingCacheSize() as N; errors
     * are logged at debug level.
     */
    public static void handleFeedBiddingCache(long slotId) {
        try {
            int cacheSize = AdTool.getAdTool().getAdxManager().getFeedBiddingCacheSize();
            // The length is read once up front and bounds the loop, and a slot with no feed list
            // throws here and is only logged.
            int cachedSize = AdCacheStore.feedCache.get(slotId).size();
            BLogger.d("UAD_FEED_LOG", "feedCache1 处理feed bid缓存，服务器下发bid缓存大小：" + cacheSize + " 实际bid大小：" + cachedSize);
            if (cacheSize <= 0) {
                return;
            }

            for (int i = 0; i < cachedSize; i++) {
                if( i < cacheSize) {
                    AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().flag = CACHED_FLAG;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记前N缓存位置：" + i + " cpm:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().flag);
                } else {
                    AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().flag = UNCACHED_FLAG;
                    BLogger.d("UAD_FEED_LOG", "feedCache1 标记非缓存位置：" + i + " cpm:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().cpm + " source:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().source + " unitId:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().unitId + " flag:" + AdCacheStore.feedCache.get(slotId).get(i).getAdInfo().flag);
                }
            }
        } catch (Exception e) {
            BLogger.d("UAD_FEED_LOG", "feedCache1 handleFeedBiddingCache error:" + e.getMessage());
        }
    }

    /**
     * Prunes AdCacheStore's flat tiered list, which is not keyed by slot, and recycles the former
     * head when nothing valid remains.
     */
    public static boolean hasVivoTieredBuff() {
        boolean hasCache = false;
        try {
            // The other slot id only gates the check; a negative value returns false without
            // pruning, although the list itself is never looked up by that id.
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if(otherSlotId < 0) {
                return false;
            }
            // Same reverse-order pruning as the keyed caches: release each invalid entry, then
            // remove it by index.
            if (AdCacheStore.vivoTieredCache.size() > 0) {
                Object last = AdCacheStore.vivoTieredCache.get(0);
                for (int i = AdCacheStore.vivoTieredCache.size() - 1; i >= 0; i--) {
                    if (AdCacheStore.vivoTieredCache.get(i).isValid()) {
                        hasCache = true;
                    } else {
                        AdCacheUtil.release(AdCacheStore.vivoTieredCache.get(i));
                        AdCacheStore.vivoTieredCache.remove(i);
                    }
                }
                // As in hasRewardBuff, the head passed to recycle was already released and
                // removed, because no valid entry was found.
                if (!hasCache) {
                    AdCacheUtil.recycle(last);
                }
            }
        } catch (Exception ignore) {
        }

        if (hasCache) {
            BLogger.d("UAD_LOG", "vivo多阶目标价瀑布流缓存");
        }

        return hasCache;
    }

    /**
     * 获取各广告位激励视频缓存的最大cpm
     * @return
     */
    public static double getMaxCpmAcrossSlots() {
        // The result is the largest getMaxCachedCpm value across the configured slot ids, -1.0 for
        // an empty list; there is no try, so a failure fetching the list propagates.
        double maxCpm = -1.0;
        List<Long> slotIdBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
        for (int i = 0; i < slotIdBuff.size(); i ++) {
            // Each call prunes that slot's caches; since -2.0 is greater than -1.0, results of
            // -1.0, -2.0 and 15.5 give 15.5, while -1.0 and -2.0 alone give -2.0.
            double tmpCpm = getMaxCachedCpm(slotIdBuff.get(i));
            if (tmpCpm > maxCpm) {
                maxCpm = tmpCpm;
            }
        }
        return maxCpm;
    }

    /**
     * 根据bidding缓存与激励视频缓存的状态返回缓存档位
     */
    public static String getBuffTier(long slotId) {
        // The empty string is both the default and the result of any exception or unmatched case.
        String tier = "";
        try {
            // Tier "1" means the slot's selected bidding list is empty and all four rewardCache
            // lists checked by hasAnyCachedRewardBuff are empty; expired entries count as present,
            // since neither check tests validity.
            if (!AdCacheManager.hasAnyBiddingRewardCache(slotId) && !AdCacheManager.hasAnyCachedRewardBuff(slotId)) {
                tier = "1";
            } else {
                // Tier "2" needs both a non-empty selected bidding list with no valid entry and a
                // first non-empty reward list with no valid entry; neither check prunes.
                if (AdCacheManager.isBiddingAllExpired(slotId) && AdCacheManager.isAllBuffExpired(slotId)) {
                    tier = "2";
                } else {
                    // Tier "3" applies only when bidding entries exist, no reward entries exist,
                    // and the slot uses the old biddingCache (empty bso list); with a non-empty
                    // bso list this branch leaves the tier empty.
                    if (AdCacheManager.hasAnyBiddingRewardCache(slotId) && !AdCacheManager.hasAnyCachedRewardBuff(slotId)) {
                        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew(slotId);
                        // An empty or null bso list is what makes biddingCache the relevant
                        // source, so its head is read below.
                        if (bsoList == null || bsoList.size() == 0) {
                            double tierCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                            double adCpm = Double.parseDouble(AdCacheStore.biddingCache.get(slotId).get(0).getCpm());

                            // Example: average cpm 30 with a bidding head of "25" gives "3", a
                            // head of "40" gives "", and an average of 0 always gives "" whatever
                            // the head.
                            if (adCpm <= tierCpm && tierCpm > 0) {
                                tier = "3";
                            } else {
                                tier = "";
                            }
                        }
                    } else {
                        tier = "";
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return tier;
    }

    /**
     * 从各激励视频缓存中取cpm最高的广告信息
     */
    public static AdInfo getBestCachedAdInfo(long slotId) {
        // Returns the AdInfo of the head ComparatorSort places first among up to six sources, or
        // null when nothing qualifies or any exception occurs.
        List<UnionRewardVideoAd> rewardVideoAdList = new ArrayList<UnionRewardVideoAd>();
        try {
            // 原有缓存
            if (AdCacheStore.rewardCache.get(slotId) != null && AdCacheStore.rewardCache.get(slotId).size() > 0
                    && AdCacheStore.rewardCache.get(slotId).get(0).isValid()) {
                // This slot's reward list and the two bidding lists below are not pruned; only
                // their head's isValid() is tested, so a valid ad further down is skipped when the
                // head has expired.
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(slotId).get(0));
            }

            // 高价 flow
            if (hasHighRewardBuff()) {
                // hasHighRewardBuff has already confirmed and pruned this id's list, so get(0)
                // here reads a valid entry.
                long highSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                rewardVideoAdList.add(AdCacheStore.highestSlotRewardCache.get(highSlotId).get(0));
            }

            // 竞价 flow
            if (hasBiddingRewardBuff()) {
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(biddingSlotId).get(0));
            }

            // 06 场景 flow
            if (hasOtherSceneBuff()) {
                long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                rewardVideoAdList.add(AdCacheStore.rewardCache.get(otherSlotId).get(0));
            }

            // 新的定时bidding
            if (AdCacheStore.newBiddingCache.size() > 0 && AdCacheStore.newBiddingCache.get(slotId) != null
                    && AdCacheStore.newBiddingCache.get(slotId).size() > 0 && AdCacheStore.newBiddingCache.get(slotId).get(0).isValid()) {
                // Both new and old bidding heads are added when valid, regardless of which one the
                // bso list selects elsewhere.
                rewardVideoAdList.add(AdCacheStore.newBiddingCache.get(slotId).get(0));
            }

            // 老的定时bidding
            if (AdCacheStore.biddingCache.size() > 0 && AdCacheStore.biddingCache.get(slotId) != null
                    && AdCacheStore.biddingCache.get(slotId).size() > 0 && AdCacheStore.biddingCache.get(slotId).get(0).isValid()) {
                // The old bidding list head is taken only when it passes isValid(), since this
                // list is not pruned here.
                rewardVideoAdList.add(AdCacheStore.biddingCache.get(slotId).get(0));
            }

        if (rewardVideoAdList.size() > 0) {
            Collections.sort(rewardVideoAdList, new ComparatorSort());
            BLogger.d("UAD_LOG", rewardVideoAdList.get(0).getAdInfo().scene + " 场景cpm最高缓存信息 source=" + rewardVideoAdList.get(0).getAdInfo().source + " cpm=" + rewardVideoAdList.get(0).getAdInfo().cpm + " unitId=" + rewardVideoAdList.get(0).getAdInfo().unitId);
            // The AdInfo object itself is returned, not its cpm, so callers see the same instance
            // the cache holds.
            return rewardVideoAdList.get(0).getAdInfo();
        }
        } catch (Exception ignore) {

        }
        // null is the only "no ad" signal this method returns.
        return null;
    }

    /**
     * Removes and releases invalid entries across the reward, bidding and full-screen caches
     * related to the slot and returns nothing; it never recycles and does not report what it
     * removed.
     */
    public static void checkAndCleanCaches(UnionAdSlot slot) {
        try {
            // 激励视频缓存清除
            List<Long> slotIdList = new ArrayList<>();
            // Reward lists are pruned for this slot and for the other, bidding and highest ids;
            // ids are added even when negative or equal to the slot's, which only causes a lookup
            // that finds nothing or a second pass with nothing left to remove.
            slotIdList.add(slot.getSlotId());
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            // The highest id is pruned here in rewardCache, not in highestSlotRewardCache.
            slotIdList.add(otherSlotId);
            slotIdList.add(biddingSlotId);
            slotIdList.add(highestSlotId);

            // Each list is walked from its end so remove(j) inside the loop cannot skip an
            // unvisited entry.
            for (int i = 0; i < slotIdList.size(); i++) {
                if (AdCacheStore.rewardCache.size() > 0 &&
                        AdCacheStore.rewardCache.containsKey(slotIdList.get(i)) &&
                        AdCacheStore.rewardCache.get(slotIdList.get(i)) != null && AdCacheStore.rewardCache.get(slotIdList.get(i)).size() > 0) {
                    for (int j = AdCacheStore.rewardCache.get(slotIdList.get(i)).size() - 1; j >= 0; j--) {
                        if (!AdCacheStore.rewardCache.get(slotIdList.get(i)).get(j).isValid()) {
                            AdCacheUtil.release(AdCacheStore.rewardCache.get(slotIdList.get(i)).get(j));
                            AdCacheStore.rewardCache.get(slotIdList.get(i)).remove(j);
                        }
                    }
                }
            }

            // 老的bidding缓存清除
            if (AdCacheStore.biddingCache.size() > 0 &&
                AdCacheStore.biddingCache.containsKey(slot.getSlotId()) &&
                AdCacheStore.biddingCache.get(slot.getSlotId()) != null && AdCacheStore.biddingCache.get(slot.getSlotId()).size() > 0) {

                // Both old and new bidding lists are pruned for the slot itself only, not for the
                // other configured ids.
                for (int i = AdCacheStore.biddingCache.get(slot.getSlotId()).size() - 1; i >= 0; i --) {
                    if (!AdCacheStore.biddingCache.get(slot.getSlotId()).get(i).isValid()){
                        AdCacheUtil.release(AdCacheStore.biddingCache.get(slot.getSlotId()).get(i));
                        AdCacheStore.biddingCache.get(slot.getSlotId()).remove(i);
                    }
                }
            }

            // 新的bidding缓存清除
            if (AdCacheStore.newBiddingCache.size() > 0 &&
                    AdCacheStore.newBiddingCache.containsKey(slot.getSlotId()) &&
                    AdCacheStore.newBiddingCache.get(slot.getSlotId()) != null && AdCacheStore.newBiddingCache.get(slot.getSlotId()).size() > 0) {

                for (int i = AdCacheStore.newBiddingCache.get(slot.getSlotId()).size() - 1; i >= 0; i --) {
                    if (!AdCacheStore.newBiddingCache.get(slot.getSlotId()).get(i).isValid()){
                        AdCacheUtil.release(AdCacheStore.newBiddingCache.get(slot.getSlotId()).get(i));
                        AdCacheStore.newBiddingCache.get(slot.getSlotId()).remove(i);
                    }
                }
            }

            // 全屏视频缓存清除
            List<Long> unionAdSlotList = new ArrayList<>();
            unionAdSlotList.add(slot.getSlotId());
            long fullBiddingId = AdTool.getAdTool().getAdxManager().getFullBiddingSlotId();
            // Only positive bidding ids are added, so unset ids of zero or below are skipped for
            // the full-screen pass.
            if (fullBiddingId > 0) {
                unionAdSlotList.add(fullBiddingId);
            }
            long feedBiddingId = AdTool.getAdTool().getAdxManager().getFeedBiddingSlotId();
            if (feedBiddingId > 0) {
                unionAdSlotList.add(feedBiddingId);
            }
            long drawBiddingId = AdTool.getAdTool().getAdxManager().getDrawBiddingSlotId();
            if (drawBiddingId > 0) {
                unionAdSlotList.add(drawBiddingId);
            }
            long splashBiddingId = AdTool.getAdTool().getAdxManager().getSplashBiddingSlotId();
            if (splashBiddingId > 0) {
                unionAdSlotList.add(splashBiddingId);
            }

            // Both fullScreenBiddingCache and fullScreenCache are pruned under every collected id,
            // including the feed, draw and splash bidding ids.
            for (int i = 0; i < unionAdSlotList.size(); i ++) {
                if (AdCacheStore.fullScreenBiddingCache.size() > 0 &&
                        AdCacheStore.fullScreenBiddingCache.containsKey(unionAdSlotList.get(i)) &&
                        AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)) != null && AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)).size() > 0) {

                    for (int j = AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)).size() - 1; j >= 0; j --) {
                        if (!AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)).get(j).isValid()){
                            AdCacheUtil.release(AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)).get(j));
                            AdCacheStore.fullScreenBiddingCache.get(unionAdSlotList.get(i)).remove(j);
                        }
                    }
                }

                if (AdCacheStore.fullScreenCache.size() > 0 &&
                        AdCacheStore.fullScreenCache.containsKey(unionAdSlotList.get(i)) &&
                        AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)) != null && AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)).size() > 0) {

                    for (int j = AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)).size() - 1; j >= 0; j --) {
                        if (!AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)).get(j).isValid()){
                            AdCacheUtil.release(AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)).get(j));
                            AdCacheStore.fullScreenCache.get(unionAdSlotList.get(i)).remove(j);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // An exception stops the remaining passes, so caches later in the order stay unpruned
            // until the next call; the error is only logged.
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:" + e.getMessage());
        }
    }

}
