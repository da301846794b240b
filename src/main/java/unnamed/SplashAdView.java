package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.R;

/** The splash ad's layout, added to the launch screen's ad container; the source puts its ad view in it. */
public class SplashAdView extends BaseAdView {

    public SplashAdView(Context context, ViewGroup container) {
        super(context, container);
        if (container != null) {
            container.addView(rootView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_splash_ad_view;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return getNativeContainer();
    }

    /** Takes the layout out of the container. */
    public void dispose() {
        ViewUtils.removeFromParent(rootView);
    }
}
