package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * A waterfall chain built for one position's config. A bidding queue below it hands it the position config the
 * bid came back with (and how long the bid took) before it restarts the chain.
 */
public abstract class BaseAdDisplay extends AdLoaderChain {

    protected PositionConfigBean positionConfigBean;
    protected long loadDuration;

    public BaseAdDisplay(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile);
        this.positionConfigBean = positionConfigBean;
    }

    public PositionConfigBean getPositionConfigBean() {
        return positionConfigBean;
    }

    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    /** The position config the bid answered with replaces the chain's. */
    public void applyConfig(PositionConfigBean config) {
        if (config != null) {
            this.positionConfigBean = config;
        }
    }

    /** Whether this chain has an ad ready; a display decides it in {@link #tryShow()}. */
    public boolean isReady() {
        return tryShow();
    }

    @Override
    public boolean tryShow() {
        return super.isReadyToShow();
    }

    @Override
    public boolean isReadyToShow() {
        return tryShow();
    }

    @Override
    public void show(Activity activity, int index) {
        WaterfallAdController.showChainAd(this, activity, index);
    }
}
