/*
 * Tests AdCacheManager's queries, pruning and policy over the static maps in AdCacheStore, which
 * map slot ids to lists of cached ads. Each test restarts the SDK and takes the settings object
 * from TestSdk, then fills the maps directly with put, which replaces a slot's list with a mutable
 * copy. Looper time is advanced with later to expire ads. Results are read from the manager's
 * return values, the maps themselves, each ad's AdInfo.flag and TestSdk reports. -1 is the cpm for
 * empty caches and -2 for caches whose ads have all expired.
 */
package com.lannevel.union.sdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.Bso;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf.So;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.banner.DrawVideoAdImpl;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.banner.SplashAdImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {
    /**
     * The slot ids are arbitrary. slots() points the highest, bidding and other slot settings at
     * HIGH, BID and OTHER so the caches under those keys are consulted for SLOT.
     */
    private static final long SLOT = 1;
    private static final long HIGH = 10;
    private static final long BID = 11;
    private static final long OTHER = 12;

    private Application app;
    private AdxManager settings;

    /** A full-screen or interaction ad as the app hands it in. */
    private static final class Ad implements UnionFullScreenVideoAd, UnionInteractionAd {
        final AdInfo info;
        /**
         * Setting valid to false makes isValid fail, and the manager then treats the entry as one
         * to prune.
         */
        boolean valid = true;

        Ad(String cpm) {
            info = TestSdk.info("app", cpm);
        }

        @Override
        public AdInfo getAdInfo() {
            return info;
        }

        @Override
        public boolean isValid() {
            return valid;
        }
    }

    @Before
    public void setUp() {
        app = TestSdk.start();
        settings = TestSdk.settings();
    }

    private static RewardVideoAdWrapper reward(String cpm) {
        // A tt reward with the default window, still valid after a minute but not after ten, so it
        // does not expire during a short test.
        return new RewardVideoAdWrapper(new TTRewardVideoAd(0), TestSdk.info("tt", cpm));
    }

    /** Valid for one second. */
    private static RewardVideoAdWrapper shortLived(String cpm) {
        RewardVideoAdWrapper ad = reward(cpm);
        // validTime is in milliseconds, so one second of looper time expires the ad.
        ad.getAdInfo().validTime = 1000;
        return ad;
    }

    /** Never valid: its ks ad is disabled. */
    private static RewardVideoAdWrapper dead(String cpm) {
        return new RewardVideoAdWrapper(new KsRewardVideoAd(false), TestSdk.info("ks", cpm));
    }

    @SafeVarargs
    private static <T> void put(Map<Long, List<T>> cache, long slotId, T... ads) {
        // The copy is a mutable list because the manager removes pruned entries from it.
        cache.put(slotId, new ArrayList<>(Arrays.asList(ads)));
    }

    private static void later(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void slots() {
        settings.highestSlotId = HIGH;
        settings.biddingSlotId = BID;
        settings.otherAdSlotId = OTHER;
    }

    private static List<Integer> flags(RewardVideoAdWrapper... ads) {
        List<Integer> flags = new ArrayList<>();
        for (RewardVideoAdWrapper ad : ads) {
            // Flags are read in argument order so they can be compared with the manager's flag
            // constants or raw values.
            flags.add(ad.getAdInfo().flag);
        }
        return flags;
    }

    /** Query and prune the caches. */
    @Test
    public void queriesAndPrunesTheCaches() {
        // One reward, one splash and two draw ads share SLOT. The reward and the tt draw ad each
        // have a one-second window.
        put(AdCacheStore.rewardCache, SLOT, shortLived("30"));
        put(AdCacheStore.splashCache, SLOT, new SplashAdImpl(new LiquidSplashAd(app), TestSdk.info("adx", "40")));
        put(AdCacheStore.drawCache, SLOT,
                new DrawVideoAdImpl(new LiquidDrawVideoAd(app, "d1", "t", 15), TestSdk.info("adx", "20"), new UnionAdSlot(SLOT, 0)));
        TTDrawFeedAd ttFeed = new TTDrawFeedAd(app, 3, "t", "d", "b", null, null, null, 15);
        // A no-op proxy listener is installed so the test can later see the pruned draw ad clear
        // it.
        ttFeed.adInteractionListener = (TTNativeAd.AdInteractionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{TTNativeAd.AdInteractionListener.class}, (p, m, a) -> null);
        AdInfo ttInfo = TestSdk.info("tt", "25");
        ttInfo.validDuration = 1000;
        // The tt draw ad is appended through get, so the adx draw ad stays first in the list.
        AdCacheStore.drawCache.get(SLOT).add(new DrawVideoAdImpl(ttFeed, ttInfo, new UnionAdSlot(SLOT, 0)));
        assertTrue(AdCacheManager.hasRewardBuff(SLOT));
        assertTrue(AdCacheManager.hasSplashBuff(SLOT));
        assertTrue(AdCacheManager.hasDrawBuff(SLOT));
        // The maximum is the reward head, 30; the splash's 40 is not counted.
        assertEquals(30, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        // Queries on valid ads write no report.
        assertTrue(TestSdk.reports().isEmpty());

        later(Duration.ofSeconds(1));
        // After one second the reward has expired: the check removes it from the list and reports
        // ad_recycle with its id.
        assertFalse(AdCacheManager.hasRewardBuff(SLOT));
        assertTrue(AdCacheStore.rewardCache.get(SLOT).isEmpty());
        List<String> recycled = TestSdk.reports("ad_recycle");
        assertEquals(1, recycled.size());
        assertTrue(recycled.get(0).contains("id=tt-30"));

        // the splash window (10 min) ends before the draw ad's (20 min)
        later(Duration.ofMinutes(10));
        assertFalse(AdCacheManager.hasSplashBuff(SLOT));
        assertTrue(AdCacheStore.splashCache.get(SLOT).isEmpty());
        assertTrue(AdCacheManager.hasDrawBuff(SLOT));
        // the expired tt feed draw ad was pruned and destroyed
        assertEquals(1, AdCacheStore.drawCache.get(SLOT).size());
        assertNull(ttFeed.adInteractionListener);
    }

    @Test
    public void maxCachedCpmIsMinusOneWhenEmptyMinusTwoWhenAllExpiredElseTheBestHead() {
        slots();
        // With nothing cached the result is -1.
        assertEquals(-1, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        put(AdCacheStore.rewardCache, SLOT, shortLived("90"));
        later(Duration.ofSeconds(1));
        // A cache whose only ad has expired gives -2, not -1.
        assertEquals(-2, AdCacheManager.getMaxCachedCpm(SLOT), 0);

        // Each of six caches holds one head with its own cpm, and the result is the largest head
        // among them. Clearing the caches from the top down shows that each is consulted: bidding
        // 60, new bidding 50, OTHER 40, BID 30, then HIGH 20, which beats SLOT's own 10.
        put(AdCacheStore.rewardCache, SLOT, reward("10"));
        put(AdCacheStore.highestSlotRewardCache, HIGH, reward("20"));
        put(AdCacheStore.rewardCache, BID, reward("30"));
        put(AdCacheStore.rewardCache, OTHER, reward("40"));
        put(AdCacheStore.newBiddingCache, SLOT, reward("50"));
        put(AdCacheStore.biddingCache, SLOT, reward("60"));
        assertEquals(60, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        AdCacheStore.biddingCache.clear();
        assertEquals(50, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        AdCacheStore.newBiddingCache.clear();
        assertEquals(40, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        AdCacheStore.rewardCache.remove(OTHER);
        assertEquals(30, AdCacheManager.getMaxCachedCpm(SLOT), 0);
        AdCacheStore.rewardCache.remove(BID);
        assertEquals(20, AdCacheManager.getMaxCachedCpm(SLOT), 0);
    }

    @Test
    public void fullScreenInteractionAndVideoMaxima() {
        Ad fs = new Ad("5");
        Ad fsBid = new Ad("8");
        Ad ia = new Ad("7");
        Ad iaBid = new Ad("9");
        put(AdCacheStore.fullScreenCache, SLOT, fs);
        put(AdCacheStore.fullScreenBiddingCache, SLOT, fsBid);
        put(AdCacheStore.rewardCache, SLOT, shortLived("80"));
        put(AdCacheStore.interactionCache, SLOT, ia);
        put(AdCacheStore.interactionBiddingCache, SLOT, iaBid);
        // While getHighCpmReward and getHighCpmInsert are off, both maxima are -1 whatever the
        // caches hold.
        assertEquals(-1, AdCacheManager.getMaxFullScreenOrCpm(SLOT), 0);
        assertEquals(-1, AdCacheManager.getMaxInteractionCpm(SLOT), 0);

        settings.getHighCpmReward = true;
        settings.getHighCpmInsert = true;
        // a full-screen head wins over a higher reward ad
        assertEquals(8, AdCacheManager.getMaxFullScreenOrCpm(SLOT), 0);
        // Interaction takes the bidding head 9 over the plain head 7.
        assertEquals(9, AdCacheManager.getMaxInteractionCpm(SLOT), 0);
        fs.valid = false;
        fsBid.valid = false;
        // Once both full-screen ads are invalid the reward's 80 is used, and the invalid
        // full-screen entry is removed from its list.
        assertEquals(80, AdCacheManager.getMaxFullScreenOrCpm(SLOT), 0);
        assertTrue(AdCacheStore.fullScreenCache.get(SLOT).isEmpty());
        later(Duration.ofSeconds(1));
        // When the reward has also expired the result becomes -2.
        assertEquals(-2, AdCacheManager.getMaxFullScreenOrCpm(SLOT), 0);
        ia.valid = false;
        iaBid.valid = false;
        // The first call after the ads become invalid prunes them and gives -2; the next call sees
        // empty lists and gives -1.
        assertEquals(-2, AdCacheManager.getMaxInteractionCpm(SLOT), 0);
        assertEquals(-1, AdCacheManager.getMaxInteractionCpm(SLOT), 0);

        // getMaxVideoCpm gives 0 rather than -1 when empty. It takes the larger of the feed and
        // interstitial heads, falling back to 12 once the feed ad is invalid.
        assertEquals(0, AdCacheManager.getMaxVideoCpm(SLOT), 0);
        Ad feed = new Ad("15");
        put(AdCacheStore.interstitialCache, SLOT, new Ad("12"));
        put(AdCacheStore.feedCache, SLOT, feed);
        assertEquals(15, AdCacheManager.getMaxVideoCpm(SLOT), 0);
        feed.valid = false;
        assertEquals(12, AdCacheManager.getMaxVideoCpm(SLOT), 0);
    }

    @Test
    public void maxCpmAcrossSlotsTakesTheBestSlot() {
        settings.slotIdBuff.addAll(Arrays.asList(1L, 2L, 3L));
        // Configured slots with empty caches give -1. With heads of 10, 70 and 30 the best slot's
        // 70 is returned.
        assertEquals(-1, AdCacheManager.getMaxCpmAcrossSlots(), 0);
        put(AdCacheStore.rewardCache, 1L, reward("10"));
        put(AdCacheStore.rewardCache, 2L, reward("70"));
        put(AdCacheStore.rewardCache, 3L, reward("30"));
        assertEquals(70, AdCacheManager.getMaxCpmAcrossSlots(), 0);
    }

    @Test
    public void highOffsetIsTheFirstWaterfallEntryAtOrBelowTheCachedHead() {
        List<So> so = Arrays.asList(new So("50"), new So("40"), new So("30"), new So("20"));
        // With no cached head the offset is the list size, 4.
        assertEquals(4, AdCacheManager.getHighOffset(SLOT, so));
        put(AdCacheStore.highestSlotRewardCache, SLOT, reward("30"));
        // A head of 30 gives index 2, the first entry at or below 30.
        assertEquals(2, AdCacheManager.getHighOffset(SLOT, so));

        put(AdCacheStore.biddingCache, SLOT, reward("45"));
        // The bidding head of 45 changes nothing until biddingJD is set; after that the offset is
        // 1, because 40 is the first entry at or below 45.
        assertEquals(2, AdCacheManager.getHighOffset(SLOT, so));
        settings.biddingJD = true;
        assertEquals(1, AdCacheManager.getHighOffset(SLOT, so));
        AdCacheStore.biddingCache.clear();
        // With a bsoListNew entry for SLOT, the newBiddingCache head of 55 counts, and 50 is
        // already at or below it, so the offset is 0.
        settings.bsoListNew.put(SLOT, Collections.singletonList(new Bso("1")));
        put(AdCacheStore.newBiddingCache, SLOT, reward("55"));
        assertEquals(0, AdCacheManager.getHighOffset(SLOT, so));

        // the high-tier cache alone, with nothing in fullScreenCache
        AdCacheStore.highestSlotRewardCache.clear();
        put(AdCacheStore.highTierRewardCache, SLOT, reward("40"));
        assertEquals(1, AdCacheManager.getHighOffset(SLOT, so));
    }

    @Test
    public void buffTierFollowsTheBiddingAndRewardCaches() {
        RewardVideoAdWrapper bid = shortLived("35");
        RewardVideoAdWrapper cached = shortLived("20");
        // With nothing cached the tier is "1".
        assertEquals("1", AdCacheManager.getBuffTier(SLOT));
        put(AdCacheStore.biddingCache, SLOT, bid);
        settings.avgCpm.put(SLOT, 40.0);
        // A bidding head of 35 against avgCpm 40 gives "3".
        assertEquals("3", AdCacheManager.getBuffTier(SLOT));
        settings.avgCpm.put(SLOT, 30.0);
        // With avgCpm lowered to 30 the tier is empty.
        assertEquals("", AdCacheManager.getBuffTier(SLOT));
        settings.avgCpm.put(SLOT, 40.0);
        put(AdCacheStore.rewardCache, SLOT, cached);
        // Adding a reward-cache head empties the tier again, even with avgCpm back at 40.
        assertEquals("", AdCacheManager.getBuffTier(SLOT));
        later(Duration.ofSeconds(1));
        // After one second both short-lived heads have expired and the tier becomes "2".
        assertEquals("2", AdCacheManager.getBuffTier(SLOT));
    }

    @Test
    public void bestCachedAdInfoSkipsExpiredHeads() {
        slots();
        // With every cache empty there is no best AdInfo.
        assertNull(AdCacheManager.getBestCachedAdInfo(SLOT));
        put(AdCacheStore.biddingCache, SLOT, shortLived("90"));
        put(AdCacheStore.rewardCache, SLOT, shortLived("95"));
        later(Duration.ofSeconds(1));
        RewardVideoAdWrapper best = reward("30");
        put(AdCacheStore.highestSlotRewardCache, HIGH, reward("20"));
        put(AdCacheStore.newBiddingCache, SLOT, best);
        // The expired heads of 90 and 95 are skipped, and newBiddingCache's 30 beats the HIGH
        // cache's 20. The very AdInfo instance of the winner is returned.
        assertSame(best.getAdInfo(), AdCacheManager.getBestCachedAdInfo(SLOT));
    }

    @Test
    public void checkAndCleanCachesRemovesOnlyInvalidEntries() {
        slots();
        // Setting fullBiddingSlotId brings fullScreenBiddingCache's slot 20 into the sweep.
        settings.fullBiddingSlotId = 20;
        RewardVideoAdWrapper kept = reward("10");
        RewardVideoAdWrapper keptBid = reward("11");
        Ad keptFs = new Ad("5");
        Ad deadFs = new Ad("6");
        deadFs.valid = false;
        put(AdCacheStore.rewardCache, SLOT, dead("1"), kept);
        put(AdCacheStore.rewardCache, OTHER, dead("2"));
        put(AdCacheStore.biddingCache, SLOT, keptBid, dead("3"));
        put(AdCacheStore.newBiddingCache, SLOT, dead("4"));
        put(AdCacheStore.fullScreenCache, SLOT, deadFs, keptFs);
        put(AdCacheStore.fullScreenBiddingCache, 20L, deadFs);

        // Invalid entries are removed from the SLOT and OTHER reward lists, both bidding maps and
        // both full-screen maps. Valid ones stay, and no report is written.
        AdCacheManager.checkAndCleanCaches(new UnionAdSlot(SLOT, 0));
        assertEquals(Collections.singletonList(kept), AdCacheStore.rewardCache.get(SLOT));
        assertTrue(AdCacheStore.rewardCache.get(OTHER).isEmpty());
        assertEquals(Collections.singletonList(keptBid), AdCacheStore.biddingCache.get(SLOT));
        assertTrue(AdCacheStore.newBiddingCache.get(SLOT).isEmpty());
        assertEquals(Collections.singletonList(keptFs), AdCacheStore.fullScreenCache.get(SLOT));
        assertTrue(AdCacheStore.fullScreenBiddingCache.get(20L).isEmpty());
        assertTrue(TestSdk.reports().isEmpty());
    }

    @Test
    public void buffChecksNeedAConfiguredSlotAndMatchUnitsInBiddingScenes() {
        AdCacheStore.vivoTieredCache.add(reward("10"));
        put(AdCacheStore.rewardCache, -1L, reward("10"));
        // Both checks are false while otherAdSlotId is unset, even with an ad in the vivo tiered
        // list and one under slot -1.
        assertFalse(AdCacheManager.hasVivoTieredBuff());
        assertFalse(AdCacheManager.hasOtherSceneBuff());
        settings.otherAdSlotId = OTHER;
        assertTrue(AdCacheManager.hasVivoTieredBuff());

        RewardVideoAdWrapper unit = reward("5");
        unit.getAdInfo().scene = 6;
        put(AdCacheStore.rewardCache, SLOT, unit);
        // The unit-id check finds the ad only once the ad's scene, 6, is listed in bfScenes.
        assertFalse(AdCacheManager.hasUnitIdBuff("unit-tt"));
        settings.bfScenes.add(6);
        assertTrue(AdCacheManager.hasUnitIdBuff("unit-tt"));

        // both bidding maps are pruned, though the first already holds a valid ad
        put(AdCacheStore.biddingCache, SLOT, reward("1"));
        put(AdCacheStore.newBiddingCache, SLOT, dead("2"));
        assertTrue(AdCacheManager.hasThirdBiddingRewardBuff(SLOT));
        assertTrue(AdCacheStore.newBiddingCache.get(SLOT).isEmpty());
    }

    /** Cache policy. */
    @Test
    public void keepsTheCachePolicy() {
        // With highestSlotId set and hmpc at 100, a cpm of 120 marks the user as high value and
        // sets the store flag.
        settings.highestSlotId = HIGH;
        settings.hmpc = 100;
        assertTrue(AdCacheManager.checkHighValueUser("120"));
        assertTrue(AdCacheStore.isHighValueUser);

        // With showCount at 2 only the last two show cpms are kept, while showTimes counts all
        // three calls.
        settings.showCount = 2;
        for (String cpm : new String[]{"10", "20", "30"}) {
            AdCacheManager.handleShowCpmList(cpm);
        }
        assertEquals(Arrays.asList(20.0, 30.0), AdCacheStore.showCpmList);
        assertEquals(3, AdCacheStore.showTimes);

        // a timed bidding ad that is still in the cache window when the bidding cache is flagged
        settings.newBiddingCacheSize = 1;
        settings.biddingCacheSize = 1;
        RewardVideoAdWrapper won = reward("60");
        RewardVideoAdWrapper lost = reward("50");
        put(AdCacheStore.newBiddingCache, SLOT, won, lost);
        AdCacheManager.handleNewBiddingCache(SLOT);
        put(AdCacheStore.biddingCache, SLOT, won, lost);
        AdCacheManager.handleBiddingCache(SLOT);
        // Both handlers run on the same two ads. The first ends with CACHED_FLAG and the second
        // with UNCACHED_FLAG, and exactly one ad_bid_time_win report names cpm 60.
        assertEquals(Arrays.asList(AdCacheManager.CACHED_FLAG, AdCacheManager.UNCACHED_FLAG), flags(won, lost));
        List<String> wins = TestSdk.reports("ad_bid_time_win");
        assertEquals(1, wins.size());
        assertTrue(wins.get(0).contains("cpm=60"));
    }

    @Test
    public void highValueFlagPersistsAndABigHighestCacheStopsTheHighRequest() {
        settings.hmpc = 100;
        AdCacheStore.isHighValueUser = true;
        // An already-set flag makes the call return false without clearing it while highestSlotId
        // is unset.
        assertFalse(AdCacheManager.checkHighValueUser("500"));
        assertTrue(AdCacheStore.isHighValueUser);

        settings.highestSlotId = HIGH;
        // the 500 above was neither compared nor persisted
        assertFalse(AdCacheManager.checkHighValueUser("50"));
        assertFalse(AdCacheStore.isHighValueUser);
        // at the threshold the flag is persisted, so a lower cpm later still counts
        AdCacheManager.checkHighValueUser("100");
        AdCacheStore.isHighValueUser = false;
        assertTrue(AdCacheManager.checkHighValueUser("1"));
        assertTrue(AdCacheStore.isHighValueUser);

        // Two ads in either the highest or the high-tier cache for HIGH make the check return
        // false, while the persisted flag stays set.
        put(AdCacheStore.highestSlotRewardCache, HIGH, reward("1"), reward("2"));
        assertFalse(AdCacheManager.checkHighValueUser("1"));
        AdCacheStore.highestSlotRewardCache.clear();
        put(AdCacheStore.highTierRewardCache, HIGH, reward("1"), reward("2"));
        assertFalse(AdCacheManager.checkHighValueUser("1"));
        assertTrue(AdCacheStore.isHighValueUser);
    }

    @Test
    public void showsCountWithoutAShowWindow() {
        // With showCount unset the cpm list stays empty, but showTimes still counts each call.
        AdCacheManager.handleShowCpmList("10");
        AdCacheManager.handleShowCpmList("20");
        assertEquals(2, AdCacheStore.showTimes);
        assertTrue(AdCacheStore.showCpmList.isEmpty());
    }

    @Test
    public void biddingFlagsMarkTheWindowAndOnlyTimedWinsInsideItReport() {
        RewardVideoAdWrapper a = reward("70");
        RewardVideoAdWrapper b = reward("60");
        RewardVideoAdWrapper c = reward("50");
        // a and c start with BIDDING_FLAG. With no cache size set, both handlers leave the flags
        // at 2, 0, 2 and write no report.
        a.getAdInfo().flag = AdCacheManager.BIDDING_FLAG;
        c.getAdInfo().flag = AdCacheManager.BIDDING_FLAG;
        put(AdCacheStore.biddingCache, SLOT, a, b, c);
        put(AdCacheStore.newBiddingCache, SLOT, a, b, c);
        AdCacheManager.handleBiddingCache(SLOT);
        AdCacheManager.handleNewBiddingCache(SLOT);
        assertEquals(Arrays.asList(2, 0, 2), flags(a, b, c));
        assertTrue(TestSdk.reports().isEmpty());

        // With biddingCacheSize 2, the first two ads are flagged 1 and c drops to 0. Only a, the
        // timed bidding ad inside the window, reports ad_bid_time_win, with cpm 70.
        settings.biddingCacheSize = 2;
        AdCacheManager.handleBiddingCache(SLOT);
        assertEquals(Arrays.asList(1, 1, 0), flags(a, b, c));
        List<String> wins = TestSdk.reports("ad_bid_time_win");
        assertEquals(1, wins.size());
        assertTrue(wins.get(0).contains("cpm=70"));
    }
}
