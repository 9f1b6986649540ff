// Stand-in for the ad exchange SDK's reward video ad: keeps its listener so a caller can play the
// user's later events; showing calls the listener's show callback.
package com.lannevel.adx.sdk;

import android.app.Activity;

public class LiquidRewardVideoAd {
    public InteractionListener interactionListener;
    private final String id;

    public LiquidRewardVideoAd(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity, boolean showFlag) {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public interface InteractionListener {
        void onAdClose();

        void onAdShow();

        void onAdClick(int action);

        void onVideoComplete();

        void onRewardVerify();
    }
}
