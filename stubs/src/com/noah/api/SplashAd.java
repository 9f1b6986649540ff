// Stand-in for the noah ad SDK's splash ad: only the members the union SDK calls.
package com.noah.api;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final View view;
    private final boolean valid;

    public SplashAd(Context context, boolean valid) {
        this.view = new View(context);
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void showSplashAd(ViewGroup container) {
        Log.d("noah", "splash show");
        container.addView(view);
    }
}
