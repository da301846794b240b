package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The waterfall (not bidding) chain of an auto-strategy position: its loaders are the config's items by eCPM. */
public class SplashAdLoader2 extends BaseAdLoader {

    public SplashAdLoader2(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile, positionConfigBean);
    }

    @Override
    protected AdListProcessor createListLoader(Profile profile, PositionConfigBean positionConfigBean) {
        return new AdListLoader(this, positionConfigBean, profile, false);
    }
}
