// Stand-in for the OPPO (heytap) ad SDK's reward video ad: only the members the union SDK calls.
package com.heytap.msp.mobad.api.ad;

import android.util.Log;

public class RewardVideoAd {
    private final boolean ready;

    public RewardVideoAd(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        Log.d("oppo", "reward video show");
    }
}
