/*
 * Test helpers shared by the SDK tests. start resets the static state that survives between tests
 * in one process, then initialises the SDK with the Robolectric application. It also clears the
 * log, so reports sees only what happens afterwards. info builds AdInfo values whose fields derive
 * from source and cpm, and reports reads the messages ReportHandler logs under its tag.
 * RewardCalls records reward callbacks as words in the order they arrive.
 */
package com.lannevel.union.sdk;

import android.app.Activity;
import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.banner.AdInfo;
import com.lannevel.union.sdk.cache.AdCacheStore;
import com.lannevel.union.sdk.state.RewardState;
import com.lannevel.union.sdk.store.BannerCacheStore;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK as an app does, with the static state of earlier tests cleared, and reads the
 * reports that ReportHandler logs.
 */
public final class TestSdk {
    private TestSdk() {
    }

    public static Application start() {
        try {
            // Puts in a new AdxManager through reflection, so settings changed by an earlier test
            // do not carry into this one.
            Field field = AdTool.class.getDeclaredField("adxManager");
            field.setAccessible(true);
            field.set(AdTool.getAdTool(), new AdxManager());
            // Empties every public static Map or List field of the two cache stores. getFields
            // returns only public fields, and instance fields read as null and are skipped.
            for (Class<?> store : new Class<?>[]{AdCacheStore.class, BannerCacheStore.class}) {
                for (Field cache : store.getFields()) {
                    Object value = Modifier.isStatic(cache.getModifiers()) ? cache.get(null) : null;
                    if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else if (value instanceof List) {
                        ((List<?>) value).clear();
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of leaving a partial reset.
            throw new AssertionError(e);
        }
        AdTool.getAdTool().drawAds.clear();
        AdCacheStore.showTimes = 0;
        AdCacheStore.isHighValueUser = false;
        RewardState.isSecondScene = false;
        RewardState.isRewardVerified = false;
        UnionActivityUtils.getInstance().setCurrentNotAdActivity(null);
        Application app = RuntimeEnvironment.getApplication();
        // init runs only after the reset, so it starts from empty caches and default flags.
        AdUnionTool.getAdTool().init(app);
        // Drops the log lines from init and from earlier tests, so reports starts empty.
        ShadowLog.clear();
        return app;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static AdxManager settings() {
        return AdTool.getAdTool().getAdxManager();
    }

    public static AdInfo info(String source, String cpm) {
        AdInfo info = new AdInfo();
        // For example, source "tt" and cpm "10" give id "tt-10" and adId "com.example.tt".
        info.id = source + "-" + cpm;
        info.adId = "com.example." + source;
        info.source = source;
        info.cpm = cpm;
        info.defaultCpm = cpm;
        info.unitId = "unit-" + source;
        return info;
    }

    /** The logged reports, each as "event {params}", in order. */
    public static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            reports.add(item.msg);
        }
        return reports;
    }

    /** The logged reports of one event. */
    public static List<String> reports(String event) {
        List<String> found = new ArrayList<>();
        for (String report : reports()) {
            // The trailing space stops an event from matching a longer event name that shares its
            // prefix.
            if (report.startsWith(event + " ")) {
                found.add(report);
            }
        }
        return found;
    }

    /** Records the app's reward callbacks as words. */
    public static final class RewardCalls implements UnionRewardVideoAd.UnionRewardAdInteractionListener {
        public final List<String> calls = new ArrayList<>();

        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdVideoBarClick() {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }

        @Override
        public void onVideoComplete() {
            calls.add("complete");
        }

        @Override
        public void onVideoError() {
            calls.add("error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardIndex, int rewardAmount, String rewardName) {
            // trim drops the trailing space left when rewardName is empty.
            calls.add(("reward " + rewardVerify + " " + rewardIndex + " " + rewardAmount + " " + rewardName).trim());
        }

        @Override
        public void onSkippedVideo() {
            calls.add("skip");
        }
    }
}
