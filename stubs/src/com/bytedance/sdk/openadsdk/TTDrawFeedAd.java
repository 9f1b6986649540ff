// Stand-in for the ByteDance (tt) ad SDK's draw feed ad: only the members the union SDK calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;

public class TTDrawFeedAd extends TTFeedAd {
    public TTDrawFeedAd(Context context, int interactionType, String title, String description,
                        String buttonText, TTImage icon, Bitmap adLogo,
                        TTImage videoCoverImage, double videoDuration) {
        super(context, interactionType, title, description, buttonText, icon, adLogo,
                videoCoverImage, videoDuration);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
