// Stand-in for the Baidu ad SDK's reward video ad: only the members the union SDK calls.
package com.baidu.mobads.sdk.api;

import android.util.Log;

public class RewardVideoAd {
    private final boolean ready;

    public RewardVideoAd(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.d("baidu", "reward video show");
    }
}
