/*
 * Robolectric tests for DrawVideoAdImpl across its sources: tt feed and express, ks, gdt and adx.
 * Each test builds an impl from a source ad, an AdInfo and a slot, and wires the shared Calls
 * recorder as its listeners. Most tests then fire the source ad's own listener fields and check
 * the rendered views, the recorded callback words and how many reports of each event were logged.
 * setUp restarts the SDK before every test, so reports and caches start empty. Time moves only
 * when the main looper is idled, and that idling drives the delays, animations, countdown and
 * validity checks.
 */
package com.lannevel.union.sdk.banner;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.cache.AdCacheStore;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoAdImplTest {
    /**
     * The slot id shared by every impl. It is also the key of the adx draw list and of the draw
     * cache in the preload test.
     */
    private static final long SLOT = 7L;
    private Application app;
    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so the recorder starts empty every time.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() {
        app = TestSdk.start();
        // setup() resumes the activity, making it the current one that dialogs and ks views are
        // built on.
        activity = TestSdk.activity();
    }

    /** Records the app's draw ad callbacks as words. */
    static final class Calls implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener,
            UnionDrawVideoAd.CustomItemClickListener {
        /**
         * Holds the words in callback order. The handlers with empty bodies record nothing, so no
         * test can observe those callbacks.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last view passed to onRenderSuccess, compared against getDrawView.
         */
        View rendered;

        public void onAdClick(View view, int type) { calls.add("click"); }
        public void onAdShow(View view, int type) { calls.add("show"); }
        public void onRenderFail(View view, String msg, int code) { }
        public void onRenderSuccess(View view, float width, float height) { calls.add("rendered"); rendered = view; }
        public void onVideoLoad() { }
        public void onVideoError(int code, int extra) { }
        public void onVideoAdStartPlay() { calls.add("start"); }
        public void onVideoAdPaused() { calls.add("pause"); }
        public void onVideoAdContinuePlay() { calls.add("resume"); }
        public void onVideoAdComplete() { calls.add("complete"); }
        public void onProgressUpdate(long current, long duration) { }
        public void onTitleClick(int type) { calls.add("title " + type); }
        public void onCancel() { calls.add("cancel"); }
        public void onDownload() { calls.add("download"); }
    }

    /**
     * The scene selects the layout variant. These tests show 0 as the detail card, 1 to 3 as the
     * compact info and 5 as the full tt layout.
     */
    private static UnionAdSlot slot(int scene) {
        return new UnionAdSlot(SLOT, scene);
    }

    private TTDrawFeedAd ttAd(int type) {
        // Type 4 makes the compact action read 立即下载, while type 3 keeps the 查看详情 passed here. 15.5
        // becomes the 15500 max of pb_ad.
        return new TTDrawFeedAd(app, type, "Tt title", "Tt desc", "查看详情", null, null, null, 15.5);
    }

    /**
     * videoDuration is in ms. 15000 makes scene 1 show the countdown, and 0 hides it.
     */
    private static AdInfo info(String source, long videoDuration) {
        AdInfo info = TestSdk.info(source, "10");
        info.appName = "Info app";
        info.videoDuration = videoDuration;
        return info;
    }

    /**
     * onRenderSuccess reaches Calls only through a listener, yet rendered is already recorded when
     * wire returns, so each recorded list starts with rendered.
     */
    private DrawVideoAdImpl wire(DrawVideoAdImpl impl) {
        impl.setVideoListener(calls);
        impl.setCustomItemClickListener(calls);
        impl.setInteractionListener(calls);
        return impl;
    }

    private DrawVideoAdImpl tt(TTDrawFeedAd ad, int scene, long videoDuration) {
        return wire(new DrawVideoAdImpl(ad, info("tt", videoDuration), slot(scene)));
    }

    private DrawVideoAdImpl gdt(NativeUnifiedADData ad, int scene, long videoDuration) {
        // The gdt and ks constructors take the scene twice: once on its own and once inside the
        // slot.
        return wire(new DrawVideoAdImpl(ad, info("gdt", videoDuration), scene, slot(scene)));
    }

    private static NativeUnifiedADData gdtAd(boolean app, int status, NativeUnifiedADAppMiitInfo miit) {
        // The 42 is the percentage that the downloading label shows for status 4.
        return new NativeUnifiedADData("Gdt title", "http://icon", app, 2, status, 42, miit);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private static int count(String event) {
        return TestSdk.reports(event).size();
    }

    /**
     * Advances the main looper's clock, running the posted work and animation frames that fall due
     * within the span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Build and render a draw video ad. */
    @Test
    public void buildsAndRendersADrawVideoAd() {
        TTDrawFeedAd ad = ttAd(3);
        DrawVideoAdImpl impl = tt(ad, 0, 0);
        assertSame(impl.getDrawView(), calls.rendered);
        // The tt feed's own video view is the first child of the holder's video layout.
        assertSame(ad.getAdView(), impl.viewHolder.video_layout.getChildAt(0));

        // A tap on the container counts as a click and is reported as ad_click before any show
        // arrives.
        impl.viewHolder.layout_container_ad.performClick();
        ad.adInteractionListener.onAdShow(ad);
        assertEquals(Arrays.asList("rendered", "click", "show"), calls.calls);
        assertEquals(1, count("ad_click"));
        assertEquals(1, count("ad_show"));
        // One show yields both an ad_show report and an ad_impression report.
        assertEquals(1, count("ad_impression"));
    }

    @Test
    public void ttFeedUsesTheCompactLayoutInScenesOneToThree() {
        DrawVideoAdImpl impl = tt(ttAd(4), 1, 15000);
        View reward = impl.getDrawView();
        // Scenes 1 to 3 use the compact layout with no view holder, so the views are looked up by
        // id.
        assertNull(impl.viewHolder);
        assertEquals("Tt title", text(reward, R.id.ad_title));
        assertEquals("立即下载", text(reward, R.id.ad_action));
        // With a video length, scene 1 replaces the description with reward text and shows the
        // countdown; a length of 0 hides the countdown.
        assertEquals("看完视频领取奖励", text(reward, R.id.tv_ad_desc));
        assertEquals(VISIBLE, visibility(reward, R.id.ad_video_time));
        assertEquals(VISIBLE, visibility(reward, R.id.adInfoContainer));
        assertEquals(GONE, visibility(tt(ttAd(4), 1, 0).getDrawView(), R.id.ad_video_time));

        // Scene 2 keeps the title as the description and hides the countdown even when a length is
        // set.
        View landing = tt(ttAd(3), 2, 15000).getDrawView();
        assertEquals("查看详情", text(landing, R.id.ad_action));
        assertEquals("Tt title", text(landing, R.id.tv_ad_desc));
        assertEquals(GONE, visibility(landing, R.id.ad_video_time));
        assertEquals(VISIBLE, visibility(landing, R.id.adInfoContainer));

        // scene 3 hides the info, and slides it in 3.5 s after the show
        TTDrawFeedAd ad = ttAd(3);
        View delayed = tt(ad, 3, 0).getDrawView();
        assertEquals(GONE, visibility(delayed, R.id.adInfoContainer));
        activity.setContentView(delayed);
        ad.adInteractionListener.onAdShow(ad);
        // At 3499 ms after the show the info is still hidden; one more ms reaches the 3500 ms mark
        // and reveals it.
        idle(3499);
        assertEquals(GONE, visibility(delayed, R.id.adInfoContainer));
        idle(1);
        assertEquals(VISIBLE, visibility(delayed, R.id.adInfoContainer));
    }

    @Test
    public void ttFeedFullLayoutAnimatesTheDetailAndClosesTheCard() {
        DrawVideoAdImpl impl = tt(ttAd(3), 5, 0);
        DrawVideoAdViewHolder h = impl.viewHolder;
        assertEquals("Tt title", h.user_nick_name.getText().toString());
        assertEquals("查看详情 >", h.btn_video_ad_action.getText().toString());
        // The max is the 15.5 s video length in ms.
        assertEquals(15500, h.pb_ad.getMax());

        impl.render();
        long start = SystemClock.uptimeMillis(); // animation frames move the clock on too
        assertEquals(GONE, h.rl_ad_detail_card.getVisibility());
        // At 400 ms the detail has slid out to -1000 and the card has become visible. 400 ms later
        // the card has slid in to 0.
        idle(400);
        assertEquals(-1000f, h.ll_ad_detail.getTranslationX(), 0f);
        assertEquals(VISIBLE, h.rl_ad_detail_card.getVisibility());
        idle(400);
        assertEquals(0f, h.rl_ad_detail_card.getTranslationX(), 0f);
        // Idles to 2999 ms after start, because the animations already moved the clock. The action
        // button appears at 3000 ms and is selected 2000 ms after that.
        idle(start + 2999 - SystemClock.uptimeMillis());
        assertEquals(GONE, h.btn_video_ad_action.getVisibility());
        idle(1);
        assertEquals(VISIBLE, h.btn_video_ad_action.getVisibility());
        idle(1999);
        assertFalse(h.btn_video_ad_action.isSelected());
        idle(1);
        assertTrue(h.btn_video_ad_action.isSelected());

        // the close slides the card out, then the detail back
        h.iv_close.performClick();
        // One second covers both slides that the close starts.
        idle(1000);
        assertEquals(-1000f, h.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(0f, h.ll_ad_detail.getTranslationX(), 0f);
    }

    @Test
    public void ttDownloadAdReportsStartAndFinishOnce() {
        TTDrawFeedAd ad = ttAd(4);
        tt(ad, 0, 0);
        // Two progress events and two finish events still give exactly one report of each.
        ad.downloadListener.onDownloadActive(100, 10, "f", "a");
        ad.downloadListener.onDownloadActive(100, 50, "f", "a");
        ad.downloadListener.onDownloadFinished(100, "f", "a");
        ad.downloadListener.onDownloadFinished(100, "f", "a");
        assertEquals(1, count("ad_download_start"));
        assertEquals(1, count("ad_download_finish"));
    }

    @Test
    public void ttExpressAndKsRenderThroughTheListener() {
        TTNativeExpressAd express = new TTNativeExpressAd(app, 3);
        DrawVideoAdImpl tt = new DrawVideoAdImpl(express, info("tt", 0), slot(0));
        // Setting only the interaction listener is enough for the express view to reach
        // onRenderSuccess.
        tt.setInteractionListener(calls);
        assertSame(express.getExpressAdView(), calls.rendered);
        assertSame(express.getExpressAdView(), tt.getDrawView());

        KsDrawAd ks = new KsDrawAd(app);
        DrawVideoAdImpl impl = new DrawVideoAdImpl(ks, info("ks", 0), 0, slot(0));
        impl.setInteractionListener(calls);
        assertSame(ks.getDrawView(activity), calls.rendered);
        // The ks view is built on the current activity rather than on the application.
        assertSame(activity, calls.rendered.getContext());
        ks.adInteractionListener.onAdShow();
        ks.adInteractionListener.onAdClicked();
        // There are two rendered entries, one from each impl, because both share the recorder.
        assertEquals(Arrays.asList("rendered", "rendered", "show", "click"), calls.calls);
        assertEquals(1, count("ad_show"));
        assertEquals(1, count("ad_impression"));
        assertEquals(1, count("ad_click"));
    }

    @Test
    public void gdtSceneZeroShowsTheDetailCard() {
        NativeUnifiedADData ad = gdtAd(true, 0, null);
        View view = gdt(ad, 0, 0).getDrawView();
        assertSame(view, calls.rendered);
        // Scene 0 shows the detail card and hides the info container.
        assertEquals(VISIBLE, visibility(view, R.id.rl_ad_detail_card));
        assertEquals(GONE, visibility(view, R.id.adInfoContainer));
        // With no MIIT info, the app name comes from AdInfo.appName; when MIIT info is given, its
        // name is used instead.
        assertEquals("Info app", text(view, R.id.tv_app_name));
        assertEquals("Gdt title", text(view, R.id.tv_app_desc));
        assertEquals("立即下载", text(view, R.id.tv_video_ad_action));

        // The click comes from the view tap, and the show comes from the gdt exposure callback.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        ad.nativeAdEventListener.onADExposed();
        assertEquals(Arrays.asList("rendered", "click", "show"), calls.calls);
        assertEquals(1, count("ad_click"));
        assertEquals(1, count("ad_impression"));
        view.findViewById(R.id.iv_close).performClick();
        assertEquals(GONE, visibility(view, R.id.rl_ad_detail_card));

        // A non-app ad gets 查看详情 as its action.
        View named = gdt(gdtAd(false, 0, new NativeUnifiedADAppMiitInfo("Miit app")), 0, 0).getDrawView();
        assertEquals("Miit app", text(named, R.id.tv_app_name));
        assertEquals("查看详情", text(named, R.id.tv_video_ad_action));
    }

    @Test
    public void gdtOtherScenesShowTheInfoWithRewardTextOrDelay() {
        // gdt follows the same scene 1 rules as the tt compact layout.
        View reward = gdt(gdtAd(true, 0, null), 1, 15000).getDrawView();
        assertEquals("看完视频领取奖励", text(reward, R.id.tv_ad_desc));
        assertEquals(VISIBLE, visibility(reward, R.id.ad_video_time));
        assertEquals(VISIBLE, visibility(reward, R.id.adInfoContainer));
        assertEquals("立即下载", text(reward, R.id.ad_action));
        assertEquals(GONE, visibility(gdt(gdtAd(true, 0, null), 1, 0).getDrawView(), R.id.ad_video_time));

        NativeUnifiedADData ad = gdtAd(false, 0, null);
        // Scene 3 hides the countdown even with a length, and keeps the info hidden until 3500 ms
        // after exposure.
        View delayed = gdt(ad, 3, 15000).getDrawView();
        assertEquals("Gdt title", text(delayed, R.id.tv_ad_desc));
        assertEquals("查看详情", text(delayed, R.id.ad_action));
        assertEquals(GONE, visibility(delayed, R.id.ad_video_time));
        assertEquals(GONE, visibility(delayed, R.id.adInfoContainer));
        activity.setContentView(delayed);
        ad.nativeAdEventListener.onADExposed();
        idle(3499);
        assertEquals(GONE, visibility(delayed, R.id.adInfoContainer));
        idle(1);
        assertEquals(VISIBLE, visibility(delayed, R.id.adInfoContainer));
    }

    @Test
    public void gdtAppStatusSetsBothActionLabels() {
        // After onADStatusChanged, each status sets its own label in both action views. Status 4
        // includes the 42 percent, and the unmatched 99 falls back to 查看详情.
        int[] statuses = {0, 1, 8, 16, 4, 99};
        String[] labels = {"立即下载", "立即打开", "安装", "下载失败，重新下载", "下载42%", "查看详情"};
        for (int i = 0; i < statuses.length; i++) {
            NativeUnifiedADData ad = gdtAd(true, statuses[i], null);
            View view = gdt(ad, 0, 0).getDrawView();
            ad.nativeAdEventListener.onADStatusChanged();
            assertEquals(labels[i], text(view, R.id.ad_action));
            assertEquals(labels[i], text(view, R.id.tv_video_ad_action));
        }
        // A non-app ad keeps 查看详情 whatever its status.
        NativeUnifiedADData web = gdtAd(false, 1, null);
        View view = gdt(web, 2, 0).getDrawView();
        web.nativeAdEventListener.onADStatusChanged();
        assertEquals("查看详情", text(view, R.id.ad_action));
    }

    /** Adx clicks and shows reach the app. */
    @Test
    public void adxRendersAndForwardsClickAndShow() {
        LiquidDrawVideoAd ad = new LiquidDrawVideoAd(app, "adx-1", "Adx title", 12.5);
        DrawVideoAdImpl impl = new DrawVideoAdImpl(ad, info("adx", 0), slot(0));
        impl.setInteractionListener(calls);
        assertSame(ad.getView(), calls.rendered);
        assertSame(ad.getView(), impl.getDrawView());
        // The adx ad's own listener forwards its clicks and shows to the app's listener.
        ad.interactionListener.onAdClicked(ad.getView(), 1);
        ad.interactionListener.onAdShow(ad.getView(), 1);
        assertEquals(Arrays.asList("rendered", "click", "show"), calls.calls);

        // render posts the start of the video, so its log line appears only after the looper
        // idles.
        impl.render();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startVideo adx-1", ShadowLog.getLogsForTag("adx").get(0).msg);
    }

    @Test
    public void appAdTitleTapAsksToConfirmTheDownload() {
        // For app ads in scene 2, a title tap opens a confirm dialog on the current activity.
        DrawVideoAdImpl tt = tt(ttAd(4), 2, 0);
        NativeUnifiedADData ad = gdtAd(true, 0, null);
        View gdt = gdt(ad, 2, 0).getDrawView();
        List<View> titles = Arrays.asList(tt.ttViewHolder.layoutTitle, gdt.findViewById(R.id.layoutTitle));
        for (View title : titles) {
            title.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
            // Positive gives title, click and download along with an ad_click report. Negative
            // gives title and cancel with no report, so there are 2 ad_click reports in all.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            title.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
        }
        // The number after title is the ad's type: 4 for this tt ad and 2 for the gdt one.
        assertEquals(Arrays.asList("rendered", "rendered",
                "title 4", "click", "download", "title 4", "cancel",
                "title 2", "click", "download", "title 2", "cancel"), calls.calls);
        assertEquals(2, count("ad_click"));
    }

    /** Draw video countdown and lifecycle. */
    @Test
    public void countsDownSceneOneAndContinuesAfterAPause() {
        NativeUnifiedADData ad = gdtAd(true, 0, null);
        View view = gdt(ad, 1, 15000).getDrawView();
        // The countdown starts from 15000 ms: 4 s of play leaves 11s, the pause freezes it for 10
        // s, and 3 s after resume leaves 7s. Each pause reports ad_play_time for the play since
        // the last start or resume, 4000 and then 3000.
        ad.mediaListener.onVideoStart();
        idle(4000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoPause();
        idle(10000);
        assertEquals("11s", text(view, R.id.ad_video_time));
        assertTrue(TestSdk.reports("ad_play_time").get(0).contains("playTime=4000"));
        ad.mediaListener.onVideoResume();
        idle(3000);
        assertEquals("7s", text(view, R.id.ad_video_time));
        ad.mediaListener.onVideoPause();
        assertTrue(TestSdk.reports("ad_play_time").get(1).contains("playTime=3000"));
        // Completion sets the label straight to 0s and reports ad_video_complete once.
        ad.mediaListener.onVideoCompleted();
        assertEquals("0s", text(view, R.id.ad_video_time));
        assertEquals(Arrays.asList("rendered", "start", "pause", "resume", "pause", "complete"), calls.calls);
        assertEquals(1, count("ad_video_complete"));
    }

    @Test
    public void ttCompactCountdownAlsoContinuesAfterAPause() {
        TTDrawFeedAd ad = ttAd(4);
        View view = tt(ad, 1, 15000).getDrawView();
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(4000);
        ad.videoAdListener.onVideoAdPaused(ad);
        idle(10000);
        ad.videoAdListener.onVideoAdContinuePlay(ad);
        idle(3000);
        assertEquals("7s", text(view, R.id.ad_video_time));
        ad.videoAdListener.onVideoAdPaused(ad);
        // The second report covers only the 3000 ms after continue, so the paused 10 s are not
        // counted.
        assertTrue(TestSdk.reports("ad_play_time").get(1).contains("playTime=3000"));
    }

    @Test
    public void releaseClearsListenersAndCancelsTheTimer() {
        NativeUnifiedADData ad = gdtAd(true, 0, null);
        DrawVideoAdImpl impl = gdt(ad, 1, 15000);
        ad.mediaListener.onVideoStart();
        idle(1000);
        impl.release();
        idle(5000);
        // two ticks were counted off before the release, none after
        assertEquals(13000, impl.remainingTime);
        // After release, gdt clicks and video starts no longer reach the recorder, and the view is
        // dropped.
        ad.nativeAdEventListener.onADClicked();
        ad.mediaListener.onVideoStart();
        assertEquals(Arrays.asList("rendered", "start"), calls.calls);
        assertNull(impl.getDrawView());
    }

    @Test
    public void releaseSoonAfterARenderOrACloseTapLeavesNothingToFail() {
        // A release 100 ms into the render animations, or right after a close tap, must leave
        // nothing that fails when the clock then moves 5 s on.
        DrawVideoAdImpl rendered = tt(ttAd(3), 5, 0);
        rendered.render();
        idle(100);
        rendered.release();
        DrawVideoAdImpl closed = tt(ttAd(3), 5, 0);
        closed.viewHolder.iv_close.performClick();
        closed.release();
        idle(5000);
        assertNull(rendered.getDrawView());
    }

    @Test
    public void destroyEndsGdtAdsAndResumeResumesGdt() {
        NativeUnifiedADData gdtAd = gdtAd(true, 0, null);
        DrawVideoAdImpl gdt = gdt(gdtAd, 0, 0);
        // resume is passed on to the gdt ad, which logs it under its tag; destroy clears the gdt
        // event listener.
        gdt.resume();
        assertEquals("native ad resume", ShadowLog.getLogsForTag("gdt").get(0).msg);
        gdt.destroy();
        assertNull(gdtAd.nativeAdEventListener);
    }

    @Test
    public void isValidForTwentyMinutesOrTheValidDuration() {
        DrawVideoAdImpl byDefault = new DrawVideoAdImpl(new KsDrawAd(app), info("ks", 0), 0, slot(0));
        AdInfo info = info("ks", 0);
        info.validDuration = 300000;
        DrawVideoAdImpl fiveMinutes = new DrawVideoAdImpl(new KsDrawAd(app), info, 0, slot(0));
        // Valid until validDuration ms after construction, 300000 here. Both impls were built at
        // the same moment, so the later idles bring the total to 1199999 and then 1200000 ms, the
        // twenty-minute default.
        idle(299999);
        assertTrue(fiveMinutes.isValid());
        idle(1);
        assertFalse(fiveMinutes.isValid());
        idle(900000 - 1);
        assertTrue(byDefault.isValid());
        idle(1);
        assertFalse(byDefault.isValid());
    }

    /** A ks duration keeps its fraction of a second. */
    @Test
    public void reportsDurationTitleAndId() {
        AdInfo info = info("ks", 15500);
        info.title = "Ks title";
        DrawVideoAdImpl ks = new DrawVideoAdImpl(new KsDrawAd(app), info, 0, slot(0));
        // 15500 ms is reported as 15.5 s.
        assertEquals(15.5, ks.getVideoDuration(), 0);
        assertEquals("Ks title", ks.getTitle());
        // getId returns adId, not the "ks-10" id field.
        assertEquals("com.example.ks", ks.getId());
    }

    /** Preload the next draw ad. */
    @Test
    public void showingADrawAdPreloadsTheNextAdxAd() {
        LiquidDrawVideoAd first = new LiquidDrawVideoAd(app, "adx-1", "one", 10);
        LiquidDrawVideoAd second = new LiquidDrawVideoAd(app, "adx-2", "two", 10);
        // Two adx draw ads are queued for the slot.
        AdTool.getAdTool().drawAds.put(SLOT, new ArrayList<>(Arrays.asList(first, second)));
        KsDrawAd ks = new KsDrawAd(app);
        new DrawVideoAdImpl(ks, info("ks", 0), 0, slot(0)).setInteractionListener(calls);

        // A ks show takes the first adx ad into the slot's draw cache, wrapped as a draw ad whose
        // source is adx.
        ks.adInteractionListener.onAdShow();
        List<UnionDrawVideoAd> cached = AdCacheStore.drawCache.get(SLOT);
        assertEquals(1, cached.size());
        assertEquals("adx", cached.get(0).getSource());
        assertEquals("adx", cached.get(0).source());
        assertEquals("adx-1", cached.get(0).getId());

        // the slot holds a valid draw ad: nothing is taken
        ks.adInteractionListener.onAdShow();
        assertEquals(1, cached.size());
        // The adx list still holds the second ad.
        assertEquals(1, AdTool.getAdTool().drawAds.get(SLOT).size());

        // once it expires, the next one replaces it
        idle(Duration.ofMinutes(20).toMillis());
        // Twenty minutes is the default validity, so the cached ad has expired by this show.
        ks.adInteractionListener.onAdShow();
        assertEquals(1, cached.size());
        assertEquals("adx-2", cached.get(0).getId());
    }
}
