package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a banner (or native) ad layout that an ad source fills. */
public interface BannerHost {
    ViewGroup getBannerContainer();
    Context getContext();
    void setNativeDate(AdData2<?> data);
    void setCloseVisible(boolean visible);
    <T extends ViewGroup> T getNativeContainer();
    int getAdHeight();
    View getCloseButton();
    ImageView getIconView();
    ImageView getLogoView();
    TextView getTitleView();
    ImageView getAdImageView();
    View getDownloadView();
    void setDownloadVisible(boolean visible);
    TextView getDescView();
    View getAdTagView();
    void setAdTagVisible(boolean visible);
}
