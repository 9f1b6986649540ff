/*
 * showAgainDialog is the single entry point. It either calls close at once, or shows a dialog
 * whose buttons lead to close or to showing the best cached reward ad with the same listener.
 * RewardState.isSecondScene stops a third offer: it is set when the user accepts and cleared by
 * close. bestCachedRewardAd collects the valid ads from every slot in AdCacheStore.rewardCache and
 * takes the first one after sorting.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.cache.AdCacheStore;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where a reward ad's close reaches the app. After the first ad, while a valid reward ad is cached,
 * it offers another video; the second ad's rewards carry index 2.
 */
public final class FeedDialogUtils {
    private FeedDialogUtils() {
    }

    public static void showAgainDialog(final UnionRewardVideoAd.UnionRewardAdInteractionListener listener, AdInfo adInfo) {
        final Activity activity = UnionActivityUtils.getInstance().getCurrentNotAdActivity();
        // In the second scene no candidate is looked up, so the second ad's close goes straight to
        // close and the flag is reset.
        final UnionRewardVideoAd next = RewardState.isSecondScene ? null : bestCachedRewardAd();
        // Without a live activity that is not an ad, or without a candidate, onAdClose fires at
        // once and no dialog is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || next == null) {
            close(listener);
            return;
        }
        // The dialog cannot be cancelled, so back and outside taps can't dismiss it. Only a button
        // can, and each button ends in onAdClose or in a second ad.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.again_dialog_msg)
                .setCancelable(false)
                .setNegativeButton(R.string.again_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close(listener);
                    }
                })
                .setPositiveButton(R.string.again_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before the second ad shows, so that ad's close sees the second scene
                        // and offers nothing more.
                        RewardState.isSecondScene = true;
                        // The chosen ad is removed from every slot's list, so it cannot be offered
                        // or served again.
                        for (List<UnionRewardVideoAd> ads : AdCacheStore.rewardCache.values()) {
                            ads.remove(next);
                        }
                        // The first ad's listener is reused, so the app receives the second ad's
                        // callbacks, and finally onAdClose, on the same object.
                        next.setUnionRewardAdInteractionListener(listener);
                        next.showRewardVideoAd(activity);
                    }
                })
                .show();
    }

    private static void close(UnionRewardVideoAd.UnionRewardAdInteractionListener listener) {
        // Reset first, so the next reward flow starts as a first scene.
        RewardState.isSecondScene = false;
        if (listener != null) {
            listener.onAdClose();
        }
    }

    private static UnionRewardVideoAd bestCachedRewardAd() {
        List<UnionRewardVideoAd> valid = new ArrayList<>();
        for (List<UnionRewardVideoAd> ads : AdCacheStore.rewardCache.values()) {
            for (UnionRewardVideoAd ad : ads) {
                if (ad.isValid()) {
                    valid.add(ad);
                }
            }
        }
        if (valid.isEmpty()) {
            return null;
        }
        // The sort runs on a new list, so the cache lists keep their own order. ComparatorSort
        // alone decides which ad comes first.
        Collections.sort(valid, new ComparatorSort());
        return valid.get(0);
    }
}
