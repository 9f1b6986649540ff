/*
 * Tests the offer to watch another reward ad after one closes. showFirstAndClose shows a tt reward
 * ad through RewardVideoAdWrapper, finishes the activity then on top and fires the platform's
 * close callback, which raises the again dialog over the setUp activity. Pressing the positive
 * button shows the highest-cpm ad from the reward cache as a second scene. Declining, an empty
 * cache or a finished activity gives no new ad, just a forwarded close.
 */
package com.lannevel.union.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.TestSdk;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.RewardVideoAdWrapper;
import com.lannevel.union.sdk.cache.AdCacheStore;
import com.lannevel.union.sdk.state.RewardState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDialogUtilsTest {
    private Activity activity;
    /**
     * Records each union-level callback as a string, so tests compare the whole sequence in order.
     */
    private final TestSdk.RewardCalls calls = new TestSdk.RewardCalls();
    private final TTRewardVideoAd first = new TTRewardVideoAd(0);
    private final TTRewardVideoAd second = new TTRewardVideoAd(0);
    private final TTRewardVideoAd lower = new TTRewardVideoAd(0);

    @Before
    public void setUp() {
        TestSdk.start();
        activity = TestSdk.activity();
        List<UnionRewardVideoAd> cached = new ArrayList<>();
        cached.add(new RewardVideoAdWrapper(lower, TestSdk.info("tt", "10")));
        cached.add(new RewardVideoAdWrapper(second, TestSdk.info("tt", "90")));
        // Key 7 holds the cpm 10 ad before the cpm 90 one, so choosing the best cannot simply take
        // the first entry.
        AdCacheStore.rewardCache.put(7L, cached);
    }

    private void showFirstAndClose() {
        RewardVideoAdWrapper wrapper = new RewardVideoAdWrapper(first, TestSdk.info("tt", "120"));
        wrapper.setUnionRewardAdInteractionListener(calls);
        wrapper.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // the platform's player resumes over the app's activity and finishes before the close
        TestSdk.activity().finish();
        // Called by hand because the stub's show fires only onAdShow; this close is what raises
        // the again dialog.
        first.rewardAdInteractionListener.onAdClose();
    }

    private void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the dialog carries the again message and has the setUp activity as its base
        // context.
        assertEquals(activity.getString(R.string.again_dialog_msg), shadowOf(dialog).getMessage().toString());
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Watch again after a reward ad closes. */
    @Test
    public void confirmingShowsTheBestCachedAdWhoseRewardCarriesIndexTwo() {
        showFirstAndClose();
        assertEquals(Arrays.asList("show"), calls.calls);
        press(DialogInterface.BUTTON_POSITIVE);

        // Confirming takes the cpm 90 ad out of the cache, leaves the cpm 10 ad unhooked, and
        // flags the second scene.
        assertTrue(RewardState.isSecondScene);
        assertEquals(1, AdCacheStore.rewardCache.get(7L).size());
        assertNull(lower.rewardAdInteractionListener);
        // The second ad's verified reward reaches the original union listener; the expected string
        // below carries the index two named in the test.
        second.rewardAdInteractionListener.onRewardArrived(true, 0, null);
        // Clearing dialogs here lets the later check prove that the second close offers no third
        // ad.
        ShadowDialog.reset();
        second.rewardAdInteractionListener.onAdClose();

        assertNull(ShadowDialog.getLatestDialog());
        // Closing the second ad ends the second scene and forwards one close.
        assertFalse(RewardState.isSecondScene);
        assertEquals(Arrays.asList("show", "show", "reward true 2 3000", "close"), calls.calls);
    }

    @Test
    public void decliningClosesAndNoOfferWithoutACachedAdOrALiveActivity() {
        showFirstAndClose();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("show", "close"), calls.calls);
        // Declining forwards the close and leaves both cached ads in place.
        assertEquals(2, AdCacheStore.rewardCache.get(7L).size());

        ShadowDialog.reset();
        AdCacheStore.rewardCache.clear();
        // With an empty cache, no dialog appears, but the close is still forwarded.
        FeedDialogUtils.showAgainDialog(calls, null);
        AdCacheStore.rewardCache.put(7L, new ArrayList<UnionRewardVideoAd>(
                Arrays.asList(new RewardVideoAdWrapper(second, TestSdk.info("tt", "90")))));
        // An ad is cached again, so only the finished activity can be what suppresses the dialog
        // here.
        activity.finish();
        FeedDialogUtils.showAgainDialog(calls, null);
        // A null listener adds nothing to the record, so the three closes come from the decline,
        // the empty cache and the finished activity.
        FeedDialogUtils.showAgainDialog(null, null);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("show", "close", "close", "close"), calls.calls);
    }
}
