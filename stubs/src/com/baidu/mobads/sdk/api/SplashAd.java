// Stand-in for the Baidu ad SDK's splash ad: only the members the union SDK calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final View view;
    private final boolean ready;

    public SplashAd(Context context, boolean ready) {
        this.view = new View(context);
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        Log.d("baidu", "splash show");
        container.addView(view);
    }
}
