/*
 * Wraps one loaded reward-video ad from any of several ad sources behind the UnionRewardVideoAd
 * interface. adSource picks which ad field is used. Constructors exist for "tt", "ks" and "adx";
 * the other sources are built with the source string, and their ad object is put in the matching
 * public field. showRewardVideoAd posts to the main thread, installs a source-specific listener
 * where one exists, and shows the ad; any source whose ad is missing falls through to a no-show
 * report. createTime drives both cache age and expiry.
 */
package com.lannevel.union.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.GdtRewardHelper;
import com.lannevel.union.sdk.helper.OpRewardHelper;
import com.lannevel.union.sdk.helper.PddRewardHelper;
import com.lannevel.union.sdk.helper.SspRewardHelper;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.noah.api.RewardedVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.xunmeng.amiibo.rewardvideo.RewardVideoAD;

import java.util.HashMap;

public final class RewardVideoAdWrapper implements UnionRewardVideoAd {
    /**
     * Written by the interaction listeners on show and read on close; it stays 0 until a show
     * callback arrives.
     */
    long showTime = 0;
    private String adSource;
    /**
     * Set once at construction; getCacheTime and isValid measure from it.
     */
    private long createTime = 0;

    AdInfo adInfo;
    /**
     * Show calls are posted here so that the ad SDKs are driven on the main thread whatever thread
     * the caller uses.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private UnionRewardAdInteractionListener interactionListener;

    /**
     * These fields are public so that ads of sources without a dedicated constructor can be
     * assigned after construction with the source string.
     */
    public TTRewardVideoAd ttRewardVideoAd;
    public KsRewardVideoAd ksRewardVideoAd;
    private LiquidRewardVideoAd adxRewardVideoAd;
    public RewardAd hwRewardAd;
    public RewardVideoAD pddRewardVideoAd;
    public RewardedVideoAd noahRewardVideoAd;
    public com.heytap.msp.mobad.api.ad.RewardVideoAd opRewardVideoAd;
    public com.qq.e.ads.rewardvideo.RewardVideoAD gdtRewardVideoAd;
    public RewardVideoAd sspRewardVideoAd;
    public WindRewardVideoAd sigmobRewardVideoAd;

    public RewardVideoAdWrapper(TTRewardVideoAd ttAd, AdInfo ad) {
        createTime = System.currentTimeMillis();
        adSource = "tt";

        ttRewardVideoAd = ttAd;
        adInfo = ad;
    }

    public RewardVideoAdWrapper(KsRewardVideoAd ksAd, AdInfo ad) {
        createTime = System.currentTimeMillis();
        adSource = "ks";

        ksRewardVideoAd = ksAd;
        adInfo = ad;
    }

    public RewardVideoAdWrapper(LiquidRewardVideoAd adxAd, AdInfo ad) {
        createTime = System.currentTimeMillis();
        adSource = "adx";

        adxRewardVideoAd = adxAd;
        adInfo = ad;
    }

    /**
     * Leaves every ad field and adInfo null; the caller must assign the ad field for this source
     * and may call setAdInfo, otherwise showing ends in the no-show branch.
     */
    public RewardVideoAdWrapper(String source) {
        createTime = System.currentTimeMillis();

        adSource = source;
        adInfo = null;
    }

    private void setAdListenerForTT(TTRewardVideoAd ad, UnionRewardAdInteractionListener listener) {
        if (ad != null) {
            // A new listener is built on each call, bound to whichever union listener is current
            // at show time.
            ad.setRewardAdInteractionListener(new TTRewardInteractionListener(this, listener));
            // 4 为下载类广告
            if (ad.getInteractionType() == 4) {
                ad.setDownloadListener(new TTDownloadListener(this));
            }
        }
    }

    private void setAdListenerForHW(RewardAd ad, UnionRewardAdInteractionListener listener) {
        if (ad != null) {
            ad.setRewardAdListener(new HuaweiRewardAdListener(this, listener));
        }
    }

