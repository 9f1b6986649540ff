// Stand-in for the ad exchange SDK's splash ad: a plain view, and the listener kept so a caller can
// play the platform's later events.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

public class LiquidSplashAd {
    public InteractionListener interactionListener;
    private final View view;

    public LiquidSplashAd(Context context) {
        view = new View(context);
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public interface InteractionListener {
        void onAdShow(View clickView);

        void onAdClick(View clickView);

        void onAdSkip();

        void onAdTimeOver();
    }
}
