package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Base of the loaders that add their views to the ad container themselves (see {@link AdLoader}). */
public abstract class AdLoaderBase extends AdLoader {

    public AdLoaderBase(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                        AdListener3 listener, AdContainer container, String positionId) {
        super(context, adSource, item, listener, container, positionId);
    }

    /** The layout the splash ad is shown in: by default the host given. */
    public BannerHost createSplashView(BannerHost parent) {
        return parent;
    }
}