    private void setAdListenerForKS(KsRewardVideoAd ad, UnionRewardAdInteractionListener listener) {
        // If the ad is missing or not enabled, no listener is installed and only an error is
        // logged; the show at the call site still goes ahead.
        if (ad != null && ad.isAdEnable()) {
            ad.setRewardAdInteractionListener(new KsRewardInteractionListener(this, listener));
            return;
        }
        BLogger.e("UAD_LOG",
                "\u6682\u2f46\u53ef\u2f64\u6fc0\u52b1\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
    }

    @Override
    public int getAdIndex() {
        // Same index rule the listeners pass to onRewardVerify: 2 in the second scene, 1
        // otherwise.
        return RewardState.isSecondScene ? 2 : 1;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public UnionRewardVideoAd.UnionRewardAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated, e.g. 125500 ms gives "125".
        long cacheTime = (System.currentTimeMillis() - createTime) / 1000;
        return cacheTime + "";
    }

    @Override
    public String getCpm() {
        // Sources "adx" and "ctest" report adxCpm, others defaultCpm; without adInfo the result is
        // "0".
        String cpm = adInfo != null ? adInfo.defaultCpm : "0";
        if (adInfo != null && ("adx".equals(adInfo.source) || "ctest".equals(adInfo.source))) {
            cpm = adInfo.adxCpm;
        }
        return cpm;
    }

    @Override
    public String getId() {
        // Only an "adx" wrapper with an adx ad asks the ad itself; otherwise adInfo.id is used, or
        // "" when adInfo is absent.
        if ("adx".equalsIgnoreCase(adSource) && adxRewardVideoAd != null) {
            return adxRewardVideoAd.getId();
        } else {
            return adInfo != null ? adInfo.id : "";
        }
    }

    @Override
    public int getProType() {
        return adInfo != null ? adInfo.proType : -1;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) return "";
        return adInfo.wfSort;
    }

    @Override
    public boolean isApp() {
        // A wrapper without adInfo counts as an app ad.
        return adInfo == null || adInfo.isApp;
    }

    @Override
    public boolean isClose() {
        return adInfo != null && "1".equals(adInfo.closeFlag);
    }

    @Override
    public boolean isValid() {
        // Default lifetime is 10 minutes, 600000 ms; a positive adInfo.validTime replaces it and
        // is treated as milliseconds.
        long validMillis = 10 * 60 * 1000;
        if (adInfo != null && adInfo.validTime > 0) {
            validMillis = adInfo.validTime;
        }
        long pastTime = System.currentTimeMillis() - createTime;
        // Age is checked first, so an expired ad is invalid whatever its SDK says, e.g. a 600000
        // ms old ad with no validTime returns false.
        if (pastTime >= validMillis) {
            return false;
        }
        // After the age check, sources with a readiness query defer to it; "tt", "adx", "hw",
        // "pdd" and any source whose ad field is null count as valid until expiry.
        if ("op".equals(adSource) && opRewardVideoAd != null) {
            return opRewardVideoAd.isReady();
        }
        if ("gdt".equals(adSource) && gdtRewardVideoAd != null) {
            return gdtRewardVideoAd.isValid();
        }
        if ("noah".equals(adSource) && noahRewardVideoAd != null) {
            return noahRewardVideoAd.isValid();
        }
        if ("smb".equals(adSource) && sigmobRewardVideoAd != null) {
            return sigmobRewardVideoAd.isReady();
        }
        if ("ks".equals(adSource) && ksRewardVideoAd != null) {
            return ksRewardVideoAd.isAdEnable();
        }
        if ("ssp".equals(adSource) && sspRewardVideoAd != null) {
            return sspRewardVideoAd.isReady();
        }
        return true;
    }

    @Override
    public void setAdInfo(AdInfo advertisement) {
        adInfo = advertisement;
    }

