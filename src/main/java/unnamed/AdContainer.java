package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where an ad is placed: the view group a loader adds its ad view to (splash, banner, feed),
 * or none for full-screen ads (interstitial, reward video), which open their own screen.
 */
public class AdContainer {

    private ViewGroup containerView;

    private boolean clickEyeEnabled;

    public AdContainer() {
    }

    public AdContainer(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public void setContainer(ViewGroup containerView) {
        this.containerView = containerView;
    }

    public void setContainerView(ViewGroup containerView) {
        setContainer(containerView);
    }

    public void attach(ViewGroup containerView) {
        setContainer(containerView);
    }

    public void attachTo(ViewGroup containerView) {
        setContainer(containerView);
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public ViewGroup getContainer() {
        return containerView;
    }

    public ViewGroup getView() {
        return containerView;
    }

    public ViewGroup getViewGroup() {
        return containerView;
    }

    public ViewGroup getAdView() {
        return containerView;
    }

    public int getWidth() {
        return containerView != null ? containerView.getWidth() : 0;
    }

    public int getHeight() {
        return containerView != null ? containerView.getHeight() : 0;
    }

    public void addView(View view) {
        if (containerView != null) {
            containerView.addView(view);
        }
    }

    public void removeAllViews() {
        if (containerView != null) {
            containerView.removeAllViews();
        }
    }

    public View findViewById(int id) {
        return containerView != null ? containerView.findViewById(id) : null;
    }

    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }

    public void setClickEyeEnabled(boolean clickEyeEnabled) {
        this.clickEyeEnabled = clickEyeEnabled;
    }

    private boolean allowCache = true;

    private boolean forceLoad;

    /** Whether a cached ad may fill this container. */
    public boolean isAllowCache() {
        return allowCache;
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    /** Whether to load a new ad even when one is cached. */
    public boolean isForceLoad() {
        return forceLoad;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    /** A container with the same view and settings. */
    public AdContainer copy() {
        AdContainer c = new AdContainer(containerView);
        c.clickEyeEnabled = clickEyeEnabled;
        c.allowCache = allowCache;
        c.forceLoad = forceLoad;
        return c;
    }

    private kotlin.jvm.functions.Function4<Integer, Context, ViewGroup, AdData2<?>, BannerHost> itemFactory;

    /** Creates the ad view (layout) of a list row for an ad type and its native ad. */
    public void setItemFactory(kotlin.jvm.functions.Function4<Integer, Context, ViewGroup, AdData2<?>, BannerHost> itemFactory) {
        this.itemFactory = itemFactory;
    }

    /** The ad view for a native ad of the given type in this container, or null when the factory has none. */
    public BannerHost createItem(int type, AdData2<?> data) {
        if (itemFactory == null || containerView == null) {
            return null;
        }
        return itemFactory.invoke(type, containerView.getContext(), containerView, data);
    }

    private String sourceTag;

    private String sourceExtra;

    private String sourceName;

    private boolean enabledStrategy;

    private boolean bidding;

    /** The tag (scene) the ads of this container are requested under, for the reports. */
    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceExtra() {
        return sourceExtra;
    }

    public void setSourceExtra(String sourceExtra) {
        this.sourceExtra = sourceExtra;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /** The tag a request of this container is reported under (its source tag). */
    public String encode() {
        return sourceTag;
    }

    /** Whether a position without config may fall back to the strategy's ads. */
    public boolean isEnabledStrategy() {
        return enabledStrategy;
    }

    public void setEnabledStrategy(boolean enabledStrategy) {
        this.enabledStrategy = enabledStrategy;
    }

    /** Whether the ads of this container are bid for (then the high-eCPM cache is not asked). */
    public boolean hasBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }
}
