/*
 * Checks that an app ad's install is reported only for packages the SDK watches, once per package,
 * with the watching ad's cpm in the report. A package becomes watched through
 * AdDownloadTracker.track or through a click handed to AdClickHelper.handleClick. install fakes
 * the system's package-added broadcast and drains the main looper, so the receiver has acted
 * before each assertion.
 */
package com.lannevel.union.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.banner.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadTrackerTest {
    private static void install(Application app, String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Without draining the looper, the broadcast would still be pending when the report count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Install tracking after an app ad's download or first click. */
    @Test
    public void reportsTheWatchedPackagesInstallOnce() {
        Application app = TestSdk.start();
        AdInfo info = TestSdk.info("gdt", "25");
        AdDownloadTracker.track("com.example.game", info);
        AdClickHelper.handleClick("com.example.shop", TestSdk.info("ks", "35"));

        install(app, "com.example.other");
        assertTrue(TestSdk.reports("ad_install").isEmpty());
        install(app, "com.example.game");
        // A repeated install of the same package must not add a second report.
        install(app, "com.example.game");
        assertEquals(1, TestSdk.reports("ad_install").size());
        assertTrue(TestSdk.reports("ad_install").get(0).contains("cpm=25"));
        install(app, "com.example.shop");
        assertTrue(TestSdk.reports("ad_install").get(1).contains("cpm=35"));
    }
}
