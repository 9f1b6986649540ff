/*
 * Each call registers its own package-added receiver on the application context held by
 * AdUnionTool, so AdUnionTool.init must run first.
 */
package com.lannevel.union.sdk.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.report.AdCacheUtil;

/**
 * Watches for a downloaded app ad's package to be installed and reports the install once.
 */
public final class AdDownloadTracker {
    private AdDownloadTracker() {
    }

    public static void track(final String packageName, final AdInfo adInfo) {
        final Context context = AdUnionTool.getAdTool().getContext();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches
        // nothing. getSchemeSpecificPart then gives the bare package name.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts for other packages, or a null packageName, are ignored and the
                // receiver stays registered.
                if (intent.getData() != null && packageName != null
                        && packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    // The receiver is unregistered before the report, so a later reinstall of the
                    // same package is not reported again.
                    context.unregisterReceiver(this);
                    ReportHandler.onEvent("ad_install", AdCacheUtil.buildParams(adInfo));
                }
            }
        }, filter);
    }
}
