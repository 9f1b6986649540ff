/*
 * Wraps one splash ad from one of several ad networks behind the UnionSplashAd interface, with
 * adType choosing which network's ad object is live. The tt, ks and adx constructors set both the
 * type and the ad object. The type-only constructor leaves the ad object for that type (gdt, ssp,
 * noah, vivo or smb) to be supplied afterwards through a setter or the public smbSplashAd field.
 * render places the ad into a caller-supplied container, reports render, show, click, close and
 * download events through AdCacheUtil, and forwards network callbacks to the registered
 * InteractionListener. isValid combines an age limit measured from createTime with the network's
 * own readiness check.
 */
package com.lannevel.union.sdk.banner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.helper.AdDownloadTracker;
import com.lannevel.union.sdk.helper.GdtRewardHelper;
import com.lannevel.union.sdk.helper.SmbSplashHelper;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.Splash.WindSplashAD;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告实现
 */
public final class SplashAdImpl implements UnionSplashAd {

    /**
     * Public and without a setter, so callers assign the Sigmob ad directly after constructing
     * with type "smb".
     */
    public WindSplashAD smbSplashAd;
    /**
     * Null after the type-only constructor until setAdInfo is called; source, getCpm, getId and
     * getWfSort fall back to null, "0", "" and "" while it is null.
     */
    AdInfo adInfo;
    /**
     * Selects the render and isValid branch; render compares it ignoring case, isValid compares it
     * exactly.
     */
    private String adType;
    private com.noah.api.SplashAd noahSplashAd;
    private SplashAd bdSplashAd;
    private SplashAD gdtSplashAd;
    private CSJSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private View vivoSplashView;
    private LiquidSplashAd adxSplashAd;
    /**
     * The adx and tt branches copy this into a local when render runs, so set it before render for
     * those networks; the ks callbacks read the field each time they fire.
     */
    private UnionSplashAd.InteractionListener interactionListener;
    /**
     * 创建时间，用于判断缓存是否过期
     */
    private long createTime = 0;

    private static AtomicInteger sCreatedCount = new AtomicInteger(0);
    private static AtomicInteger sLoadedCount = new AtomicInteger(0);

    /**
     * 穿山甲创建
     *
     * @param tt   ad
     * @param info ad info
     */
    public SplashAdImpl(CSJSplashAd tt, AdInfo info) {
        // Starting point for both the isValid age limit and the getCacheTime value.
        this.createTime = System.currentTimeMillis();
        this.adType = "tt";
        this.ttSplashAd = tt;
        this.adInfo = info;
    }

    /**
     * 快手创建
     *
     * @param ks   ad
     * @param info ad info;
     */
    public SplashAdImpl(KsSplashScreenAd ks, AdInfo info) {
        this.createTime = System.currentTimeMillis();
        this.adType = "ks";
        this.ksSplashAd = ks;
        this.adInfo = info;
    }

    /**
     * adx创建
     *
     * @param adx  ad
     * @param info ad info
     */
    public SplashAdImpl(LiquidSplashAd adx, AdInfo info) {
        this.createTime = System.currentTimeMillis();
        this.adType = "adx";
        this.adxSplashAd = adx;
        this.adInfo = info;
    }

    /**
     * 只有广告类型
     *
     * @param adType ad type
     */
    public SplashAdImpl(String adType) {
        // No network object is set here; render and isValid only take the branch for this type
        // once the matching setter or field has supplied one.
        this.createTime = System.currentTimeMillis();
        this.adInfo = null;
        this.adType = adType;
    }

