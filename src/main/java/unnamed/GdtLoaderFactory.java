package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * GDT's loader factory: a GDT unit's loader by ad type (the type codes AdLoaderFactory3 uses:
 * 1 reward video, 7 splash, 9 interstitial, 10 full-screen video).
 */
public class GdtLoaderFactory implements AdLoaderFactory {

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                                 AdListener3 listener, AdContainer container, String positionId) {
        if (!(adSource instanceof GdtSdkInitializer) || item == null) {
            return null;
        }
        switch (item.getAdType()) {
            case 1:
                return new RewardVideoAdProvider2(context, adSource, item, listener, container, positionId);
            case 7:
                return new SplashAdAdapter(context, adSource, item, listener, container, positionId);
            case 9:
                return new GdtInterstitialAdapter(context, adSource, item, listener, container, positionId);
            case 10:
                return new InterstitialVideoAd(context, adSource, item, listener, container, positionId);
            default:
                AdLogger.logError(positionId, String.valueOf(item.getAdType()));
                return null;
        }
    }
}
