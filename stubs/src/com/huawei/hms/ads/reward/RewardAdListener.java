// Stand-in for the Huawei (hw) ad SDK's reward ad listener: only the callbacks the union SDK overrides.
package com.huawei.hms.ads.reward;

public interface RewardAdListener {
    void onRewardAdOpened();

    void onRewardAdLeftApp();

    void onRewardAdCompleted();

    void onRewarded(Reward reward);

    void onRewardAdClosed();
}
