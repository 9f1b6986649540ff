// Stand-in for the Pinduoduo (pdd) ad SDK's reward video ad: only the members the union SDK calls.
package com.xunmeng.amiibo.rewardvideo;

import android.util.Log;

public class RewardVideoAD {
    public RewardVideoAD() {
    }

    public void show() {
        Log.d("pdd", "reward video show");
    }
}
