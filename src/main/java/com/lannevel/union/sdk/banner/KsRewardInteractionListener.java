/*
 * Bridges the ks SDK's reward-video callbacks to the shared wrapper and the union listener for ads
 * of source "ks". Play start stamps wrapper.showTime and starts the keyboard check. Page dismiss
 * uses showTime for the play-time report and stops the keyboard check. Several ks callbacks are
 * deliberately inert. A click on an app ad also starts download reporting and click handling, at
 * most once per listener instance.
 */
package com.lannevel.union.sdk.banner;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.helper.AdClickHelper;
import com.lannevel.union.sdk.hz.TrackerHelper;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.cache.AdInfoTracker;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.ui.FeedDialogUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;

import java.util.Map;

final class KsRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Guards the download-start report and click handling so repeated clicks on one shown ad
     * trigger them only once; a new listener is built on every show, so the flag resets per show.
     */
    private boolean adClicked;

    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    KsRewardInteractionListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void onVideoPlayStart() {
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
    public void onVideoPlayError(int code, int extra) {
        // Reported with the scene id, source "ks", a fixed code and the platform codes joined by a
        // colon, e.g. code 3 and extra 7 give "3:7"; this dereferences adInfo without a null
        // check.
        AdCacheUtil.reportPlayError(wrapper.adInfo.sceneId, "ks", 60009, code + ":" + extra);
        if (listener != null) {
            listener.onVideoError();
        }
    }

    @Override
    public void onVideoPlayEnd() {
        AdCacheUtil.reportVideoComplete(wrapper.adInfo);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
        // Skipping is only logged; neither AdCacheUtil nor the listener hears of it.
        BLogger.d("UAD", "onVideoSkipToEnd:" + playDuration);
    }

    @Override
    public void onRewardVerify() {
        AdCacheUtil.reportRewardVerify(wrapper.adInfo);
        if (listener != null) {
            // The no-argument ks callback carries no amount or name, so 0 and "" are passed.
            listener.onRewardVerify(true, RewardState.isSecondScene ? 2 : 1, 0, "");
        }
    }

    /**
     * This and the next two reward callbacks do nothing, so only the no-argument onRewardVerify
     * notifies the listener.
     */
    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {

    }

    @Override
    public void onRewardVerify(Map<String, Object> map) {

    }

    @Override
    public void onExtraRewardVerify(int extraRewardType) {

    }

    @Override
    public void onPageDismiss() {
        AdCacheUtil.reportAdClose(wrapper.adInfo);
        AdCacheUtil.reportPlayTime(wrapper.adInfo, System.currentTimeMillis() - wrapper.showTime);

        FeedDialogUtils.showAgainDialog(listener, wrapper.adInfo);
        AdInfoTracker.trackClose(wrapper.adInfo);
        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
    }

    @Override
    public void onAdClicked() {
        AdCacheUtil.reportAdClick(wrapper.adInfo);
        if (listener != null) {
            listener.onAdVideoBarClick();
        }

        // Only app ads start download tracking here; adInfo is dereferenced without a null check.
        if (wrapper.adInfo.isApp && !adClicked) {
            AdCacheUtil.reportDownloadStart(wrapper.adInfo);
            AdClickHelper.handleClick(wrapper.adInfo.adId, wrapper.adInfo);
            adClicked = true;
        }
    }
}
