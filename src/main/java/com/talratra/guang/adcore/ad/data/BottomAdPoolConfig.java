package com.talratra.guang.adcore.ad.data;

import java.util.List;

/** Config of the bottom ad pools (the ads kept ready per position type), and the positions that failed. */
public class BottomAdPoolConfig {

    public List<SuccessPositionConfigItem> poolConfigs;

    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig() {
    }

    /** The bottom pools of the high-eCPM config (HighEcpmPositionConfigBean.bottomAdPoolConfigs / errorBottomAdPoolConfigs). */
    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** A pool of one position type: a position config (type, pool id) with the pool parameters of a high-eCPM pool. */
    public abstract static class BottomAdPoolConfigItem extends HighEcpmPositionConfigBean.HighEcpmPositionConfigItem {

        public String getAdPoolId() {
            return adPoolId;
        }
    }

    /** A pool that was set up, with how many ads it keeps at least. */
    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {

        public int minCacheAdCount;

        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    /** A pool that could not be set up, and why ({@link #errorMsg}). */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {

        @Override
        public boolean isSuccess() {
            return false;
        }
    }
}
