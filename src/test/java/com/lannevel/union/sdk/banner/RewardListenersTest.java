/*
 * Checks that RewardVideoAdWrapper wires its listener into each platform's reward ad when shown,
 * then passes that platform's callbacks on to the app's listener while writing reports. Each test
 * wraps a test double ad and calls show, which registers the shared RewardCalls recorder, calls
 * showRewardVideoAd and drains the main looper. The test then fires callbacks straight on the
 * listener the wrapper stored in the double. Two outputs are checked: the recorder's ordered call
 * list and the report lines returned by TestSdk.reports(event). setUp calls TestSdk.start before
 * every test and takes the activity the ads are shown in.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.utils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardListenersTest {
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test method, so each test starts with an empty
     * call list.
     */
    private final TestSdk.RewardCalls calls = new TestSdk.RewardCalls();

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
    }

    private void show(RewardVideoAdWrapper wrapper) {
        wrapper.setUnionRewardAdInteractionListener(calls);
        wrapper.showRewardVideoAd(activity);
        // Showing is posted to the main looper, as the wrapper test shows with no call before
        // idling, so idle is what runs the show and its show callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forward reward callbacks (tt). */
    @Test
    public void ttCallbacksReachTheAppAndAreReported() {
        // With 0 the double carries no download listener, as the end of the download test shows;
        // only callbacks are exercised here.
        TTRewardVideoAd ad = new TTRewardVideoAd(0);
        show(new RewardVideoAdWrapper(ad, TestSdk.info("tt", "120")));
        TTRewardVideoAd.RewardAdInteractionListener platform = ad.rewardAdInteractionListener;
        platform.onAdVideoBarClick();
        platform.onVideoComplete();
        platform.onVideoError();
        platform.onSkippedVideo();
        // Thirty seconds of looper time pass between show and close, and the ad_play_time report
        // must then carry that gap in milliseconds, 30 × 1000 = 30000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        platform.onAdClose();

        // The video error is forwarded to the app, but the loop below checks no error report; it
        // only requires the cpm of 120 in the first report of each listed event.
        assertEquals(Arrays.asList("show", "click", "complete", "error", "skip", "close"), calls.calls);
        for (String event : Arrays.asList("ad_show", "ad_click", "ad_video_complete", "ad_skip", "ad_close", "ad_track_close")) {
            assertTrue(event, TestSdk.reports(event).get(0).contains("cpm=120"));
        }
        // ad_track_show is checked for the ad's package id rather than the cpm.
        assertTrue(TestSdk.reports("ad_track_show").get(0).contains("adId=com.example.tt"));
        assertTrue(TestSdk.reports("ad_play_time").get(0).contains("playTime=30000"));
    }

    @Test
    public void ttRewardsOfTypeZeroAloneReachTheApp() {
        TTRewardVideoAd ad = new TTRewardVideoAd(0);
        AdInfo info = TestSdk.info("tt", "120");
        // With clickTipType set, a view tagged CLICK_VIEW_TIPS_TAG is added to the content. It
        // must survive the type-1 reward and the old verify callback, and be detached after the
        // type-0 reward.
        info.clickTipType = 3;
        show(new RewardVideoAdWrapper(ad, info));
        View tip = new View(activity);
        tip.setTag(ViewUtils.CLICK_VIEW_TIPS_TAG);
        activity.addContentView(tip, new ViewGroup.LayoutParams(10, 10));
        Bundle extra = new Bundle();
        extra.putString("reason", "done");

        // A reward of type 1 is only reported, as ad_reward_advanced with rewardType=1. The
        // verified flag stays false and the app hears nothing.
        ad.rewardAdInteractionListener.onRewardArrived(true, 1, extra);
        assertFalse(RewardState.isRewardVerified);
        assertTrue(TestSdk.reports("ad_reward_advanced").get(0).contains("rewardType=1"));
        // The older onRewardVerify callback is reported once as ad_old_reward and is not forwarded
        // either, so the app has still seen only show.
        ad.rewardAdInteractionListener.onRewardVerify(true, 10, "coin", 0, "");
        assertEquals(1, TestSdk.reports("ad_old_reward").size());
        assertEquals(Arrays.asList("show"), calls.calls);
        assertNotNull(tip.getParent());

        // Only type 0 is forwarded. The app gets the string reward false 1 3000 for this
        // unverified arrival, and the ad_reward report carries the extra Bundle written out as
        // JSON.
        ad.rewardAdInteractionListener.onRewardArrived(false, 0, extra);
        assertFalse(RewardState.isRewardVerified);
        String report = TestSdk.reports("ad_reward").get(0);
        assertTrue(report, report.contains("rewardVerify=false") && report.contains("extraInfo={\"reason\":\"done\"}"));
        assertEquals(Arrays.asList("show", "reward false 1 3000"), calls.calls);
        assertNull(tip.getParent());
        // RewardState.isRewardVerified follows the verify argument of a type-0 arrival: false
        // after the call above, true after this one.
        ad.rewardAdInteractionListener.onRewardArrived(true, 0, extra);
        assertTrue(RewardState.isRewardVerified);
    }

    @Test
    public void ttDownloadsAreReportedOnceEachAndTracked() {
        // With 4 the double has a download listener, which the wrapper fills in on show.
        TTRewardVideoAd ad = new TTRewardVideoAd(4);
        show(new RewardVideoAdWrapper(ad, TestSdk.info("tt", "120")));
        // Two progress calls and two finish calls must each produce one report, so start and
        // finish are reported at most once for the ad.
        ad.downloadListener.onDownloadActive(100, 10, "app.apk", "App");
        ad.downloadListener.onDownloadActive(100, 50, "app.apk", "App");
        ad.downloadListener.onDownloadFinished(100, "app.apk", "App");
        ad.downloadListener.onDownloadFinished(100, "app.apk", "App");
        assertEquals(1, TestSdk.reports("ad_download_start").size());
        assertEquals(1, TestSdk.reports("ad_download_finish").size());
        // A package-added broadcast for the ad's package produces one ad_install report once the
        // looper has run the receiver.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tt")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, TestSdk.reports("ad_install").size());

        // The second show uses a double built with 0, and it is left with no download listener at
        // all.
        TTRewardVideoAd plain = new TTRewardVideoAd(0);
        show(new RewardVideoAdWrapper(plain, TestSdk.info("tt", "120")));
        assertNull(plain.downloadListener);
    }

    @Test
    public void ksCallbacksReachTheAppAndOnlyTheFirstAppClickStartsADownload() {
        KsRewardVideoAd ad = new KsRewardVideoAd(true);
        AdInfo info = TestSdk.info("ks", "80");
        info.isApp = true;
        show(new RewardVideoAdWrapper(ad, info));
        // Both clicks reach the app and write two ad_click reports, but for an app ad only the
        // first one starts a download.
        ad.rewardAdInteractionListener.onAdClicked();
        ad.rewardAdInteractionListener.onAdClicked();
        ad.rewardAdInteractionListener.onVideoPlayEnd();
        // The two error codes 3 and 4 are joined as msg=3:4 in the ad_play_error report.
        ad.rewardAdInteractionListener.onVideoPlayError(3, 4);
        // The ks verify callback takes no arguments, yet the app receives reward true 1 0.
        ad.rewardAdInteractionListener.onRewardVerify();
        ad.rewardAdInteractionListener.onPageDismiss();

        assertEquals(Arrays.asList("show", "click", "click", "complete", "error", "reward true 1 0", "close"), calls.calls);
        assertEquals(2, TestSdk.reports("ad_click").size());
        assertEquals(1, TestSdk.reports("ad_download_start").size());
        assertTrue(TestSdk.reports("ad_play_error").get(0).contains("msg=3:4"));
        assertEquals(1, TestSdk.reports("ad_reward_verify").size());
        assertEquals(1, TestSdk.reports("ad_close").size());
    }

    @Test
    public void adxCallbacksReachTheAppWithoutCloseReports() {
        LiquidRewardVideoAd ad = new LiquidRewardVideoAd("adx-1");
        show(new RewardVideoAdWrapper(ad, TestSdk.info("adx", "60")));
        ad.interactionListener.onAdClick(1);
        ad.interactionListener.onVideoComplete();
        ad.interactionListener.onRewardVerify();
        // For adx only ad_track_close is written on close, and the plain ad_close report is
        // absent.
        ad.interactionListener.onAdClose();

        assertEquals(Arrays.asList("show", "click", "complete", "reward true 1 0", "close"), calls.calls);
        assertEquals(1, TestSdk.reports("ad_track_close").size());
        assertTrue(TestSdk.reports("ad_close").isEmpty());
    }

    @Test
    public void hwCallbacksReachTheAppAndAreReported() {
        RewardAd ad = new RewardAd();
        // The hw wrapper is built from its source string alone; its AdInfo comes through setAdInfo
        // and its ad through the hwRewardAd field.
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper("hw");
        wrapper.setAdInfo(TestSdk.info("hw", "40"));
        wrapper.hwRewardAd = ad;
        show(wrapper);
        // For hw, leaving the app is what reaches the app as click.
        ad.rewardAdListener.onRewardAdLeftApp();
        ad.rewardAdListener.onRewardAdCompleted();
        // The reward's name and amount are appended to the forwarded string, giving reward true 1
        // 1 coin.
        ad.rewardAdListener.onRewarded(new Reward("coin", 1));
        ad.rewardAdListener.onRewardAdClosed();

        assertEquals(Arrays.asList("show", "click", "complete", "reward true 1 1 coin", "close"), calls.calls);
        // Every listed hw report, ad_play_time included, must carry the cpm of 40 given through
        // setAdInfo.
        for (String event : Arrays.asList("ad_show", "ad_click", "ad_video_complete", "ad_reward_verify", "ad_close", "ad_play_time", "ad_track_close")) {
            assertTrue(event, TestSdk.reports(event).get(0).contains("cpm=40"));
        }
    }
}
