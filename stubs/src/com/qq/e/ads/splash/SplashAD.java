// Stand-in for the Tencent (gdt) ad SDK's splash ad: only the members the union SDK calls.
package com.qq.e.ads.splash;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {
    private final boolean valid;

    public SplashAD(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void showAd(ViewGroup container) {
        Log.d("gdt", "splash show");
        container.addView(new View(container.getContext()));
    }
}
