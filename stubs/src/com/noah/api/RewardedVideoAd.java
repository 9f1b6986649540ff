// Stand-in for the noah ad SDK's rewarded video ad: only the members the union SDK calls.
package com.noah.api;

import android.util.Log;

public class RewardedVideoAd {
    private final boolean valid;

    public RewardedVideoAd(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        Log.d("noah", "rewarded video show");
    }
}
