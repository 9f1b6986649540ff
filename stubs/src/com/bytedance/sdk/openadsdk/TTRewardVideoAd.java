// Stand-in for the ByteDance (tt) ad SDK's reward video ad: only the members the union SDK calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean verified, int type, Bundle bundle);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final int interactionType;

    public RewardAdInteractionListener rewardAdInteractionListener;
    public TTAppDownloadListener downloadListener;

    public TTRewardVideoAd(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardAdInteractionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Unlike the real SDK, no player opens; only onAdShow fires, at once, and tests call the rest
     * through the field.
     */
    public void showRewardVideoAd(Activity activity) {
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onAdShow();
        }
    }
}
