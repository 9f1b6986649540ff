package com.lannevel.union.sdk.state;

/**
 * Reward flow state shared by the reward listeners and the watch-again dialog.
 */
public final class RewardState {
    /** Set while the second ad offered after a close is shown. */
    public static boolean isSecondScene;
    /** Set once a type-0 reward has arrived. */
    public static boolean isRewardVerified;

    private RewardState() {
    }
}
