// Stand-in for the Huawei (hw) ad SDK's reward ad: only the members the union SDK calls.
package com.huawei.hms.ads.reward;

import android.app.Activity;

public class RewardAd {
    public RewardAdListener rewardAdListener;

    public RewardAd() {
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardAdListener = listener;
    }

    public void show(Activity activity) {
        if (rewardAdListener != null) {
            rewardAdListener.onRewardAdOpened();
        }
    }
}
