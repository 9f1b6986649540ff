// Stand-in for the Sigmob ad SDK's reward video ad: only the members the union SDK calls.
package com.sigmob.windad.rewardVideo;

import android.util.Log;

import java.util.HashMap;

public class WindRewardVideoAd {
    private final boolean ready;

    public WindRewardVideoAd(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(HashMap<String, String> options) {
        Log.d("sigmob", "reward video show " + options);
    }
}
