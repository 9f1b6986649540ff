/*
 * Checks that starting the SDK stores the application in both the union tool and the adx tool, and
 * that the activity tracker follows each newly resumed activity.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUnionToolTest {
    /** Start the SDK. */
    @Test
    public void initKeepsTheContextStartsAdxAndTracksTheResumedActivity() {
        Application app = TestSdk.start();
        assertSame(app, AdUnionTool.getAdTool().getContext());
        assertSame(app, AdTool.getAdTool().getContext());

        Activity first = TestSdk.activity();
        assertSame(first, UnionActivityUtils.getInstance().getCurrentActivity());
        // setup() resumes the new activity, so it replaces the first one as the current activity.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