    @Override
    public void setUnionRewardAdInteractionListener(UnionRewardVideoAd.UnionRewardAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void showRewardVideoAd(final Activity activity) {
        BLogger.d("UAD_LOG", "showRewardVideoAd this.adSource " + adSource);

        UnionActivityUtils.getInstance().setCurrentNotAdActivity(activity);

        // The show runs later on the main thread, so this method returns before any ad is
        // displayed or any no-show is reported.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 记录缓存时长
                boolean showFlag = false;
                if (adInfo != null) {
                    // Cache age is captured at the moment of showing, before the ad-specific
                    // branch runs.
                    adInfo.cacheTime = getCacheTime();
                    showFlag = adInfo.showFlag;
                }

                // Counted on every show attempt, including ones that end in a no-show report.
                UnionRewardAdCountUtils.addRewardAdCount();
                if (("adx".equalsIgnoreCase(adSource) || "ctest".equalsIgnoreCase(adSource)) && adxRewardVideoAd != null) {
                    adxRewardVideoAd.setInteractionListener(new LiquidInteractionListener(RewardVideoAdWrapper.this, interactionListener));
                    adxRewardVideoAd.showRewardVideoAd(activity, showFlag);
                } else if ("tt".equalsIgnoreCase(adSource) && ttRewardVideoAd != null) {
                    setAdListenerForTT(ttRewardVideoAd, interactionListener);
                    ttRewardVideoAd.showRewardVideoAd(activity);
                    // Dropping the tt ad makes a second show call on this wrapper skip this branch
                    // and reach the final no-show report.
                    ttRewardVideoAd = null;
                } else if ("gdt".equalsIgnoreCase(adSource) && gdtRewardVideoAd != null) {
                    BLogger.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    GdtRewardHelper.show(gdtRewardVideoAd, adInfo);
                } else if ("ssp".equalsIgnoreCase(adSource)) {
                    SspRewardHelper.show(sspRewardVideoAd, adInfo);
                } else if ("ks".equalsIgnoreCase(adSource) && ksRewardVideoAd != null) {
                    setAdListenerForKS(ksRewardVideoAd, interactionListener);
                    ksRewardVideoAd.showRewardVideoAd(activity, null);
                } else if ("op".equalsIgnoreCase(adSource) && opRewardVideoAd != null) {
                    OpRewardHelper.show(opRewardVideoAd);
                } else if ("hw".equalsIgnoreCase(adSource) && hwRewardAd != null) {
                    setAdListenerForHW(hwRewardAd, interactionListener);
                    hwRewardAd.show(activity);
                } else if ("pdd".equalsIgnoreCase(adSource) && pddRewardVideoAd != null) {
                    PddRewardHelper.show(pddRewardVideoAd);
                } else if ("noah".equalsIgnoreCase(adSource) && noahRewardVideoAd != null) {
                    if (noahRewardVideoAd != null && noahRewardVideoAd.isValid()) {
                        BLogger.d("UAD_LOG", "noah 展示广告");
                        noahRewardVideoAd.show();
                    } else {
                        BLogger.d("UAD_LOG", "noah noShowRewardVideoAd");
                        AdCacheUtil.reportNoShow(adInfo, "noah");
                    }
                } else if ("smb".equalsIgnoreCase(adSource) && adInfo != null && sigmobRewardVideoAd != null) {
                    // Any exception from the sigmob readiness check or show is turned into a
                    // no-show report instead of propagating.
                    try {
                        if (sigmobRewardVideoAd != null && sigmobRewardVideoAd.isReady()) {
                            BLogger.d("UAD_LOG", "Sigmob reward show...");
                            HashMap<String, String> options = new HashMap<>();
                            options.put("scene_id", String.valueOf(adInfo.sceneId));
                            options.put("scene_desc", "看视频奖励");
                            sigmobRewardVideoAd.show(options);
                        } else {
                            BLogger.d("UAD_LOG", "Sigmob noShowRewardVideoAd:" + adInfo.id);
                            AdCacheUtil.reportNoShow(adInfo, "smb");
                        }
                    } catch (Exception e) {
                        AdCacheUtil.reportNoShow(adInfo, "smb");
                        BLogger.d("UAD_LOG", "Sigmob reward error:" + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    // Reached when the source is unknown or its ad field is null.
                    BLogger.e("UAD_LOG", "noShowRewardVideoAd");
                    AdCacheUtil.reportNoShow(adInfo, adSource);
                }
            }
        });
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, which may differ from adSource; null when no
        // adInfo is set.
        if (adInfo != null) {
            return adInfo.source;
        } else {
            return null;
        }
    }
}
