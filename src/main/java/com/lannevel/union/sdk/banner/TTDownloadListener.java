/*
 * Reports download progress of tt reward ads that are download-type, for which it is attached by
 * RewardVideoAdWrapper. Two flags make the start and finish reports fire at most once per listener
 * instance even though the SDK repeats progress callbacks. On finish, it hands adInfo.adId and
 * adInfo to AdDownloadTracker. Idle, pause and install callbacks do nothing, and a failure is only
 * logged.
 */
package com.lannevel.union.sdk.banner;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.helper.AdDownloadTracker;
import com.lannevel.union.sdk.report.AdCacheUtil;

final class TTDownloadListener implements TTAppDownloadListener {
    private boolean downloadStarted;
    private boolean downloadFinished;

    final RewardVideoAdWrapper wrapper;
    TTDownloadListener(RewardVideoAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // onDownloadActive repeats as progress changes; only the first call reports a start.
        if (!downloadStarted) {
            BLogger.d("UAD_LOG", "头条激励视频广告下载开始");
            AdCacheUtil.reportDownloadStart(wrapper.adInfo);
            downloadStarted = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        BLogger.d("UAD_LOG", "头条激励视频广告下载出错");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // The finish report and install tracking fire once even if the SDK repeats this callback.
        if (!downloadFinished) {
            BLogger.d("UAD_LOG", "头条激励视频广告下载完成");
            AdCacheUtil.reportDownloadFinish(wrapper.adInfo);
            if (wrapper.adInfo != null) {
                // adInfo.adId is used here as the package name passed to the download tracker.
                String pkgName = wrapper.adInfo.adId;
                BLogger.d("UAD_LOG", "准备安装头条激励视频广告 " + pkgName);
                AdDownloadTracker.track(pkgName, wrapper.adInfo);
            }
            downloadFinished = true;
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {

    }
}
