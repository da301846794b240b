package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Baidu interstitial of ad type 8 (an interaction type in AdSourceTable): loaded as {@link BaiduInterstitialAdLoader}. */
public class AdLoaderType8 extends BaiduInterstitialAdLoader {

    public AdLoaderType8(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
              AdListener3 listener, AdContainer container, String adSource) {
        super(context, request, configItem, listener, container, adSource);
    }
}
