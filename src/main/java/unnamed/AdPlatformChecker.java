package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Decides whether a waterfall item is left out of a load. */
public interface AdPlatformChecker {
    boolean isFiltered(PositionConfigBean.PositionConfigItem item);
}
