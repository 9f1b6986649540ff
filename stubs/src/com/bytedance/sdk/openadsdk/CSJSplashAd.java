// Stand-in for the ByteDance (tt) ad SDK's splash ad: only the members the union SDK calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdClick(CSJSplashAd splashAd);

        void onSplashAdClose(CSJSplashAd splashAd, int closeType);

        void onSplashAdShow(CSJSplashAd splashAd);
    }

    private final View splashView;
    private final int interactionType;

    /**
     * Tests invoke this by hand; unlike the real SDK, the stub never fires splash callbacks
     * itself.
     */
    public SplashAdListener splashAdListener;
    public TTAppDownloadListener downloadListener;

    public CSJSplashAd(Context context, int interactionType) {
        this.splashView = new View(context);
        this.interactionType = interactionType;
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }
}
