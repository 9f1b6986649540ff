/*
 * Keeps the soft keyboard hidden on the current activity's window through one shared instance.
 * Start attaches a global-layout listener to the decor view that hides the keyboard after every
 * layout, and stop removes it. decorView and layoutListener are set together and cleared together,
 * so a stop with nothing attached does nothing.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * While started, keeps the current activity's soft keyboard hidden: each layout of its window
 * hides the keyboard again.
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private SoftKeyboardUtil() {
    }

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void startCheckKeyboardStatus() {
        // Detaches any earlier listener first, so repeated starts never leave two attached.
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        final View view = activity.getWindow().getDecorView();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        decorView = view;
    }

    public void stopCheckKeyboardStatus() {
        if (decorView != null) {
            // Removal needs the same listener object that was added, which is why it is kept in a
            // field.
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
            layoutListener = null;
        }
    }
}
