package com.lannevel.union.sdk.helper;

import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;

/**
 * Shows smb splash ads in a container.
 */
public final class SmbSplashHelper {
    private SmbSplashHelper() {
    }

    public static void show(WindSplashAD ad, ViewGroup container) {
        ad.show(container);
    }
}
