// Stand-in for the ad exchange SDK's draw video ad: a plain view and the values a load would have
// delivered; render() reports success with its view, and the listener is kept so a caller can play
// the platform's later events.
package com.lannevel.adx.sdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class LiquidDrawVideoAd {
    public InteractionListener interactionListener;
    private final View view;
    private final String id;
    private final String title;
    private final double duration;

    public LiquidDrawVideoAd(Context context, String id, String title, double duration) {
        this.view = new View(context);
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(view, 0, 0);
        }
    }

    public void startVideo() {
        Log.d("adx", "startVideo " + id);
    }

    public void destroy() {
        interactionListener = null;
    }

    public interface InteractionListener {
        void onAdClicked(View clickView, int type);

        void onAdShow(View showView, int type);

        void onRenderFail(View failView, String reason, int code);

        void onRenderSuccess(View successView, float width, float height);
    }
}
