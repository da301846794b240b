package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * High-eCPM pool config (parsed with fastjson by PositionConfigManager, cached by AdPositionCache).
 * Each pool is a position config of its own plus the preload parameters of HighEcpmCacheManager.
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /** A pool: a position config plus how many ads to keep cached and how to space the retries. */
    public abstract static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int stepCount;
        public int minDuration;
        public int maxDuration;
        public Double bidLimitEcpm;
        public String errorMsg;

        /** Whether the pool answers with its ads (true) or with {@link #errorMsg} (false). */
        public abstract boolean isSuccess();
    }

    /** Pool whose ads are loaded. */
    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
        @Override
        public boolean isSuccess() {
            return true;
        }
    }

    /** Pool that fails its requests with {@link #errorMsg}. */
    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
        @Override
        public boolean isSuccess() {
            return false;
        }
    }
}
