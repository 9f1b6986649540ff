// Stand-in for the ad exchange SDK's settings: each getter reads a plain public field that the app
// sets, standing in for the settings the exchange would send. Unset slot ids are -1, unset sizes 0,
// switches false and lists empty.
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdxManager {
    public long highestSlotId = -1;
    public long biddingSlotId = -1;
    public long otherAdSlotId = -1;
    public long fullBiddingSlotId = -1;
    public long feedBiddingSlotId = -1;
    public long drawBiddingSlotId = -1;
    public long splashBiddingSlotId = -1;

    public int biddingCacheSize;
    public int newBiddingCacheSize;
    public int bannerBiddingCacheSize;
    public int interBiddingCacheSize;
    public int feedBiddingCacheSize;
    public int showCount;
    public long hmpc;

    public boolean biddingJD;
    public boolean getHighCpmReward;
    public boolean getHighCpmInsert;

    public List<Long> slotIdBuff = new ArrayList<>();
    /** Scenes whose waterfall is a bidding waterfall. */
    public List<Integer> bfScenes = new ArrayList<>();
    public Map<Long, List<AdSetting.Data.As.Wf.Bso>> bsoListNew = new HashMap<>();
    public Map<Long, Double> avgCpm = new HashMap<>();

    public long getHighestSlotId() {
        return highestSlotId;
    }

    public long getBiddingSlotId() {
        return biddingSlotId;
    }

    public long getOtherAdSlotId() {
        return otherAdSlotId;
    }

    public long getFullBiddingSlotId() {
        return fullBiddingSlotId;
    }

    public long getFeedBiddingSlotId() {
        return feedBiddingSlotId;
    }

    public long getDrawBiddingSlotId() {
        return drawBiddingSlotId;
    }

    public long getSplashBiddingSlotId() {
        return splashBiddingSlotId;
    }

    public int getBiddingCacheSize() {
        return biddingCacheSize;
    }

    public int getNewBiddingCacheSize() {
        return newBiddingCacheSize;
    }

    public int getBannerBiddingCacheSize() {
        return bannerBiddingCacheSize;
    }

    public int getInterBiddingCacheSize() {
        return interBiddingCacheSize;
    }

    public int getFeedBiddingCacheSize() {
        return feedBiddingCacheSize;
    }

    public int getShowCount() {
        return showCount;
    }

    public long getHmpc() {
        return hmpc;
    }

    public boolean isBiddingJD() {
        return biddingJD;
    }

    public boolean isGetHighCpmReward() {
        return getHighCpmReward;
    }

    public boolean isGetHighCpmInsert() {
        return getHighCpmInsert;
    }

    public List<Long> getSlotIdBuff() {
        return slotIdBuff;
    }

    public boolean wfIsBf(int scene) {
        return bfScenes.contains(scene);
    }

    public List<AdSetting.Data.As.Wf.Bso> getBsoListNew(long slotId) {
        List<AdSetting.Data.As.Wf.Bso> list = bsoListNew.get(slotId);
        return list != null ? list : new ArrayList<AdSetting.Data.As.Wf.Bso>();
    }

    public double getAvgCpm(long slotId) {
        Double cpm = avgCpm.get(slotId);
        return cpm != null ? cpm : 0;
    }
}
