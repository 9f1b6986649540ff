package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.banner.AdInfo;

/**
 * A reward video ad from any source, as the app and the caches see it.
 */
public interface UnionRewardVideoAd {
    int getAdIndex();

    AdInfo getAdInfo();

    UnionRewardAdInteractionListener getAdInteractionListener();

    String getCacheTime();

    String getCpm();

    String getId();

    int getProType();

    String getWfSort();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    void setAdInfo(AdInfo adInfo);

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    String source();

    /**
     * The app's reward callbacks. onAdClose arrives once the watch-again offer is done with.
     */
    interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardIndex, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
