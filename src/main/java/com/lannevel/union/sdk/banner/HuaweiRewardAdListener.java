/*
 * Bridges the hw SDK's reward-ad callbacks to the shared wrapper and the union listener, and
 * RewardVideoAdWrapper installs it just before showing an ad of source "hw". Opening stamps
 * wrapper.showTime, which closing later subtracts to report play time. The keyboard status check
 * that starts on open is stopped on close. Each event is reported through AdCacheUtil before or
 * alongside the listener call, and the listener may be null.
 */
package com.lannevel.union.sdk.banner;

import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.cache.AdInfoTracker;
import com.lannevel.union.sdk.hz.TrackerHelper;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;

/**
 * Forwards hw reward callbacks to the union listener and reports each event, as the ks listener
 * does.
 */
final class HuaweiRewardAdListener implements RewardAdListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    HuaweiRewardAdListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onRewardAdOpened() {
        AdCacheUtil.reportAdShow(wrapper.adInfo);
        // Read by onRewardAdClosed to compute play time, so it must be set before the close
        // callback can arrive.
        wrapper.showTime = System.currentTimeMillis();

        if (listener != null) {
            listener.onAdShow();
        }

        SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

        if (wrapper.adInfo != null) {
            TrackerHelper.trackShow(wrapper.adInfo.adId);
        }
    }

    @Override
    public void onRewardAdLeftApp() {
        AdCacheUtil.reportAdClick(wrapper.adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    public void onRewardAdCompleted() {
        AdCacheUtil.reportVideoComplete(wrapper.adInfo);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onRewarded(Reward reward) {
        AdCacheUtil.reportRewardVerify(wrapper.adInfo);
        if (listener != null) {
            // Index is 2 in the second scene and 1 otherwise; unlike the ks and liquid listeners,
            // amount and name come from the hw Reward object.
            listener.onRewardVerify(true, RewardState.isSecondScene ? 2 : 1, reward.getAmount(), reward.getName());
        }
    }

    @Override
    public void onRewardAdClosed() {
        AdCacheUtil.reportAdClose(wrapper.adInfo);
        // Play time is close time minus open time, e.g. opened at 1000 and closed at 31000 gives
        // 30000 ms.
        AdCacheUtil.reportPlayTime(wrapper.adInfo, System.currentTimeMillis() - wrapper.showTime);

        // Called even when listener is null; the dialog helper receives it unchecked.
        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdInfoTracker.trackClose(wrapper.adInfo);
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }
}
