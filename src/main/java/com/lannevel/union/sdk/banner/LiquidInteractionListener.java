/*
 * Forwards liquid (adx) reward callbacks to the union listener for ads shown through the "adx"
 * branch of RewardVideoAdWrapper. Unlike the other listeners, it makes no AdCacheUtil reports and
 * does not touch showTime or the keyboard check.
 */
package com.lannevel.union.sdk.banner;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdInfoTracker;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.ui.FeedDialogUtils;

final class LiquidInteractionListener implements LiquidRewardVideoAd.InteractionListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    LiquidInteractionListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdClose() {
        // Close is the only event that reaches the dialog and close tracker here; there is no
        // play-time report.
        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdInfoTracker.trackClose(wrapper.adInfo);
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick(int action) {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onRewardVerify() {
        if (listener != null) {
            // No amount or name is available, so 0 and "" are passed, with index 2 in the second
            // scene and 1 otherwise.
            listener.onRewardVerify(true,RewardState.isSecondScene ? 2 : 1,0,"");
        }
    }
}
