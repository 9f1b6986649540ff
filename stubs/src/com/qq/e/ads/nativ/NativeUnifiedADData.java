// Stand-in for the Tencent (gdt) ad SDK's native ad data: only the members the union SDK calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData {
    private final String title;
    private final String iconUrl;
    private final boolean appAd;
    private final int adPatternType;
    private final int appStatus;
    private final int progress;
    private final NativeUnifiedADAppMiitInfo appMiitInfo;

    public NativeADEventListener nativeAdEventListener;
    public NativeADMediaListener mediaListener;

    public NativeUnifiedADData(String title, String iconUrl, boolean appAd, int adPatternType,
                               int appStatus, int progress, NativeUnifiedADAppMiitInfo appMiitInfo) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.appAd = appAd;
        this.adPatternType = adPatternType;
        this.appStatus = appStatus;
        this.progress = progress;
        this.appMiitInfo = appMiitInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return appMiitInfo;
    }

    /**
     * A click on any of the click or creative views calls the kept event listener's onADClicked.
     */
    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams adLogoParams,
                             List<View> clickViews, List<View> creativeViews) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAdEventListener != null) {
                    nativeAdEventListener.onADClicked();
                }
            }
        };
        // Context, container and logo params are ignored here; the Tencent SDK also places its ad
        // logo in the container.
        setOnClick(clickViews, onClick);
        setOnClick(creativeViews, onClick);
    }

    private static void setOnClick(List<View> views, View.OnClickListener onClick) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
    }

    /**
     * Keeps the media listener and adds a plain View to the media view.
     */
    public void bindMediaView(ViewGroup mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        mediaListener = listener;
        // No video plays and the media listener is never called here, unlike the Tencent SDK,
        // which plays the video into this view and reports its progress through that listener.
        mediaView.addView(new View(mediaView.getContext()));
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        nativeAdEventListener = listener;
    }

    public void resume() {
        Log.d("gdt", "native ad resume");
    }

    public void destroy() {
        nativeAdEventListener = null;
        mediaListener = null;
    }
}