    @Override
    public final boolean render(ViewGroup container) {
        // A null container renders nothing and returns false, before any event is reported.
        if (container == null) return false;

        // Branches match adType case-insensitively and need that type's ad object; the first match
        // renders and returns true. Any unmatched type returns false.
        if ("adx".equalsIgnoreCase(adType) && adxSplashAd != null) {
            // Captured once, so a listener set after this render call is not seen by the adx
            // callbacks.
            final InteractionListener listener = interactionListener;
            if (adxSplashAd != null) {
                adxSplashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
                    @Override
                    public void onAdShow(View clickView) {
                        if (listener != null) {
                            listener.onAdShow(clickView);
                        }
                    }

                    @Override
                    public void onAdClick(View clickView) {
                        if (listener != null) {
                            listener.onAdClick(clickView);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
            }
            // Clearing first leaves the ad view as the container's only child.
            container.removeAllViews();
            container.addView(adxSplashAd.getView());
            return true;
        }

        // tt
        else if ("tt".equalsIgnoreCase(adType) && ttSplashAd != null) {
            // Render is reported before the listener is attached, so it precedes any show or click
            // event.
            AdCacheUtil.onAdRender(adInfo);
            final InteractionListener listener = interactionListener;
            if (ttSplashAd != null) {
                ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {
                        AdCacheUtil.onAdClick(adInfo);
                        if (listener != null) {
                            listener.onAdClick(splashAd.getSplashView());
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                        // Every close type, including a skip, reaches the caller as onAdTimeOver.
                        AdCacheUtil.onAdClose(adInfo);
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        AdCacheUtil.onAdShow(adInfo);

                        if (listener != null) {
                            listener.onAdShow(splashAd.getSplashView());
                        }
                    }
                });
                // interaction type 4: download ad
                boolean downloadAd = ttSplashAd.getInteractionType() == 4;
                // add download listener
                if (downloadAd) {
                    // The two flags belong to this listener instance, so each download event is
                    // reported at most once per render call even if the network repeats the
                    // callback.
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        private boolean isActiveReported = false;
                        private boolean isFinishedReported = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!isActiveReported) {
                                // report active
                                AdCacheUtil.onDownloadActive(adInfo);
                                isActiveReported = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            if (!isFinishedReported) {
                                // report finished
                                AdCacheUtil.onDownloadFinished(adInfo);
                                // add download report
                                if (adInfo != null) {
                                    // The install tracker receives the package name carried in
                                    // adInfo, so it is only called when adInfo exists.
                                    AdDownloadTracker.track(adInfo.appPackage, adInfo);
                                }
                                isFinishedReported = true;
                            }

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
            // The view is added after the listeners are attached, so show and click callbacks from
            // this view reach them.
            container.removeAllViews();
            container.addView(ttSplashAd.getSplashView());

            return true;
        }

        // gdt
        else if ("gdt".equalsIgnoreCase(adType) && gdtSplashAd != null) {
            // render ready
            AdCacheUtil.onAdRender(adInfo);

            container.removeAllViews();
            // GDT display, including any reporting it does with adInfo, is delegated to
            // GdtRewardHelper with the container already emptied.
            GdtRewardHelper.show(container, gdtSplashAd, adInfo);
            return true;
        }


        // bd
        else if ("ssp".equalsIgnoreCase(adType) && bdSplashAd != null) {
            // render ready
            AdCacheUtil.onAdRender(adInfo);

            container.removeAllViews();
            // The Baidu ad draws itself into the container rather than handing back a view.
            bdSplashAd.show(container);

            return true;
        }


        // smb
        else if ("smb".equalsIgnoreCase(adType) && smbSplashAd != null) {
            // render ready
            AdCacheUtil.onAdRender(adInfo);
            container.removeAllViews();
            // Sigmob display is delegated to SmbSplashHelper, which receives the emptied
            // container.
            SmbSplashHelper.show(smbSplashAd, container);
            return true;
        }

        // ks
        else if ("ks".equalsIgnoreCase(adType) && ksSplashAd != null) {
            AdCacheUtil.onAdRender(adInfo);

            container.removeAllViews();
            // The Kuaishou view is built against the activity UnionActivityUtils reports as
            // current, and its callbacks read interactionListener when they fire rather than from
            // a captured copy.
            View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }

                @Override
                public void onAdClicked() {
                    AdCacheUtil.onAdClick(adInfo);
                    if (null != interactionListener) {
                        // Kuaishou callbacks carry no view, so null is forwarded as the clicked
                        // view here and as the shown view below.
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowError(int code, String message) {
                    AdCacheUtil.onAdShowError(adInfo.posId, "ks", code, message);
                    if (null != interactionListener) {
                        // A show error is reported with the network name and code, then surfaced
                        // to the caller as a skip so the splash flow can move on.
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdCacheUtil.onAdShow(adInfo);
                    if (null != interactionListener) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    AdCacheUtil.onAdClose(adInfo);
                    if (null != interactionListener) {
                        // The normal end of display maps to onAdTimeOver, the same callback the tt
                        // close uses.
                        interactionListener.onAdTimeOver();
                    }
                }

                @Override
                public void onSkippedAd() {
                    AdCacheUtil.onAdSkip(adInfo);
                    if (null != interactionListener) {
                        interactionListener.onAdSkip();
                    }
                }
            });
            // Fills the container in both directions before being added.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(view);

            return true;
        }

        // noah
        else if ("noah".equalsIgnoreCase(adType) && noahSplashAd != null) {
            AdCacheUtil.onAdRender(adInfo);
            container.removeAllViews();
            if (noahSplashAd != null) {
                BLogger.d("UAD_LOG", "noah show...");
                // Like Baidu, the noah ad renders itself into the container.
                noahSplashAd.showSplashAd(container);
            }
            return true;
        }

        // vivo
        else if ("vivo".equalsIgnoreCase(adType) && vivoSplashView != null) {
            // The vivo view is built elsewhere and passed in through setVivoSplashAdView; here it
            // is only reported and attached.
            AdCacheUtil.onAdRender(adInfo);
            container.removeAllViews();
            container.addView(vivoSplashView);
            return true;
        }
        // Reached for an unknown type and also when the type matches but its ad object is still
        // null.
        return false;
    }

    @Override
    public final boolean isValid() {
        // A positive validDuration from adInfo wins; otherwise the limit is 600000 ms (ten
        // minutes). With validDuration 0 and an ad created five minutes ago, 300000 < 600000, so
        // the network check below decides.
        long time = (adInfo != null && adInfo.validDuration > 0 ? adInfo.validDuration : 600000L);
        BLogger.d("UAD_LOG", "isValid time= " + time);
        if (System.currentTimeMillis() - createTime < time) {

            // gdt
            if ("gdt".equals(adType) && null != gdtSplashAd) {
                return gdtSplashAd.isValid();
            }
            // bd
            if ("ssp".equals(adType) && null != bdSplashAd) {
                return bdSplashAd.isReady();
            }
            // noah
            if ("noah".equals(adType) && null != noahSplashAd) {
                return noahSplashAd.isValid();
            }
            // smb
            if ("smb".equals(adType) && null != smbSplashAd) {
                return smbSplashAd.isReady();
            }
            // ks
            if ("ks".equals(adType) && null != ksSplashAd) {
                return ksSplashAd.isAdEnable();
            }

            // tt, adx, vivo and any type whose ad object is null are judged by age alone.
            return true;
        } else {
            // Once the age limit has passed the ad is invalid whatever the network reports.
            return false;
        }
    }

    @Override
    public final void setInteractionListener(UnionSplashAd.InteractionListener listener) {
        // Replaces any earlier listener; adx and tt renders that already ran keep the one they
        // captured.
        interactionListener = listener;
    }


    @Override
    public final String source() {
        return adInfo != null ? adInfo.source : null;
    }

    @Override
    public final String getCpm() {
        // "0" stands for no bid price when there is no adInfo.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction as a string, truncated by integer division: 2500 ms
        // gives "2".
        return (System.currentTimeMillis() - createTime) / 1000L + "";
    }


    @Override
    public final String getId() {
        // Empty string rather than null when no adInfo is attached.
        return adInfo != null ? adInfo.id : "";
    }

    @Override
    public final String getWfSort() {
        return (adInfo == null) ? "" : adInfo.wfSort;
    }

    @Override
    public final AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public final void setAdInfo(AdInfo adInfo) {
        // Events reported afterwards use the new object; passing null makes the getters above
        // return their fallbacks.
        this.adInfo = adInfo;
    }

    @Override
    public final CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public final UnionSplashAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public final SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public final void setSplashAd(SplashAD gdtSplashAd) {
        // Used with the type-only constructor and type "gdt"; render and isValid ignore it under
        // any other type.
        this.gdtSplashAd = gdtSplashAd;
    }

    @Override
    public final com.noah.api.SplashAd getNoahSplashAd() {
        return noahSplashAd;
    }

    @Override
    public final void setNoahSplashAd(com.noah.api.SplashAd ad) {
        // Needed before render with type "noah", since no constructor takes a noah ad.
        this.noahSplashAd = ad;
    }

    @Override
    public final void setBdSplashAd(SplashAd adSplash) {
        // Supplies the ad for type "ssp", the value render and isValid use for Baidu.
        this.bdSplashAd = adSplash;
    }

    @Override
    public final SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    @Override
    public final KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public final View getVivoSplashView() {
        return vivoSplashView;
    }

    @Override
    public final void setVivoSplashAdView(View view) {
        // The view is attached as is, so it must already be built and have no parent when render
        // runs.
        vivoSplashView = view;
    }

}
