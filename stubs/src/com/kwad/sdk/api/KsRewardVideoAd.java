// Stand-in for the Kuaishou (ks) ad SDK's reward video ad: only the members the union SDK calls.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify(Map<String, Object> extraInfo);

        void onExtraRewardVerify(int extraRewardType);

        void onPageDismiss();

        void onAdClicked();
    }

    private final boolean adEnable;

    public RewardAdInteractionListener rewardAdInteractionListener;

    public KsRewardVideoAd(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardAdInteractionListener = listener;
    }

    /**
     * The union SDK passes null for the play config, so its type is left open.
     */
    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onVideoPlayStart();
        }
    }
}
