// Stand-in for the ad exchange SDK's entry point: one instance holding the application Context, the
// exchange's settings and the draw ads the exchange would deliver per slot.
package com.lannevel.adx.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdTool {
    private static final AdTool INSTANCE = new AdTool();

    /**
     * The draw ads the exchange would send for each slot id, in the order it would send them.
     */
    public final Map<Long, List<LiquidDrawVideoAd>> drawAds = new HashMap<>();

    private final AdxManager adxManager = new AdxManager();
    private Context context;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    /**
     * Takes the slot's next draw ad out of what the exchange delivered, or null when none is left.
     */
    public LiquidDrawVideoAd loadDrawAd(long slotId) {
        List<LiquidDrawVideoAd> ads = drawAds.get(slotId);
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        return ads.remove(0);
    }
}
