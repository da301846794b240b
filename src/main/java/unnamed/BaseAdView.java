package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A banner/native ad layout: inflates the subclass's layout into the container and exposes its views; a
 * subclass returns the views its layout has (the others stay null) and may bind an image render.
 */
public abstract class BaseAdView implements BannerHost {

    protected final Context context;
    protected final ViewGroup container;
    protected final ViewGroup adContainer;
    protected final View rootView;
    protected final View adView;
    protected final View itemView;
    protected BannerImageRender render;
    protected AdData2<?> nativeAd;

    public BaseAdView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.adContainer = container;
        this.rootView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        this.adView = rootView;
        this.itemView = rootView;
    }

    public abstract int getLayoutId();

    /** The native ad shown in this layout. */
    public void setNativeDate(AdData2<?> nativeAd) {
        this.nativeAd = nativeAd;
    }

    public View getRootView() {
        return rootView;
    }

    /** The render that fills the banner image area. */
    public void setRender(BannerImageRender render) {
        this.render = render;
    }

    public void bindRender(BannerImageRender render) {
        setRender(render);
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public View getCloseButton() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public ImageView getLogoView() {
        return null;
    }

    public View getContainerView() {
        return rootView;
    }

    public TextView getDescriptionView() {
        return null;
    }

    public TextView getButtonView() {
        return null;
    }

    public void bindRender() {
    }

    public ImageView getAdImageView() {
        return null;
    }

    public ImageView getCoverView() {
        return null;
    }

    public TextView getSubtitleView() {
        return null;
    }

    public void loadBanner() {
    }

    public ImageView getTagIcon() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public TextView getDiscountTag() {
        return null;
    }

    public ImageView getCoverImage() {
        return null;
    }

    public View getActionButton() {
        return null;
    }

    public ViewGroup getShakeContainer() {
        return null;
    }

    public void setShakeEnabled(boolean enabled) {
    }

    public TextView getActionText() {
        return null;
    }

    public void setupBanner() {
    }

    public View getCloseView() {
        return null;
    }

    public ImageView getTagView() {
        return null;
    }

    public ImageView getBannerImageView() {
        return null;
    }

    public ImageView getExtraImageView() {
        return null;
    }

    public TextView getExtraTextView() {
        return null;
    }

    public TextView getDesView() {
        return null;
    }

    public View getContentView() {
        return rootView;
    }

    public void refreshAd() {
    }

    public View getAdView() {
        return adView;
    }

    public ImageView getImageView() {
        return null;
    }

    public void renderBanner() {
    }

    public ImageView getAdTagView() {
        return null;
    }

    public ImageView getMediaView() {
        return null;
    }

    public View getCtaView() {
        return null;
    }

    public TextView getSubTitleView() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    /** The layout's root, where the source adds its own ad view. */
    @SuppressWarnings("unchecked")
    public <T extends ViewGroup> T getNativeContainer() {
        return rootView instanceof ViewGroup ? (T) rootView : null;
    }

    public int getAdHeight() {
        return rootView.getHeight();
    }

    public View getDownloadView() {
        return null;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseVisible(boolean visible) {
        setVisible(getCloseButton(), visible);
    }

    public void setDownloadVisible(boolean visible) {
        setVisible(getDownloadView(), visible);
    }

    public void setAdTagVisible(boolean visible) {
        setVisible(getAdTagView(), visible);
    }
}
