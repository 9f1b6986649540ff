/*
 * Tests SplashAdImpl: rendering each platform's splash into a container, forwarding splash
 * callbacks to a UnionSplashAd.InteractionListener, the reports written, the state getters and
 * isValid. setUp gives a container that already holds one placeholder child, so a successful
 * render shows up as the container holding exactly one child, the ad's view. The listener records
 * event names and views into calls. events() cuts every TestSdk report down to its first word so
 * that the order of reports can be compared.
 */
package com.lannevel.union.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAdImplTest {
    private Activity activity;
    private LinearLayout container;
    /**
     * A list of objects rather than strings, so the views passed with show and click can be
     * compared by identity.
     */
    private final List<Object> calls = new ArrayList<>();
    private final UnionSplashAd.InteractionListener listener = new UnionSplashAd.InteractionListener() {
        @Override
        public void onAdShow(View view) {
            calls.addAll(Arrays.asList("show", view));
        }

        @Override
        public void onAdClick(View view) {
            calls.addAll(Arrays.asList("click", view));
        }

        @Override
        public void onAdSkip() {
            calls.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            calls.add("over");
        }
    };

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
        container = new LinearLayout(activity);
        // The placeholder lets each test see that render empties the container before adding the
        // ad's view.
        container.addView(new View(activity));
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (String report : TestSdk.reports()) {
            // The event name is taken as the text before the first space of each report line.
            events.add(report.split(" ")[0]);
        }
        return events;
    }

    private boolean render(SplashAdImpl ad) {
        ad.setInteractionListener(listener);
        return ad.render(container);
    }

    /** Render a splash ad. */
    @Test
    public void rendersAnAdxSplashAndForwardsItsCallbacksUnreported() {
        LiquidSplashAd adx = new LiquidSplashAd(activity);
        // The adx splash renders its own view as the only child of the container.
        assertTrue(render(new SplashAdImpl(adx, TestSdk.info("adx", "50"))));
        assertEquals(1, container.getChildCount());
        assertSame(adx.getView(), container.getChildAt(0));

        View view = adx.getView();
        adx.interactionListener.onAdShow(view);
        adx.interactionListener.onAdClick(view);
        adx.interactionListener.onAdSkip();
        adx.interactionListener.onAdTimeOver();
        assertEquals(Arrays.asList("show", view, "click", view, "skip", "over"), calls);
        // adx callbacks are forwarded to the app but produce no report, not even ad_render.
        assertTrue(TestSdk.reports().isEmpty());
    }

    @Test
    public void eachTypeRendersIntoTheContainerHoldingTheAdsView() {
        CSJSplashAd csj = new CSJSplashAd(activity, 0);
        KsSplashScreenAd ksAd = new KsSplashScreenAd(true);
        // vivo supplies a ready-made View through setVivoSplashAdView instead of an ad object.
        View vivoView = new View(activity);
        SplashAdImpl tt = new SplashAdImpl(csj, TestSdk.info("tt", "1"));
        SplashAdImpl gdt = new SplashAdImpl("gdt");
        gdt.setSplashAd(new SplashAD(true));
        SplashAdImpl ssp = new SplashAdImpl("ssp");
        ssp.setBdSplashAd(new com.baidu.mobads.sdk.api.SplashAd(activity, true));
        SplashAdImpl smb = new SplashAdImpl("smb");
        smb.smbSplashAd = new WindSplashAD(activity, true);
        SplashAdImpl ks = new SplashAdImpl(ksAd, TestSdk.info("ks", "1"));
        SplashAdImpl noah = new SplashAdImpl("noah");
        noah.setNoahSplashAd(new com.noah.api.SplashAd(activity, true));
        SplashAdImpl vivo = new SplashAdImpl("vivo");
        vivo.setVivoSplashAdView(vivoView);

        List<SplashAdImpl> ads = Arrays.asList(tt, gdt, ssp, smb, ks, noah, vivo);
        List<View> shown = new ArrayList<>();
        // After each render the placeholder is put back, so every render also has to remove the
        // previous ad's view.
        for (SplashAdImpl ad : ads) {
            assertTrue(ad.render(container));
            assertEquals(1, container.getChildCount());
            shown.add(container.getChildAt(0));
            container.addView(new View(activity));
        }
        assertSame(csj.getSplashView(), shown.get(0));
        assertSame(vivoView, shown.get(6));
        // ks gets a newly created view built on the activity, with width and height both
        // MATCH_PARENT.
        View ksView = shown.get(4);
        assertSame(activity, ksView.getContext());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ksView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ksView.getLayoutParams().height);
        // Each of the seven renders writes one ad_render report.
        assertEquals(7, TestSdk.reports("ad_render").size());
    }

    @Test
    public void ttCallbacksAreReportedAfterTheRenderAndForwarded() {
        CSJSplashAd csj = new CSJSplashAd(activity, 0);
        assertTrue(render(new SplashAdImpl(csj, TestSdk.info("tt", "1"))));
        // With 0 the CSJ double has no download listener after render.
        assertNull(csj.downloadListener);

        csj.splashAdListener.onSplashAdShow(csj);
        csj.splashAdListener.onSplashAdClick(csj);
        // A close with argument 2 reaches the app as over. Reports come in the order ad_render,
        // ad_show, ad_click, ad_close, so the render report comes first.
        csj.splashAdListener.onSplashAdClose(csj, 2);
        View view = csj.getSplashView();
        assertEquals(Arrays.asList("show", view, "click", view, "over"), calls);
        assertEquals(Arrays.asList("ad_render", "ad_show", "ad_click", "ad_close"), events());
    }

    @Test
    public void ttDownloadAdReportsStartAndFinishOnceEach() {
        CSJSplashAd csj = new CSJSplashAd(activity, 4);
        render(new SplashAdImpl(csj, TestSdk.info("tt", "1")));
        // Two rounds of progress and finish must still produce only one start report and one
        // finish report.
        for (int i = 0; i < 2; i++) {
            csj.downloadListener.onDownloadActive(100, 10 * i, "f", "a");
            csj.downloadListener.onDownloadFinished(100, "f", "a");
        }
        assertEquals(1, TestSdk.reports("ad_download_start").size());
        assertEquals(1, TestSdk.reports("ad_download_finish").size());
    }

    @Test
    public void ksCallbacksAreReportedAndForwarded() {
        KsSplashScreenAd ksAd = new KsSplashScreenAd(true);
        AdInfo info = TestSdk.info("ks", "1");
        info.posId = "pos-9";
        render(new SplashAdImpl(ksAd, info));
        KsSplashScreenAd.SplashScreenAdInteractionListener ks = ksAd.splashScreenAdInteractionListener;

        // ks passes no view, so show and click reach the app paired with null.
        ks.onAdShowStart();
        ks.onAdClicked();
        // A show error reaches the app as skip. It is reported as ad_show_error, carrying the
        // posId as id, the code and the source.
        ks.onAdShowError(3, "bad");
        // onAdShowEnd reaches the app as over and is reported as ad_close, while onSkippedAd is
        // forwarded as skip and reported as ad_skip.
        ks.onAdShowEnd();
        ks.onSkippedAd();
        assertEquals(Arrays.asList("show", null, "click", null, "skip", "over", "skip"), calls);
        assertEquals(Arrays.asList("ad_render", "ad_show", "ad_click", "ad_show_error", "ad_close", "ad_skip"),
                events());
        String error = TestSdk.reports("ad_show_error").get(0);
        assertTrue(error, error.contains("id=pos-9") && error.contains("code=3") && error.contains("source=ks"));
    }

    @Test
    public void aNullContainerOrAnUnmatchedTypeRendersNothing() {
        // A null container makes render return false.
        assertFalse(new SplashAdImpl(new CSJSplashAd(activity, 0), TestSdk.info("tt", "1")).render(null));
        SplashAdImpl other = new SplashAdImpl("op");
        // An op splash holding only a vivo view matches no branch, so render returns false, leaves
        // the placeholder in place and writes no report.
        other.setVivoSplashAdView(new View(activity));
        assertFalse(render(other));
        assertEquals(1, container.getChildCount());
        assertTrue(TestSdk.reports().isEmpty());
    }

    /** Splash ad state. */
    @Test
    public void reportsItsState() {
        AdInfo info = TestSdk.info("tt", "120");
        info.wfSort = "3";
        SplashAdImpl tt = new SplashAdImpl(new CSJSplashAd(activity, 0), info);
        // At 59 999 ms the tt splash is still valid and its cache time reads "59".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59999));
        assertTrue(tt.isValid());
        assertEquals("120", tt.getCpm());
        assertEquals("tt-120", tt.getId());
        assertEquals("3", tt.getWfSort());
        assertEquals("59", tt.getCacheTime());

        // A splash with no AdInfo falls back to "0" and empty strings.
        SplashAdImpl bare = new SplashAdImpl("vivo");
        assertEquals("0", bare.getCpm());
        assertEquals("", bare.getId());
        assertEquals("", bare.getWfSort());
    }

    @Test
    public void isValidChecksTheWindowFirstThenThePlatformsReadiness() {
        AdInfo info = TestSdk.info("ks", "1");
        // The splash window is set through validDuration in milliseconds, unlike validTime on the
        // reward wrapper.
        info.validDuration = 60000;
        SplashAdImpl ks = new SplashAdImpl(new KsSplashScreenAd(true), info);
        SplashAdImpl tt = new SplashAdImpl(new CSJSplashAd(activity, 0), TestSdk.info("tt", "1"));
        assertTrue(ks.isValid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        assertFalse(ks.isValid());
        assertTrue(tt.isValid());
        // Another 540 000 ms brings the total to ten minutes, and the tt splash with the default
        // window is then invalid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(540000));
        assertFalse(tt.isValid());

        SplashAdImpl gdt = new SplashAdImpl("gdt");
        gdt.setSplashAd(new SplashAD(false));
        SplashAdImpl ssp = new SplashAdImpl("ssp");
        ssp.setBdSplashAd(new com.baidu.mobads.sdk.api.SplashAd(activity, false));
        SplashAdImpl noah = new SplashAdImpl("noah");
        noah.setNoahSplashAd(new com.noah.api.SplashAd(activity, false));
        SplashAdImpl smb = new SplashAdImpl("smb");
        smb.smbSplashAd = new WindSplashAD(activity, false);
        // A ks ad that is not ready makes the splash invalid even when AdInfo is null.
        SplashAdImpl unready = new SplashAdImpl(new KsSplashScreenAd(false), null);
        for (SplashAdImpl ad : Arrays.asList(gdt, ssp, noah, smb, unready)) {
            assertFalse(ad.isValid());
        }
        // Source matching is case-sensitive: GDT matches no readiness check, so its unready ad
        // still counts as valid.
        SplashAdImpl upper = new SplashAdImpl("GDT");
        upper.setSplashAd(new SplashAD(false));
        assertTrue(upper.isValid());
    }
}
