package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** The bidding chain of an auto-strategy position: its loaders are the config's items inside the sources' price ranges. */
public class TimedAdLoader extends BaseAdLoader {

    public TimedAdLoader(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile, positionConfigBean);
    }

    @Override
    protected AdListProcessor createListLoader(Profile profile, PositionConfigBean positionConfigBean) {
        return new BiddingAdListLoader(this, positionConfigBean, profile, true);
    }

    /** The price ranges come from the queue's price step; without them no loader can be placed. */
    @Override
    protected boolean canBuildLoaders() {
        return super.canBuildLoaders() && bidResults != null;
    }
}
