package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Baidu banner of ad type 7 (a banner type in AdSourceTable): an express template ad rendered into the container, as {@link BaiduExpressFeedAd}. */
public class AdLoaderType7 extends BaiduExpressFeedAd {

    public AdLoaderType7(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
              AdListener3 listener, AdContainer container, String adSource) {
        super(context, request, configItem, listener, container, adSource);
    }
}
