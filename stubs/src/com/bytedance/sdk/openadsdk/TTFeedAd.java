// Stand-in for the ByteDance (tt) ad SDK's feed ad: only the members the union SDK calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;

public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int code, int extra);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);
    }

    private final TTImage videoCoverImage;
    private final double videoDuration;

    /**
     * Only stored; unlike the real SDK, this stub plays no video and never calls these callbacks
     * itself.
     */
    public VideoAdListener videoAdListener;

    public TTFeedAd(Context context, int interactionType, String title, String description,
                    String buttonText, TTImage icon, Bitmap adLogo,
                    TTImage videoCoverImage, double videoDuration) {
        super(context, interactionType, title, description, buttonText, icon, adLogo);
        this.videoCoverImage = videoCoverImage;
        this.videoDuration = videoDuration;
    }

    public TTImage getVideoCoverImage() {
        return videoCoverImage;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    @Override
    public void destroy() {
        super.destroy();
        videoAdListener = null;
    }
}
