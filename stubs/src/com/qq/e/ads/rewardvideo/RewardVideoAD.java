// Stand-in for the Tencent (gdt) ad SDK's reward video ad: only the members the union SDK calls.
package com.qq.e.ads.rewardvideo;

import android.util.Log;

public class RewardVideoAD {
    private final boolean valid;

    public RewardVideoAD(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD() {
        Log.d("gdt", "reward video show");
    }
}
