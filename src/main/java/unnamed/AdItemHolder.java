package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;

/**
 * Data source of an ad manager's position, set through {@link AdManager2#setDataSource}: the pool's position
 * item the manager loads (its config, or the pool's error).
 */
public interface AdItemHolder {

    HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getItem();
}
