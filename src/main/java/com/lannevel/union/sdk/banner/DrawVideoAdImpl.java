/*
 * Wraps one draw-style video ad from one of four back ends, tagged "tt", "ks", "gdt" or "adx",
 * behind the UnionDrawVideoAd interface; "tt" covers two kinds of ad object, so there are five
 * constructors. Each constructor stores a single ad object and sets the source tag, and most
 * methods branch on that tag plus a null check to pick the back end. setInteractionListener is
 * where the view is built or rendering starts and where all back-end callbacks are wired. Those
 * callbacks report shows, clicks, play time, errors and downloads through AdCacheUtil and forward
 * events to the caller's InteractionListener and VideoListener. In scene 1 a shared static
 * countdown timer shows the seconds left in the video, while render, resume, destroy and release
 * drive playback and teardown.
 */
package com.lannevel.union.sdk.banner;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.cache.AdCacheStore;
import com.lannevel.union.sdk.helper.AdDownloadTracker;
import com.lannevel.union.sdk.report.AdCacheUtil;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance keeps timing for cache expiry (createTime) and for playback (playStartTime,
 * remainingTime). Callbacks registered in setInteractionListener read the listener fields when
 * events happen, so a VideoListener set afterwards still receives video events.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Set only by the draw-feed constructor. After release clears it, the tt draw paths in
     * getDrawView, render and destroy are skipped.
     */
    private    TTDrawFeedAd        ttDrawFeedAd;
    /**
     * Set only by the express constructor. Its view comes from getExpressAdView, and it renders
     * asynchronously through its own render call.
     */
    private    TTNativeExpressAd   ttExpressAd;
    /**
     * Built by setInteractionListener for tt draw and gdt ads and returned by getDrawView. It is
     * null before that call and after release.
     */
    private    View                drawView;
    /**
     * Set by the ks constructor. getDrawView and the ks render path ask it for a view bound to the
     * current activity.
     */
    private    KsDrawAd            ksDrawAd;
    /**
     * Set by the adx constructor. release destroys it and clears the reference.
     */
    private    LiquidDrawVideoAd    liquidDrawAd;
    /**
     * Set by the gdt constructor. buildGdtView binds it to views, and resume and destroy forward
     * to it.
     */
    private    NativeUnifiedADData gdtAdData;
    /**
     * Holder for the gdt layout, created in buildGdtView. Callbacks that read it catch their own
     * exceptions, so a holder cleared by release does not crash them.
     */
    private    GDTDrawVideoAdViewHolder        gdtViewHolder;
    AdInfo              adInfo;
    /**
     * Holder for the tt draw layout used when scene is not 1, 2 or 3. render needs it, so for
     * those scenes render must come after setInteractionListener.
     */
    DrawVideoAdViewHolder viewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * Holder for the tt draw layout used in scenes 1 to 3; the scene-1 countdown writes its time
     * label.
     */
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Creation time in milliseconds, the base for getCacheTime and isValid.
     */
    private    long                createTime       = 0;
    /**
     * Tag that selects the back end in every source branch. Each constructor overwrites this
     * default.
     */
    private    String              source           = "tt";
    /**
     * Detail-panel animator started by render. It is cancelled when render runs again and in
     * release.
     */
    private    Animator            animator;
    InteractionListener   interactionListener;
    VideoListener         videoListener;
    /**
     * Start of the current play stretch in milliseconds. It is set on start or resume and reset to
     * 0 after each pause report.
     */
    long playStartTime = 0 ;
    /**
     * Static, so one countdown is shared by all instances. Starting a countdown on any instance,
     * or calling release on any instance, cancels the one another instance started.
     */
    static CountDownTimer sharedTimer;
    /**
     * Milliseconds left on the scene-1 countdown. Each tick takes 1000 from it so a resumed timer
     * continues from here. It stays 0 unless a scene-1 countdown has started, which keeps resume
     * callbacks from starting a timer in other scenes.
     */
    long remainingTime ;
    /**
     * Layout mode. The tt draw constructor reads it from adSlot, the ks and gdt constructors take
     * it as an argument, and the others leave it at 0. Values 0 to 3 pick the layouts and
     * behaviour below.
     */
    int scene;
    /**
     * Passed to AdCacheStore.preloadDrawAdWf each time an ad is shown.
     */
    UnionAdSlot adSlot ;
    /**
     * Receives title clicks and the download dialog's cancel and download choices for the gdt and
     * tt draw layouts.
     */
    CustomItemClickListener customItemClickListener ;

    /**
     * Reads scene from adSlot, so adSlot must not be null here.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttAd ,AdInfo adInfo,UnionAdSlot adSlot) {
        source = "tt";
        this.ttDrawFeedAd = ttAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene() ;
    }

    /**
     * Scene is not set here and stays 0; the express render path never checks it.
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttAd , AdInfo adInfo ,UnionAdSlot adSlot) {
        source = "tt";
        this.ttExpressAd = ttAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot ;
    }

    /**
     * Takes scene explicitly. Scene 1 turns on the countdown in the ks play callbacks.
     */
    public DrawVideoAdImpl(KsDrawAd ksAd ,AdInfo adInfo ,int scene,UnionAdSlot adSlot) {
        source = "ks";
        this.ksDrawAd = ksAd;
        this.adInfo = adInfo;
        this.scene = scene ;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot ;
    }

    /**
     * Scene stays 0; the adx paths do not read it.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd adxAd ,AdInfo adInfo,UnionAdSlot adSlot) {
        source = "adx";
        this.liquidDrawAd = adxAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = adSlot ;
    }

    /**
     * Takes scene explicitly. buildGdtView uses it to choose the detail-card layout (0), the
     * reward layout (1) or the delayed info slide-in (3).
     */
    public DrawVideoAdImpl(com.qq.e.ads.nativ.NativeUnifiedADData adData,
                           AdInfo adInfo ,int scene ,UnionAdSlot adSlot) {
        this.source = "gdt";
        this.gdtAdData = adData;
        this.adInfo = adInfo;
        this.scene = scene ;
        this.adSlot = adSlot ;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Inflates the gdt layout, fills it by scene, registers click and creative views, binds the
     * player for video ads and installs the ad event listener. It returns null only when gdtAdData
     * is null, and setInteractionListener stores its result in drawView.
     */
    private View buildGdtView(NativeUnifiedADData gdtAdData) {
        View drawView = null;
        if (gdtAdData == null) {
            return drawView;
        }
        // The context from AdUnionTool is used for inflation, image loading and the download
        // dialog.
        final Context context = AdUnionTool.getAdTool().getContext();
        drawView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(drawView);
        try {
            // Scene 3 starts with the info container hidden. onADExposed slides it in about 3.5 s
            // after exposure.
            if(scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the fixed reward description, plus the time label only when a positive
            // video duration is known. Other scenes hide the time label and show the ad title
            // instead.
            if(scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE) ;
                if (adInfo != null && adInfo.videoDuration > 0 ) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                }else{
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            }else{
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAdData.getTitle()) ;
            }
            // Both lists are handed to bindAdToView at the end of this block.
            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 replaces the info container with the detail card, which holds the app name,
            // description, icon and an action label.
            if(scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the MIIT info when present and non-empty, otherwise from
                // adInfo.appName. It stays empty when neither source has one.
                String appName = "" ;
                if(gdtAdData.getAppMiitInfo() != null) {
                    appName = gdtAdData.getAppMiitInfo().getAppName() ;
                }
                if(TextUtils.isEmpty(appName)) {
                    if(adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAdData.getTitle());
                // App ads get the download label and other ads the landing label.
                // onADStatusChanged later rewrites it as the app status changes.
                gdtViewHolder.tv_video_ad_action.setText(gdtAdData.isAppAd() ? R.string.feed_ad_action_download :R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(gdtAdData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the card; the ad stays bound.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            }else{
                // Scenes other than 0 use the title bar and action button. adInfo must be non-null
                // here; otherwise the exception is caught below and bindAdToView is skipped.
                gdtViewHolder.ad_title.setText(gdtAdData.getTitle());
                gdtViewHolder.ad_action.setText(gdtAdData.isAppAd() ? R.string.feed_ad_action_download :R.string.feed_ad_action_landing);
                // Copies the icon URL onto adInfo, the same object that is passed to the download
                // dialog.
                adInfo.iconUrl = gdtAdData.getIconUrl() ;
                // For landing ads the title bar is a creative view. For app ads a title tap opens
                // a confirmation dialog and does not go to the SDK directly.
                if(!gdtAdData.isAppAd()) {
                    creativeViews.add(gdtViewHolder.layoutTitle);
                }else{
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new dialog is built on each title tap but shown only while the
                            // current activity exists and is neither destroyed nor finishing.
                            final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if(customItemClickListener!=null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    // Choosing download clicks layoutAction, so the click goes
                                    // through the view registered with bindAdToView below.
                                    gdtViewHolder.layoutAction.performClick();
                                    if(customItemClickListener!=null) {
                                        customItemClickListener.onDownload();
                                    }
                                }
                            },adInfo);
                            // The title click is reported with the ad pattern type whether or not
                            // the dialog is shown.
                            if(customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtAdData.getAdPatternType()) ;
                            }
                            if (UnionActivityUtils.getInstance().getCurrentActivity()!=null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()){
                                dialog.show();
                            }
                        }
                    });
                }
                // The action bar is a click view for both app and landing ads.
                clickViews.add(gdtViewHolder.layoutAction);
            }
            // Registers the container and both view lists with the SDK. Any exception in the
            // layout work above is swallowed, so a partly filled view is still returned.
            gdtAdData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViews, creativeViews);
        } catch (Exception e) {
        }

        // 2: video ad
        if (gdtAdData.getAdPatternType() == 2) {
            // Video options: auto-play policy 1, sound on while playing, muted on the detail page,
            // and no progress bar.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            // 播放的时候是否有声音
            builder.setAutoPlayMuted(false);
            //详情页静音
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false) ;
            // Player callbacks forward to videoListener when events happen and maintain the
            // play-time and countdown state.
            gdtAdData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                //视频加载完成的回调
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if(videoListener != null) {
                        videoListener.onVideoLoad() ;
                    }
                }
                //视频播放结束时调用
                @Override
                public void onVideoCompleted() {
                    // Completion is reported, and the time label is set to "0s" because the
                    // countdown runs separately from the player.
                    AdCacheUtil.reportVideoComplete(adInfo);
                    if(videoListener != null) {
                        videoListener.onVideoAdComplete() ;
                    }
                    if(gdtViewHolder.ad_video_time!=null) {
                        gdtViewHolder.ad_video_time.setText("0s") ;
                    }
                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoError(AdError adError) {
                    if(videoListener != null) {
                        // The SDK error carries a single code, which is passed for both arguments.
                        videoListener.onVideoError(adError.getErrorCode(),adError.getErrorCode());
                    }
                    // The error report carries the unit id, the source, the fixed code 60009 and
                    // "code:message". adInfo must be non-null here.
                    AdCacheUtil.reportVideoError(adInfo.unitId,"gdt",60009, adError.getErrorCode()+":"+adError.getErrorMsg());
                }
                //视频初始化的回调
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoStart() {
                    // Each start opens a new play stretch. In scene 1 with a known duration it
                    // also restarts the countdown from the full duration.
                    playStartTime = System.currentTimeMillis() ;
                    if(videoListener != null) {
                        videoListener.onVideoAdStartPlay() ;
                    }
                    if(scene == 1 && adInfo != null
                            && adInfo.videoDuration > 0){
                        // Cancels any running countdown first, including one started by another
                        // instance, because the timer is static.
                        if (sharedTimer!=null) {
                            sharedTimer.cancel();
                            sharedTimer = null ;
                        }
                        remainingTime = adInfo.videoDuration ;
                        BLogger.d("UAD_LOG","onVideoStart") ;

                        // Ticks every second, and the label shows whole seconds by integer
                        // division: 14,600 ms left shows "14s". Each tick also takes 1000 from
                        // remainingTime, so with a 15,000 ms video and 5 ticks before a pause, the
                        // resumed timer runs 10,000 ms.
                        sharedTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Errors inside a tick are swallowed, such as those caused by a
                                // holder that release has cleared.
                                try {
                                    remainingTime -= 1000 ;
                                    if(millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s") ;
                                    }else{
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                    }
                                }catch (Exception e) {}
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;
                            }
                            @Override
                            public void onFinish() {
                            }
                        };
                        sharedTimer.start();
                    }
                }
                //播放暂停时调用
                @Override
                public void onVideoPause() {
                    // Play time is measured from the last start or resume. playStartTime returns to 0
                    // after each report.
                    AdCacheUtil.reportPlayDuration(adInfo,System.currentTimeMillis()-playStartTime) ;
                    playStartTime = 0 ;
                    if(videoListener != null) {
                        videoListener.onVideoAdPaused() ;
                    }
                    BLogger.d("UAD_LOG","onVideoPause") ;
                    // The timer is cancelled but not cleared. remainingTime keeps the time that is
                    // left for onVideoResume.
                    if (sharedTimer!=null) {
                        sharedTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis() ;
                    if(videoListener != null) {
                        videoListener.onVideoAdContinuePlay() ;
                    }
                    BLogger.d("UAD_LOG","onVideoResume");
                    // Resume always drops any existing timer and starts a new one only if time is
                    // left. It does not check scene, but remainingTime only rises above zero
                    // through the scene-1 start.
                    if (sharedTimer!=null) {
                        sharedTimer.cancel();
                        sharedTimer = null ;
                    }
                    if(remainingTime>0) {
                        sharedTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000 ;
                                    if(millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s") ;
                                    }else{
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                    }
                                }catch (Exception e) {}
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;

                            }
                            @Override
                            public void onFinish() {

                            }
                        };
                        sharedTimer.start();
                    }
                }

                //视频停止播放
                @Override
                public void onVideoStop() {

                }
            });
        }
        // The event listener is installed for every pattern type, not only video ads.
        gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                if(interactionListener != null) {
                    // The click is forwarded with no view and type 0, then reported.
                    interactionListener.onAdClick(null,0);
                }
                AdCacheUtil.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                if(interactionListener != null) {
                    // Ad errors are forwarded to the caller as render failures, with message and
                    // code.
                    interactionListener.onRenderFail(null,error.getErrorMsg() ,error.getErrorCode());
                }
            }

            // Exposure is forwarded with no view and reported as both a show and an impression.
            // Then preloadDrawAdWf is called for this slot.
            @Override
            public void onADExposed() {
                if(interactionListener != null) {
                    interactionListener.onAdShow(null,0);
                }
                AdCacheUtil.reportShow(adInfo);
                AdCacheUtil.reportImpression(adInfo);
                AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                // Scene 3 slide-in: after 3000 ms a 400 ms animation is built that moves the
                // container from one of its own heights below up into place. After another 500 ms
                // the container is made visible and animated, so it appears 3.5 s after exposure.
                final RelativeLayout target = gdtViewHolder!=null?gdtViewHolder.adInfoContainer:null ;
                if(target!=null) {
                    try {
                        if (scene == 3) {
                            target.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (target != null) {
                                        // Offsets are relative to the view itself: Y goes from 1.0
                                        // (one full height down) to 0.0, and X stays put.
                                        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                        animation.setDuration(400);
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setVisibility(View.VISIBLE);
                                                target.startAnimation(animation);
                                            }
                                        }, 500);
                                    }
                                }
                            }, 3000);
                        }
                    }catch (Exception e){}
                }
            }

            // Rewrites both action labels from the app status: 0 or 32 give download, 1 gives
            // open, 8 and 16 give fixed literal labels, and 4 gives the download text with the
            // current progress and a percent sign. Any other status gives the landing label, and
            // non-app ads always get the landing label. Exceptions are swallowed, for example
            // after release clears the holder.
            @Override
            public void onADStatusChanged() {
                try {
                    if (!gdtAdData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        switch (gdtAdData.getAppStatus()) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            case 4:
                                gdtViewHolder.ad_action.setText("下载" + gdtAdData.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAdData.getProgress() + "%");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                        }
                    }
                }catch (Exception e){}
            }
        });
        return drawView;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getCacheTime() {
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public View getDrawView() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            return liquidDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        }
        if("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()) ;
        }
        if("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }

        return null;
    }

    @Override
    public String getId() {

        // adx ids come from the ad object; tt (both kinds), ks and gdt ids come from adInfo. The
        // result is empty when the object it needs is missing.
        if (("adx".equalsIgnoreCase(source)) && liquidDrawAd != null) {
            return liquidDrawAd.getId();
        }
        if (("tt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.adId;
        }
        if (("ks".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.adId;
        }
        if (("gdt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.adId;
        }
        return "";
    }

    @Override
    public int getProType() {
        // -1 stands for missing adInfo.
        if (adInfo == null) {
            return -1;
        }
        return adInfo.proType;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public String getTitle() {

        // Same lookup as getId: adx titles come from the ad object, others from adInfo.title, and
        // the result is empty when the needed object is missing.
        if (("adx".equalsIgnoreCase(source)) && liquidDrawAd != null) {
            return liquidDrawAd.getTitle();
        }
        if (("tt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.title;
        }
        if (("ks".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.title;
        }
        if (("gdt".equalsIgnoreCase(source)) && adInfo != null) {
            return adInfo.title;
        }
        return "";
    }

    @Override
    public String getWfSort() {
        // Empty when there is no adInfo.
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public double getVideoDuration() {
        // adx returns the ad's own duration unchanged. The others convert adInfo.videoDuration
        // from milliseconds to seconds, so 15,500 gives 15.5. The result is 0 when the needed
        // object is missing.
        if (("adx".equalsIgnoreCase(source)) && liquidDrawAd != null) {
            return liquidDrawAd.getDuration();
        }
        if (("tt".equalsIgnoreCase(source)) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000 ;
        }
        if (("ks".equalsIgnoreCase(source)) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000 ;
        }
        if (("gdt".equalsIgnoreCase(source)) && adInfo != null) {
            return (double) adInfo.videoDuration / 1000 ;
        }

        return 0;
    }

    @Override
    public boolean isValid() {
        // Default limit is 20 minutes (1,200,000 ms). A positive adInfo.validDuration, in
        // milliseconds, replaces it: with 300,000, an ad aged 301 s is no longer valid.
        long cacheTime = 20 * 60 * 1000L;
        if (adInfo != null && adInfo.validDuration > 0) {
            cacheTime = adInfo.validDuration;
        }
        return System.currentTimeMillis() - createTime < cacheTime;
    }

    @Override
    public void release() {
        if (liquidDrawAd != null) {
            liquidDrawAd.destroy();
            liquidDrawAd = null;
        }
        if (ttDrawFeedAd != null) {
            ttDrawFeedAd = null;
        }
        if(ttExpressAd!=null) {
            ttExpressAd.destroy();
        }
        if(ksDrawAd!=null) {
            ksDrawAd = null ;
        }
        // The delayed button updates posted by render check viewHolder and do nothing once it is
        // null.
        viewHolder = null;
        gdtViewHolder = null ;
        drawView = null;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if(sharedTimer!=null) {
            sharedTimer.cancel();
            sharedTimer = null ;
        }
        // SDK callbacks may still arrive, but with the listeners gone they only report to
        // AdCacheUtil.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null ;
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    liquidDrawAd.startVideo();
                }
            });
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Uses viewHolder, which setInteractionListener builds only for these scenes, so that
            // call must come first.
            if(scene!=1 && scene!=2 && scene!=3) {
                // A repeated render cancels the previous animator so only one runs at a time.
                if(animator!=null) {
                    animator.cancel();
                    animator = null ;
                }
                // Resets to the starting state: the action button is hidden and unselected, the
                // detail card is hidden and parked 1000 px to the left, and the detail panel is
                // back in place.
                viewHolder.btn_video_ad_action.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                viewHolder.rl_ad_detail_card.setTranslationX(-1000);
                viewHolder.rl_ad_detail_card.clearAnimation();
                viewHolder.ll_ad_detail.setTranslationX(0);
                viewHolder.ll_ad_detail.clearAnimation();
                viewHolder.btn_video_ad_action.setSelected(false);
                // The animator resource drives ll_ad_detail; when it ends, the detail card slides
                // in.
                animator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(),R.animator.draw_video_detail_anim) ;
                animator.setTarget(viewHolder.ll_ad_detail);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Two delays are counted from the start of the animation: the button
                        // becomes visible at 3000 ms and selected at 5000 ms. new Handler() uses
                        // the looper of the thread that runs the animator callbacks.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(viewHolder != null) {
                                    viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        },3000) ;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(viewHolder != null) {
                                    viewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        },5000) ;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // release() drops viewHolder before it cancels the animator, which ends it.
                        if(viewHolder == null) return ;
                        viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                        // Slides the card from -1000 back to 0 over 300 ms.
                        viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }

        }

    }

    @Override
    public void resume() {
        // Only gdt ads get a resume call; other sources ignore it.
        if(gdtAdData != null) {
            gdtAdData.resume();
        }
    }
    @Override
    public void setVideoListener(VideoListener videoListener) {
        // Callbacks read this field when events happen, so it can be set before or after
        // setInteractionListener.
        this.videoListener = videoListener;
    }

    @Override
    public void destroy() {
        if(gdtAdData != null) {
            gdtAdData.destroy();
        }
        if(ttDrawFeedAd != null) {
            ttDrawFeedAd.destroy();
        }
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        if(interactionListener != null) return ; 
        interactionListener = listener;
        // adx clicks, shows and render results are forwarded but not reported here.
        if ("adx".equalsIgnoreCase(source) && liquidDrawAd != null) {
            liquidDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClicked(View clickView, int type) {
                    if(interactionListener != null) {
                        interactionListener.onAdClick(clickView, type);
                    }
                }

                @Override
                public void onAdShow(View showView, int type) {
                    if(interactionListener != null) {
                        interactionListener.onAdShow(showView, type);
                    }
                }

                @Override
                public void onRenderFail(View failView, String reason, int code) {
                    if(interactionListener != null) {
                        interactionListener.onRenderFail(failView, reason, code);
                    }
                }

                @Override
                public void onRenderSuccess(View successView, float width, float height) {
                    // Render success goes to the listener argument rather than the field; after
                    // the assignment above they are the same object.
                    listener.onRenderSuccess(successView, width, height);
                }
            });
            // Rendering starts only after the adx listener is in place.
            liquidDrawAd.render() ;
            return;
        }
        if ("tt".equalsIgnoreCase(source) && ttDrawFeedAd != null) {
            // Scenes 1 to 3 use the tt layout with an info container. Other scenes use the full
            // custom layout in the else branch.
            if(scene == 3 || scene==1 || scene==2) {
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // drawView is set here, and getDrawView and the success call at the end of the
                    // tt path return it.
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(drawView);
                    // Scene 3 hides the container until onAdShow slides it in.
                    if(scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    }else{
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK player view, added to video_layout at the end, after every listener
                    // is set.
                    View view = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawFeedAd.getTitle());
                    // Interaction type 4 (download) gets the download label; other types get the
                    // landing label.
                    ttViewHolder.ad_action.setText(ttDrawFeedAd.getInteractionType() == 4?R.string.feed_ad_action_download:R.string.feed_ad_action_landing);
                    // Scene 1 matches the gdt reward layout: reward text, plus a time label when
                    // the duration is known.
                    if(scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        }else{
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else{
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawFeedAd.getTitle()) ;
                    }

                    // The container is always a click view. The title bar joins it for
                    // non-download ads, and the action bar for all ads.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();

                    // 4: download ad
                    if(ttDrawFeedAd.getInteractionType() != 4) {
                        clickViews.add(ttViewHolder.layoutTitle);
                    }else{
                        // A final copy for the inner class; its interaction type is what
                        // onTitleClick receives.
                        final TTDrawFeedAd feedAd = ttDrawFeedAd;
                        ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");

                                // Same confirmation flow as gdt. The dialog is shown only while
                                // the current activity is alive, and choosing download clicks
                                // layoutAction, which is registered below.
                                final Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onCancel() {
                                        if(customItemClickListener!=null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }

                                    @Override
                                    public void onDownload() {
                                        ttViewHolder.layoutAction.performClick();
                                        if(customItemClickListener!=null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }
                                },adInfo);
                                if(customItemClickListener != null) {
                                    customItemClickListener.onTitleClick(feedAd.getInteractionType()) ;
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity()!=null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()){
                                    dialog.show();
                                }
                            }
                        });
                    }

                    clickViews.add(ttViewHolder.layoutAction);
                    // onAdClicked is left empty; clicks are reported and forwarded only from
                    // onAdCreativeClick.
                    ttDrawFeedAd.registerViewForInteraction(ttViewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdCacheUtil.reportClick(adInfo);
                            if(interactionListener != null) {
                                interactionListener.onAdClick(view,0);
                            }
                        }

                        // The show is forwarded with no view, reported as a show and an
                        // impression, and followed by preloadDrawAdWf for this slot. Scene 3 then
                        // runs the same 3000 + 500 ms slide-in as the gdt path.
                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if(interactionListener != null) {
                                interactionListener.onAdShow(null,0);
                            }
                            AdCacheUtil.reportShow(adInfo);
                            AdCacheUtil.reportImpression(adInfo);
                            AdCacheStore.getInstance().preloadDrawAdWf(adSlot);

                            final RelativeLayout target = ttViewHolder!=null?ttViewHolder.adInfoContainer:null ;
                            if(target!=null) {
                                try {
                                    if (scene == 3) {
                                        target.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (target != null) {
                                                    final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                    animation.setDuration(400);
                                                    target.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            target.setVisibility(View.VISIBLE);
                                                            target.startAnimation(animation);
                                                        }
                                                    }, 500);
                                                }
                                            }
                                        }, 3000);
                                    }
                                }catch (Exception e){}
                            }
                        }
                    });
                    // Video events are forwarded to videoListener when they happen; scene 1 adds
                    // the countdown.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if(videoListener != null) {
                                videoListener.onVideoLoad() ;
                            }
                        }

                        @Override
                        public void onVideoError(int code, int extra) {
                            if(videoListener != null) {
                                videoListener.onVideoError(code, extra);
                            }
                            // Reports code and extra joined by a colon under the fixed code 60009.
                            // adInfo must be non-null here.
                            AdCacheUtil.reportVideoError(adInfo.unitId,"tt",60009,code+":"+extra);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis() ;
                            if(videoListener != null) {
                                videoListener.onVideoAdStartPlay() ;
                            }
                            // In scene 1 with a positive duration, a start restarts the countdown
                            // from the full duration and replaces any running timer.
                            if(scene == 1 && adInfo != null
                                    && adInfo.videoDuration > 0){
                                if (sharedTimer!=null) {
                                    sharedTimer.cancel();
                                    sharedTimer = null ;
                                }

                                remainingTime = adInfo.videoDuration ;

                                // Same tick rule as the gdt path: whole seconds are shown, and
                                // 1000 ms is taken from remainingTime on each tick.
                                sharedTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime -= 1000 ;
                                            if(millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s") ;
                                            }else{
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                            }
                                        }catch (Exception e){}
                                        BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;

                                    }
                                    @Override
                                    public void onFinish() {

                                    }
                                };
                                sharedTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            // Completion is reported, and the time label keeps whatever the timer
                            // last wrote.
                            AdCacheUtil.reportVideoComplete(adInfo);
                            if(videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis() ;
                            if(videoListener != null) {
                                videoListener.onVideoAdContinuePlay() ;
                            }
                            // Restarts a paused scene-1 countdown from what is left.
                            if(remainingTime>0) {
                                if (sharedTimer!=null) {
                                    sharedTimer.cancel();
                                }
                                sharedTimer = new CountDownTimer(remainingTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            remainingTime -= 1000 ;
                                            if(millisUntilFinished < 0) {
                                                ttViewHolder.ad_video_time.setText("0s") ;
                                            }else{
                                                ttViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                            }
                                        }catch (Exception e){}
                                        BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;
                                    }
                                    @Override
                                    public void onFinish() {
                                    }
                                };
                                sharedTimer.start();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            // Reports the time since the last start or resume (for example 4,200
                            // ms), then clears the start. The countdown is cancelled but not
                            // cleared, and remainingTime holds what is left.
                            AdCacheUtil.reportPlayDuration(adInfo,System.currentTimeMillis()-playStartTime) ;
                            playStartTime = 0 ;
                            if(videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (sharedTimer!=null) {
                                sharedTimer.cancel();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if(videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });
                    // The download listener is attached only to download-type ads. Its two flags
                    // belong to this listener object, so the start and the finish are each
                    // reported once however often the SDK calls back.
                    if(ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean finishedReported;
                            private boolean activeReported;

                            @Override
                            public void onIdle() {
                            }
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdCacheUtil.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }
                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }
                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }
                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                // On finish, the package name is also handed to AdDownloadTracker
                                // when adInfo is present.
                                if (!finishedReported) {
                                    AdCacheUtil.reportDownloadFinish(adInfo);
                                    if(adInfo!=null) {
                                        AdDownloadTracker.track(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }
                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                    // Puts the SDK player view into the freshly inflated layout.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(view);
                }
            }else {
                // Other scenes get the full layout, with avatar, app card, description, progress
                // bar and action button; render later animates its detail panel.
                if (ttDrawFeedAd != null) {
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    drawView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    viewHolder = new DrawVideoAdViewHolder(drawView);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View view = ttDrawFeedAd.getAdView();
                    ttDrawFeedAd.setCanInterruptVideoPlay(true);
                    // The icon URL feeds both icon views. When there is no icon URL, the SDK's ad
                    // logo bitmap is used for both.
                    if (ttDrawFeedAd.getIcon() != null && ttDrawFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_head_icon);
                        Glide.with(context).load(ttDrawFeedAd.getIcon().getImageUrl()).into(viewHolder.iv_app_icon);
                    } else {
                        viewHolder.iv_head_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                        viewHolder.iv_app_icon.setImageBitmap(ttDrawFeedAd.getAdLogo());
                    }
                    if (ttDrawFeedAd.getVideoCoverImage() != null && ttDrawFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttDrawFeedAd.getVideoCoverImage().getImageUrl()).into(viewHolder.img_thumb);
                    }

                    viewHolder.user_nick_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_app_name.setText(ttDrawFeedAd.getTitle());
                    viewHolder.tv_desc.setText(ttDrawFeedAd.getDescription());
                    viewHolder.tv_app_desc.setText(ttDrawFeedAd.getDescription());

                    // Appends the ad logo after the description. The span covers characters 1 to 3
                    // of " ad", so the drawable replaces "ad" and the leading space is kept.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    // Bounds are 28 x 16 dp converted to pixels: at density 3.0 that is 84 x 48.
                    drawable.setBounds(0, 0, dp2px(context, 28.0f), dp2px(context, 16.0f));
                    ImageSpan image = new ImageSpan(drawable);
                    SpannableString textSpannableString = new SpannableString(" ad");
                    textSpannableString.setSpan(image, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.tv_desc.append(textSpannableString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(view);

                    // getVideoDuration is in seconds while the progress bar works in milliseconds,
                    // so 15.2 s gives a maximum of 15,200.
                    int progressMax = (int) (ttDrawFeedAd.getVideoDuration() * 1000);

                    viewHolder.pb_ad.setMax(progressMax);

                    // Close slides the card out to -1000 over 300 ms. If it is still there when
                    // that finishes, the detail panel slides back to 0; the check skips this when
                    // render has moved the card in the meantime or release has cleared the holder.
                    viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    if (viewHolder != null && viewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                    });
                    // Selects the text action view now; render selects the button's action view
                    // after 5 s.
                    viewHolder.tv_video_ad_action.setSelected(true);
                    // When the button text equals the view_detail string, " >" is appended to it;
                    // any other text is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(ttDrawFeedAd.getButtonText())) {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText() + " >");
                    } else {
                        viewHolder.btn_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                        viewHolder.tv_video_ad_action.setText(ttDrawFeedAd.getButtonText());
                    }

                    // The container, the button and the text action are click views; there are no
                    // creative views.
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(viewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    clickViews.add(viewHolder.btn_video_ad_action);
                    clickViews.add(viewHolder.tv_video_ad_action);
                    // Same reporting as the scene 1 to 3 listener, without the slide-in.
                    ttDrawFeedAd.registerViewForInteraction(viewHolder.layout_container_ad, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            AdCacheUtil.reportClick(adInfo);
                            if(interactionListener != null) {
                                interactionListener.onAdClick(view,0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            if(interactionListener != null) {
                                interactionListener.onAdShow(null,0);
                            }
                            AdCacheUtil.reportShow(adInfo);
                            AdCacheUtil.reportImpression(adInfo);
                            AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    // No countdown in this layout, only play-time tracking and forwarding.
                    ttDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ad) {
                            if(videoListener != null) {
                                videoListener.onVideoLoad() ;
                            }
                        }

                        @Override
                        public void onVideoError(int code, int extra) {
                            if(videoListener != null) {
                                videoListener.onVideoError(code, extra);
                            }
                            // Same error report as above; adInfo must be non-null here.
                            AdCacheUtil.reportVideoError(adInfo.unitId,"tt",60009,code+":"+extra);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis() ;
                            if(videoListener != null) {
                                videoListener.onVideoAdStartPlay() ;
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ad) {
                            AdCacheUtil.reportVideoComplete(adInfo);
                            if(videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ad) {
                            playStartTime = System.currentTimeMillis() ;
                            if(videoListener != null) {
                                videoListener.onVideoAdContinuePlay() ;
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ad) {
                            AdCacheUtil.reportPlayDuration(adInfo,System.currentTimeMillis()-playStartTime) ;
                            playStartTime = 0 ;
                            if(videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if(videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }
                    });

                    // Same once-only download reporting as in the scene 1 to 3 branch.
                    if(ttDrawFeedAd.getInteractionType() == 4) {
                        ttDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean finishedReported;
                            private boolean activeReported;

                            @Override
                            public void onIdle() {
                            }
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!activeReported) {
                                    AdCacheUtil.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }
                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }
                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            }
                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (!finishedReported) {
                                    AdCacheUtil.reportDownloadFinish(adInfo);
                                    if(adInfo!=null) {
                                        AdDownloadTracker.track(adInfo.packageName, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }
                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }
                        });
                    }
                }
            }

            // Both tt draw branches end here with a success report and sizes of 0; drawView holds
            // the layout just built.
            listener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // gdt builds its view synchronously and reports success at once, with zero sizes.
        if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            /**
             * 此处调用success回调表示信息流广告渲染成功
             */
            drawView = buildGdtView(gdtAdData);
            listener.onRenderSuccess(drawView, 0, 0);
            return;
        }

        // Express ads render inside the SDK. Success or failure arrives in the listener below
        // after ttExpressAd.render().
        if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            ttExpressAd.setCanInterruptVideoPlay(true);
            // Unlike the tt draw path, clicks and shows are forwarded with the SDK's view and
            // type, and render results go through the interactionListener field.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if(interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdCacheUtil.reportClick(adInfo);
                }
                @Override
                public void onAdShow(View view, int type) {
                    if(interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdCacheUtil.reportShow(adInfo);
                    AdCacheUtil.reportImpression(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }
                @Override
                public void onRenderFail(View view, String reason, int code) {
                    if(interactionListener != null) {
                        interactionListener.onRenderFail(view, reason, code);
                    }
                }
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if(interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            // Same forwarding and play-time tracking as the other tt listeners, without a
            // countdown.
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if(videoListener != null) {
                        videoListener.onVideoLoad() ;
                    }
                }

                @Override
                public void onVideoError(int code, int extra) {
                    if(videoListener != null) {
                        videoListener.onVideoError(code, extra);
                    }
                    AdCacheUtil.reportVideoError(adInfo.unitId,"tt",60009,code+":"+extra);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis() ;
                    if(videoListener != null) {
                        videoListener.onVideoAdStartPlay() ;
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdCacheUtil.reportPlayDuration(adInfo,System.currentTimeMillis()-playStartTime) ;
                    playStartTime = 0 ;
                    if(videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis() ;
                    if(videoListener != null) {
                        videoListener.onVideoAdContinuePlay() ;
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if(videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdCacheUtil.reportVideoComplete(adInfo);
                    if(videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Once-only download reporting for download-type express ads.
            if(ttExpressAd.getInteractionType() == 4) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean finishedReported;
                    private boolean activeReported;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!activeReported) {
                            AdCacheUtil.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (!finishedReported) {
                            AdCacheUtil.reportDownloadFinish(adInfo);
                            if(adInfo!=null) {
                                AdDownloadTracker.track(adInfo.packageName, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
                // Called last, so every listener is in place before rendering starts.
                ttExpressAd.render();
            return;
        }

        // For ks, success is reported before the interaction listener is set. It passes the screen
        // width in dp and the height from UIUtils for the current activity, and getDrawView asks
        // the SDK for the view again later.
        if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {

            // With no listener, the render report is skipped but the interaction callbacks below
            // are still installed.
            if(listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()) ,width,height);
            }
            // Show and click are forwarded with no view, then reported; a show also triggers
            // preloadDrawAdWf for this slot.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener(){

                @Override
                public void onAdShow() {
                    if(interactionListener != null) {
                        interactionListener.onAdShow(null,0);
                    }
                    AdCacheUtil.reportShow(adInfo);
                    AdCacheUtil.reportImpression(adInfo);
                    AdCacheStore.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onAdClicked() {
                    if(interactionListener != null) {
                        interactionListener.onAdClick(null,0);
                    }
                    AdCacheUtil.reportClick(adInfo);
                }

                @Override
                public void onVideoPlayStart() {
                    // A start records the play time and, in scene 1 with a known duration,
                    // restarts the countdown on ksViewHolder from the full duration.
                    playStartTime = System.currentTimeMillis() ;
                    if(videoListener != null) {
                        videoListener.onVideoAdStartPlay() ;
                    }
                    BLogger.d("UAD_LOG","onVideoPlayStart") ;

                    if(scene == 1 && adInfo != null
                            && adInfo.videoDuration > 0){
                        if (sharedTimer!=null) {
                            sharedTimer.cancel();
                            sharedTimer = null ;
                        }
                        remainingTime = adInfo.videoDuration ;
                        sharedTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000 ;
                                    if(millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s") ;
                                    }else{
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                    }
                                }catch (Exception e){}
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;
                            }
                            @Override
                            public void onFinish() {
                            }
                        };
                        sharedTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG","onVideoPlayPause") ;
                    // Reports the play time since the last start or resume, then cancels the
                    // countdown but keeps remainingTime.
                    AdCacheUtil.reportPlayDuration(adInfo,System.currentTimeMillis()-playStartTime) ;
                    playStartTime = 0 ;
                    if(videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }

                    if (sharedTimer!=null) {
                        sharedTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    playStartTime = System.currentTimeMillis() ;
                    BLogger.d("UAD_LOG","onVideoPlayResume") ;
                    if(videoListener != null) {
                        videoListener.onVideoAdContinuePlay() ;
                    }
                    // The countdown resumes only in scene 1 with time left, replacing any existing
                    // timer.
                    if(scene == 1 && adInfo != null
                            && remainingTime > 0){
                        if (sharedTimer!=null) {
                            sharedTimer.cancel();
                            sharedTimer = null ;
                        }
                       sharedTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime -= 1000 ;
                                    if(millisUntilFinished < 0) {
                                        ksViewHolder.ad_video_time.setText("0s") ;
                                    }else{
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished/1000)+"s") ;
                                    }
                                }catch (Exception e){}
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished) ;
                            }
                            @Override
                            public void onFinish() {
                            }
                        };
                        sharedTimer.start();
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if(videoListener != null) {
                        // The SDK gives no error code, so 403 is passed for both values and used
                        // in the report.
                        videoListener.onVideoError(403, 403);
                    }
                    AdCacheUtil.reportVideoError(adInfo.unitId,"ks",60009,403+":"+403);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdCacheUtil.reportVideoComplete(adInfo);
                    if(videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.75 is 17.5,
     * plus 0.5 gives 18.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public String source() {
        if(adInfo != null) {
            return adInfo.source;
        }
        return null ;
    }


}
