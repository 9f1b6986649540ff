package com.lannevel.union.sdk.banner;

import com.huawei.hms.ads.reward.RewardAdListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Overrides no callbacks, so no events reach the union listener or any report from here.
 */
final class HuaweiRewardAdListener implements RewardAdListener {
    final UnionRewardVideoAd.UnionRewardAdInteractionListener listener;
    final RewardVideoAdWrapper wrapper;

    HuaweiRewardAdListener(RewardVideoAdWrapper wrapper, UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }
}
