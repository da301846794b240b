package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A native (self-rendered) ad of a source: its texts and images, the views it is bound to, and the
 * listener its clicks, shows and closes are reported to. T is the source SDK's own ad object.
 */
public abstract class AdData2<T> {

    protected final T data;

    protected AdListener3 listener;

    private AdListener3 closeListener;

    private View adView;

    public AdData2(T data, AdListener3 listener) {
        this.data = data;
        this.listener = listener;
    }

    public T getData() {
        return data;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrls();

    public abstract String getButtonText();

    public abstract String getSourceName();

    public String getBrandName() {
        return getTitle();
    }

    public String getLogoUrl() {
        return null;
    }

    public int getLogoResId() {
        return 0;
    }

    public View getLogoView() {
        return null;
    }

    public boolean isDownloadAd() {
        return false;
    }

    /** The view the ad is shown in (set by {@link #bindView}). */
    public View getAdView() {
        return adView;
    }

    /** Binds the ad to its layout: the layout's root is the ad view, packageView is clickable. */
    public void bindView(ViewGroup nativeView, View packageView) {
        this.adView = nativeView;
    }

    public void bindClickViews(ViewGroup listenerView, List<View> clickViews) {
        this.adView = listenerView;
    }

    public void onAdAttached() {
    }

    /** The listener told when the user closes the ad. */
    public void setCloseListener(AdListener3 closeListener) {
        this.closeListener = closeListener;
    }

    /** The user closed the ad. */
    public void close() {
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
    }

    /** The ad was shown: its listener is told. */
    public void reportExposure() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    /** The ad was clicked: its listener is told. */
    public void reportClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
