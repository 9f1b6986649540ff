// Stand-in for the ByteDance (tt) ad SDK's native ad: only the members the union SDK calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final View adView;
    private final int interactionType;
    private final String title;
    private final String description;
    private final String buttonText;
    private final TTImage icon;
    private final Bitmap adLogo;

    public AdInteractionListener adInteractionListener;
    public TTAppDownloadListener downloadListener;

    public TTNativeAd(Context context, int interactionType, String title, String description,
                      String buttonText, TTImage icon, Bitmap adLogo) {
        this.adView = new View(context);
        this.interactionType = interactionType;
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.icon = icon;
        this.adLogo = adLogo;
    }

    public View getAdView() {
        return adView;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public TTImage getIcon() {
        return icon;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    /**
     * Keeps the listener; a click on any of the click views calls its onAdCreativeClick.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           List<View> creativeViews, AdInteractionListener listener) {
        adInteractionListener = listener;
        if (clickViews == null) {
            return;
        }
        // Unlike the real SDK, where click views report onAdClicked and creative views report
        // onAdCreativeClick, here container and creativeViews are ignored, and onAdShow is never
        // called.
        for (View clickView : clickViews) {
            if (clickView == null) {
                continue;
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdCreativeClick(view, TTNativeAd.this);
                    }
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void destroy() {
        adInteractionListener = null;
        downloadListener = null;
    }
}
