// Stand-in for the Kuaishou (ks) ad SDK's splash screen ad: only the members the union SDK calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogCancel();

        void onAdClicked();

        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    private final boolean adEnable;

    public SplashScreenAdInteractionListener splashScreenAdInteractionListener;

    public KsSplashScreenAd(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    /**
     * Keeps the listener and returns a plain View made from the given Context.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        splashScreenAdInteractionListener = listener;
        return new View(context);
    }
}
