/*
 * Declares what every splash ad offers: rendering into a container, a validity check, listener
 * wiring, the values the caches sort by (cpm, cache time, id, wfSort) and its AdInfo. It also has
 * a getter or setter for each source's own splash object, so code that knows the source can reach
 * the underlying ad directly.
 */
package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.qq.e.ads.splash.SplashAD;

/**
 * A splash ad from any source, as the app and the caches see it.
 */
public interface UnionSplashAd {
    boolean render(ViewGroup container);

    boolean isValid();

    void setInteractionListener(InteractionListener listener);

    String source();

    String getCpm();

    String getCacheTime();

    String getId();

    String getWfSort();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    CSJSplashAd getTTSplashAd();

    InteractionListener getInteractionListener();

    SplashAD getSplashAD();

    void setSplashAd(SplashAD gdtSplashAd);

    com.noah.api.SplashAd getNoahSplashAd();

    void setNoahSplashAd(com.noah.api.SplashAd ad);

    void setBdSplashAd(SplashAd adSplash);

    SplashAd getBdSplashAd();

    KsSplashScreenAd getKsSplashAd();

    View getVivoSplashView();

    void setVivoSplashAdView(View view);

    /**
     * Show and click pass the ad's view, while skip and time-over pass nothing.
     */
    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
