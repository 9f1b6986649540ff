// Stand-in for the ad exchange SDK's settings entity: only the waterfall entries (So) and bidding
// entries (Bso) with their cpm.
package com.lannevel.adx.sdk.entity;

public final class AdSetting {
    public static final class Data {
        public static final class As {
            public static final class Wf {
                public static final class So {
                    public String cpm;

                    public So(String cpm) {
                        this.cpm = cpm;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }

                public static final class Bso {
                    public String cpm;

                    public Bso(String cpm) {
                        this.cpm = cpm;
                    }
                }
            }
        }
    }
}
