package com.lannevel.union.sdk;

/**
 * The ad slot an ad was requested for, and the scene it is shown in.
 */
public final class UnionAdSlot {
    private final long slotId;
    private final int scene;

    public UnionAdSlot(long slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getScene() {
        return scene;
    }
}
