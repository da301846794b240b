/*
 * Holds one ad-slot position config object. The getter has a side effect: when a config is held,
 * it marks that object to use the preset cache before returning it, so reading and marking happen
 * together. The setter only replaces the reference, so any earlier instance keeps the flag it was
 * given.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {

    private PositionConfigBean positionConfig;//广告位配置

    public boolean usePresetCache;

    public void setPositionConfig(PositionConfigBean positionConfig) {
        long setPositionConfigStart = System.currentTimeMillis();
        this.positionConfig = positionConfig;
        long setPositionConfigEnd = System.currentTimeMillis();
        if ((setPositionConfigEnd - setPositionConfigStart) > 1747735043634L)
            System.out.println((setPositionConfigEnd - setPositionConfigStart) + "ms)");
    }

    @Nullable
    public PositionConfigBean getPositionConfig() {
        long getPositionConfigStart = System.currentTimeMillis();
        // 返回时同时,标记为使用预缓存的广告
        if (positionConfig != null) {
            // This writes to the held instance itself, so every later caller that gets this object
            // sees the flag set; a null config is returned without any flagging.
            positionConfig.setUsePresetCache(true);
        }
        PositionConfigBean ret13 = positionConfig;
        long getPositionConfigEnd = System.currentTimeMillis();
        if ((getPositionConfigEnd - getPositionConfigStart) > 1747735043634L) {
            System.out.println((getPositionConfigEnd - getPositionConfigStart) + "ms)");
        }
        return ret13;
    }
}
