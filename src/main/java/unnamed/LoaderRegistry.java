package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * CSJ (Pangle) loaders by ad type (the type codes AdLoaderFactory3 uses: 1 reward video, 2 and 10 full-screen
 * video, 3 and 4 express feed/banner, 7 splash).
 */
public final class LoaderRegistry {

    private LoaderRegistry() {
    }

    public static AdLoader create(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                                  AdListener3 listener, AdContainer container, String positionId) {
        if (item == null) {
            return null;
        }
        switch (item.getAdType()) {
            case 1:
                return new RewardVideoAdapter(context, adSource, item, listener, container, positionId);
            case 2:
            case 10:
                return new RewardFullScreenAd(context, adSource, item, listener, container, positionId);
            case 3:
            case 4:
                return new NativeExpressBannerAd(context, adSource, item, listener, container, positionId);
            case 7:
                return new CsjSplashAdapter(context, adSource, item, listener, container, positionId);
            default:
                return null;
        }
    }
}
