package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A source's self-rendered feed ad (T is the source SDK's ad object): its texts and images, the views it is
 * bound to, and whether it was shown and clicked. The result listener is kept for the holder's callers.
 */
public abstract class FeedAdWrapper<T> {

    protected final T ad;

    protected final AdListener4 listener;

    /** The image urls, read once from the ad. */
    protected List<String> imageUrls;

    private boolean shown;

    private int clickCount;

    public FeedAdWrapper(T ad, AdListener4 listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public T getAd() {
        return ad;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract String getButtonText();

    /** The advertiser / source name shown with the ad. */
    public abstract String getSource();

    /** The ad's own view (express ads), null for self-rendered ones. */
    public View getAdView() {
        return null;
    }

    public String getMediaExtraValue() {
        return null;
    }

    public String getAdLabel() {
        return null;
    }

    public int getAdTagResId() {
        return 0;
    }

    public boolean isDownloadAd() {
        return false;
    }

    /** Binds the ad to its layout: creativeButton is the clickable view. */
    public void bindView(ViewGroup container, View creativeButton) {
        List<View> views = new ArrayList<>();
        views.add(creativeButton);
        registerInteraction(container, views);
    }

    /** Registers the ad's layout and its clickable views with the source SDK. */
    public void registerInteraction(ViewGroup container, List<View> clickableViews) {
    }

    /** The layout was rendered. */
    public void onRendered(ViewGroup clickableViews, View clickableView) {
    }

    public void destroyAd() {
    }

    public void reportShow() {
        shown = true;
    }

    public void reportClick() {
        clickCount++;
    }

    public boolean isShown() {
        return shown;
    }

    public int getClickCount() {
        return clickCount;
    }
}
