// Stand-in for the ad exchange SDK's report server client: logs each event and its params through
// BLogger under one tag instead of sending them.
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

public final class ReportHandler {
    public static final String TAG = "ADX_REPORT";

    private ReportHandler() {
    }

    public static void onEvent(String event, Map<String, String> params) {
        BLogger.d(TAG, event + " " + params);
    }
}
