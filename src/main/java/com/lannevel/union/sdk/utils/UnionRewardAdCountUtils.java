package com.lannevel.union.sdk.utils;

/**
 * Counts reward show attempts.
 */
public final class UnionRewardAdCountUtils {
    /** Reward show attempts since the process started. */
    public static int rewardAdCount;

    private UnionRewardAdCountUtils() {
    }

    public static void addRewardAdCount() {
        rewardAdCount++;
    }
}
