package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * A waterfall chain of an auto-strategy position. It starts without loaders: once the queue's price step has chosen
 * the price range ({@link #selectedItem}, and the sources' ranges in {@link #bidResults}), the chain's list loader
 * builds the loaders of the position config into it, and the chain loads them.
 */
public abstract class BaseAdLoader extends AdLoaderChain {

    protected final PositionConfigBean positionConfigBean;
    public RegionLookup.RangeItem selectedItem;
    protected final AdListProcessor listLoader;
    private boolean listLoaded;

    public BaseAdLoader(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile);
        this.positionConfigBean = positionConfigBean;
        this.logPrefix = StringCipher.encode("") + placement + StringCipher.encode("") + profile.getLabel()
                + StringCipher.encode("") + level + StringCipher.encode("");
        this.listLoader = createListLoader(profile, positionConfigBean);
        this.listLoader.saveValue(logTag, logPrefix);
    }

    /** The list loader that builds this chain's loaders from the position config. */
    protected abstract AdListProcessor createListLoader(Profile profile, PositionConfigBean positionConfigBean);

    /** Whether the list loader can build the loaders now. */
    protected boolean canBuildLoaders() {
        return positionConfigBean != null;
    }

    /** The first start builds the loaders (in the background; the list loader adds them to the chain), then loads them. */
    @Override
    public void onReset() {
        if (listLoaded || !canBuildLoaders()) {
            super.onReset();
            return;
        }
        listLoaded = true;
        listLoader.loadAds(new AdCallback<List<AdLoaderHolder>>() {
            @Override
            public void onSuccess(List<AdLoaderHolder> result) {
                if (!destroyed) {
                    BaseAdLoader.super.onReset();
                }
            }
        });
    }
}
