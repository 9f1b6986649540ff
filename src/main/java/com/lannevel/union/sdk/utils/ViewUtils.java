package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Window helpers for the ad's click-tip views.
 */
public final class ViewUtils {
    /** The tag that marks a click-tip view. */
    public static final String CLICK_VIEW_TIPS_TAG = "union_click_view_tips";

    private ViewUtils() {
    }

    /**
     * Removes every click-tip view from the current activity's window.
     */
    public static void removeClickViewTips() {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        View tip;
        while ((tip = decorView.findViewWithTag(CLICK_VIEW_TIPS_TAG)) != null) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
