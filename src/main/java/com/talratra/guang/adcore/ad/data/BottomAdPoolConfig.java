package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** Config of the bottom ad pools (the ads kept ready per position type), and the positions that failed. */
public class BottomAdPoolConfig {

    public List<SuccessPositionConfigItem> poolConfigs;

    public List<ErrorPositionConfigItem> errorPoolConfigs;

    /** A pool of one position type. */
    public static class BottomAdPoolConfigItem {

        public int adPositionType;

        public String adPoolId;

        public int getAdPositionType() {
            return adPositionType;
        }

        public String getAdPoolId() {
            return adPoolId;
        }
    }

    /** A pool that was set up, with how many ads it keeps at least. */
    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {

        public int minCacheAdCount;
    }

    /** A pool that could not be set up, and why. */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {

        public String errorMsg;
    }
}
