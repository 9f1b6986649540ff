/*
 * Tests RewardVideoAdWrapper apart from its listener callbacks: showing, dispatch by source, the
 * no-show path, its getters and isValid. Wrappers are built either from a platform double plus
 * AdInfo, or from a bare source string with the matching ad field set directly. show registers the
 * recorder, calls showRewardVideoAd and drains the main looper. Looper time is advanced with
 * idleFor to drive cache age and expiry. Results are read from the recorder, TestSdk reports, log
 * tags and the static UnionRewardAdCountUtils.rewardAdCount.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.noah.api.RewardedVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdWrapperTest {
    private Activity activity;
    private final TestSdk.RewardCalls calls = new TestSdk.RewardCalls();

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

    private void show(RewardVideoAdWrapper wrapper) {
        wrapper.setUnionRewardAdInteractionListener(calls);
        wrapper.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Show a reward video. */
    @Test
    public void showsOnTheMainLooperRecordsTheCacheAgeAndCountsTheAttempt() {
        AdInfo info = TestSdk.info("tt", "120");
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(new TTRewardVideoAd(0), info);
        // rewardAdCount is a static counter that earlier tests may have raised, so the test
        // compares against this snapshot instead of a fixed number.
        int attempts = UnionRewardAdCountUtils.rewardAdCount;
        // Three seconds pass between creating the wrapper and showing it, so cacheTime is expected
        // as "3", the age in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        wrapper.setUnionRewardAdInteractionListener(calls);
        wrapper.showRewardVideoAd(activity);
        // Nothing is delivered yet because the show runs only when the main looper is drained.
        assertTrue(calls.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("show"), calls.calls);
        assertEquals("3", info.cacheTime);
        // The count rises on each attempt, including the second show below that fails.
        assertEquals(attempts + 1, UnionRewardAdCountUtils.rewardAdCount);
        assertTrue(TestSdk.reports("ad_no_show").isEmpty());

        // the tt ad is shown once: a second show ends in the no-show report
        show(wrapper);
        assertEquals(1, TestSdk.reports("ad_no_show").size());
        assertEquals(attempts + 2, UnionRewardAdCountUtils.rewardAdCount);
    }

    @Test
    public void dispatchesEachSourceToItsPlatform() {
        // Each wrapper is keyed by its source string, and only the ad field matching that source
        // is set. For ssp, op and smb the log tag checked below differs from the source key.
        RewardVideoAdWrapper gdt = new RewardVideoAdWrapper("gdt");
        gdt.gdtRewardVideoAd = new com.qq.e.ads.rewardvideo.RewardVideoAD(true);
        RewardVideoAdWrapper ssp = new RewardVideoAdWrapper("ssp");
        ssp.sspRewardVideoAd = new com.baidu.mobads.sdk.api.RewardVideoAd(true);
        RewardVideoAdWrapper op = new RewardVideoAdWrapper("op");
        op.opRewardVideoAd = new com.heytap.msp.mobad.api.ad.RewardVideoAd(true);
        RewardVideoAdWrapper pdd = new RewardVideoAdWrapper("pdd");
        pdd.pddRewardVideoAd = new com.xunmeng.amiibo.rewardvideo.RewardVideoAD();
        RewardVideoAdWrapper noah = new RewardVideoAdWrapper("noah");
        noah.noahRewardVideoAd = new RewardedVideoAd(true);
        RewardVideoAdWrapper smb = new RewardVideoAdWrapper("smb");
        smb.setAdInfo(TestSdk.info("smb", "10"));
        smb.sigmobRewardVideoAd = new WindRewardVideoAd(true);
        for (RewardVideoAdWrapper wrapper : Arrays.asList(gdt, ssp, op, pdd, noah, smb)) {
            show(wrapper);
        }
        // Dispatch is shown by at least one log line under each platform's tag, and no wrapper
        // ends in the no-show report.
        for (String tag : Arrays.asList("gdt", "baidu", "oppo", "pdd", "noah", "sigmob")) {
            assertFalse(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        }
        assertTrue(TestSdk.reports("ad_no_show").isEmpty());
    }

    @Test
    public void missingOrUnreadyAdsEndInTheNoShowReport() {
        // A noah ad built with false is not ready, so the show falls through to the no-show
        // report.
        RewardVideoAdWrapper noah = new RewardVideoAdWrapper("noah");
        noah.setAdInfo(TestSdk.info("noah", "77"));
        noah.noahRewardVideoAd = new RewardedVideoAd(false);
        show(noah);
        // the noah no-show carries the ad's own values
        assertTrue(TestSdk.reports("ad_no_show").get(0).contains("cpm=77"));

        // The ssp wrapper has no ad set at all, and its no-show report names the source in
        // noShowSource.
        RewardVideoAdWrapper ssp = new RewardVideoAdWrapper("ssp");
        ssp.setAdInfo(TestSdk.info("ssp", "5"));
        show(ssp);
        assertTrue(TestSdk.reports("ad_no_show").get(1).contains("noShowSource=ssp"));

        RewardVideoAdWrapper smb = new RewardVideoAdWrapper("smb");
        smb.setAdInfo(TestSdk.info("smb", "5"));
        smb.sigmobRewardVideoAd = new WindRewardVideoAd(false);
        show(smb);
        // An unknown source also ends in no-show, which makes four reports with noah, ssp and smb.
        show(new RewardVideoAdWrapper("unknown"));
        assertEquals(4, TestSdk.reports("ad_no_show").size());

        // a disabled ks ad gets no listener: the show reaches nobody
        show(new RewardVideoAdWrapper(new KsRewardVideoAd(false), TestSdk.info("ks", "5")));
        assertTrue(calls.calls.isEmpty());
    }

    /** Reward ad state. */
    @Test
    public void reportsItsState() {
        AdInfo info = TestSdk.info("adx", "10");
        // For adx, getCpm returns adxCpm ("90") and not the info's cpm of "10".
        info.adxCpm = "90";
        info.wfSort = "3";
        info.proType = 2;
        info.closeFlag = "1";
        RewardVideoAdWrapper adx = new RewardVideoAdWrapper(new LiquidRewardVideoAd("adx-id"), info);
        assertEquals("90", adx.getCpm());
        assertEquals("adx-id", adx.getId());
        assertEquals("3", adx.getWfSort());
        assertEquals(2, adx.getProType());
        assertEquals("adx", adx.source());
        assertTrue(adx.isClose());
        assertFalse(adx.isApp());
        // The ad index moves from 1 to 2 once RewardState.isSecondScene is set; the flag is static
        // and stays set for the rest of this test.
        assertEquals(1, adx.getAdIndex());
        RewardState.isSecondScene = true;
        assertEquals(2, adx.getAdIndex());

        RewardVideoAdWrapper tt = new RewardVideoAdWrapper(new TTRewardVideoAd(0), TestSdk.info("tt", "10"));
        assertEquals("10", tt.getCpm());
        // The expected id is tt-10, matching the info built from source tt and cpm 10.
        assertEquals("tt-10", tt.getId());
        // An age of 59 999 ms reads as "59", so the cache time is truncated to whole seconds
        // rather than rounded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
        assertEquals("59", tt.getCacheTime());

        // A wrapper with no AdInfo falls back to "0", empty strings, -1 and a null source, while
        // isApp defaults to true and isClose to false.
        RewardVideoAdWrapper bare = new RewardVideoAdWrapper("tt");
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getId());
        assertEquals("", bare.getWfSort());
        assertEquals(-1, bare.getProType());
        assertNull(bare.source());
        assertTrue(bare.isApp());
        assertFalse(bare.isClose());
    }

    @Test
    public void isValidChecksExpiryFirstThenThePlatformsReadiness() {
        AdInfo info = TestSdk.info("ks", "10");
        // validTime is in milliseconds, so the ks ad expires at exactly one minute.
        info.validTime = 60000;
        RewardVideoAdWrapper ks = new RewardVideoAdWrapper(new KsRewardVideoAd(true), info);
        RewardVideoAdWrapper tt = new RewardVideoAdWrapper(new TTRewardVideoAd(0), TestSdk.info("tt", "10"));
        assertTrue(ks.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertFalse(ks.isValid());
        // The tt info sets no validTime, and its ad is still valid after one minute but no longer
        // after ten minutes in all.
        assertTrue(tt.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertFalse(tt.isValid());

        // A disabled platform ad makes the wrapper invalid even when AdInfo is null.
        assertFalse(new RewardVideoAdWrapper(new KsRewardVideoAd(false), null).isValid());
        RewardVideoAdWrapper op = new RewardVideoAdWrapper("op");
        op.opRewardVideoAd = new com.heytap.msp.mobad.api.ad.RewardVideoAd(false);
        RewardVideoAdWrapper gdt = new RewardVideoAdWrapper("gdt");
        gdt.gdtRewardVideoAd = new com.qq.e.ads.rewardvideo.RewardVideoAD(false);
        RewardVideoAdWrapper noah = new RewardVideoAdWrapper("noah");
        noah.noahRewardVideoAd = new RewardedVideoAd(false);
        RewardVideoAdWrapper smb = new RewardVideoAdWrapper("smb");
        smb.sigmobRewardVideoAd = new WindRewardVideoAd(false);
        RewardVideoAdWrapper ssp = new RewardVideoAdWrapper("ssp");
        ssp.sspRewardVideoAd = new com.baidu.mobads.sdk.api.RewardVideoAd(false);
        // Each platform ad built not ready makes its wrapper invalid.
        for (RewardVideoAdWrapper wrapper : Arrays.asList(op, gdt, noah, smb, ssp)) {
            assertFalse(wrapper.isValid());
        }
        // An hw wrapper with no ad set still reports itself as valid.
        assertTrue(new RewardVideoAdWrapper("hw").isValid());
    }
}
