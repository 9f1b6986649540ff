// Stand-in for the Kuaishou (ks) ad SDK's draw ad: only the members the union SDK calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {
    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayError();

        void onVideoPlayEnd();
    }

    private final Context context;
    private View drawView;

    public AdInteractionListener adInteractionListener;

    public KsDrawAd(Context context) {
        this.context = context;
    }

    /**
     * Makes the view once, from the given Context or, when that is null, from the constructor's,
     * and returns that same view on every call.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new View(context != null ? context : this.context);
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        adInteractionListener = listener;
    }
}
