/*
 * Bridges tt reward-video callbacks to the shared wrapper, the union listener and event reports.
 * Show stamps wrapper.showTime and starts the keyboard check. Close and reward callbacks subtract
 * showTime to get play time or exposure time. onRewardArrived is the reward path that reaches the
 * listener, with a fixed amount. onRewardVerify is only reported as a separate event. Close shows
 * the again dialog, tracks the close and stops the keyboard check.
 */
package com.lannevel.union.sdk.banner;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.hz.TrackerHelper;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdInfoTracker;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;

import java.util.Map;

final class TTRewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    TTRewardInteractionListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        AdCacheUtil.reportAdShow(wrapper.adInfo);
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
    public void onAdVideoBarClick() {
        AdCacheUtil.reportAdClick(wrapper.adInfo);

        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    @Override
    public void onAdClose() {
        AdCacheUtil.reportAdClose(wrapper.adInfo);
        AdCacheUtil.reportPlayTime(wrapper.adInfo, System.currentTimeMillis() - wrapper.showTime);

        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdInfoTracker.trackClose(wrapper.adInfo);

        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    @Override
    public void onVideoComplete() {
        AdCacheUtil.reportVideoComplete(wrapper.adInfo);

        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        if (listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public void onRewardArrived(boolean verified, int type, Bundle bundle) {
        AdInfo ad = wrapper.adInfo;
        // Milliseconds since the show callback, e.g. shown at 5000 and rewarded at 35000 gives
        // 30000.
        long exposureTime = System.currentTimeMillis() - wrapper.showTime;

        // Only type 0 sets the global verified flag to the platform's, clears tip views and
        // notifies the listener. Other types are only reported, as ad_reward_advanced.
        if (type == 0) {
            // Written for every type-0 arrival, so a later unverified arrival resets it to false.
            RewardState.isRewardVerified = verified;

            Map<String, String> params = AdCacheUtil.buildParams(ad);
            params.put("exposureTime", String.valueOf(exposureTime));
            params.put("rewardType", String.valueOf(type));
            params.put("rewardVerify", String.valueOf(verified));
            params.put("extraInfo", JsonUtils.getJson(bundle));
            ReportHandler.onEvent("ad_reward", params);

            if (ad != null && ad.clickTipType == 3) {
                ViewUtils.removeClickViewTips();
            }

            if (listener != null) {
                // The amount passed on is always 3000, whatever the platform sent.
                listener.onRewardVerify(verified,RewardState.isSecondScene ? 2 : 1,3000,"");
            }
        } else {
            Map<String, String> params = AdCacheUtil.buildParams(ad);
            params.put("exposureTime", String.valueOf(exposureTime));
            params.put("rewardType", String.valueOf(type));
            params.put("rewardVerify", String.valueOf(verified));
            params.put("extraInfo", JsonUtils.getJson(bundle));
            ReportHandler.onEvent("ad_reward_advanced", params);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        AdInfo ad = wrapper.adInfo;
        long exposureTime = System.currentTimeMillis() - wrapper.showTime;

        Map<String, String> params = AdCacheUtil.buildParams(ad);
        params.put("exposureTime", String.valueOf(exposureTime));
        params.put("rewardAmount", String.valueOf(rewardAmount));
        params.put("rewardVerify", String.valueOf(rewardVerify));
        params.put("rewardName", String.valueOf(rewardName));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("errorMsg", errorMsg);
        ReportHandler.onEvent("ad_old_reward", params);
    }

    @Override
    public void onSkippedVideo() {
        // The skip is reported before the listener hears of it.
        AdCacheUtil.reportSkip(wrapper.adInfo);

        if (listener != null) {
            listener.onSkippedVideo();
        }
    }
}
