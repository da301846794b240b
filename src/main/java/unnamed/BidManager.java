package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;

/** Data source of a pool's ad manager (AdManager2.setDataSource): the pool item it loads, success or error. */
public class BidManager implements AdItemHolder {

    private final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item;

    public BidManager(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        this.item = item;
    }

    @Override
    public HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getItem() {
        return item;
    }
}
