// Stand-in for the Sigmob ad SDK's splash ad: only the members the union SDK calls.
package com.sigmob.windad.Splash;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class WindSplashAD {
    private final View view;
    private final boolean ready;

    public WindSplashAD(Context context, boolean ready) {
        this.view = new View(context);
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(ViewGroup container) {
        Log.d("sigmob", "splash show");
        container.addView(view);
    }
}
