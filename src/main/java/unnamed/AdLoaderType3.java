package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Baidu feed ad of ad type 3 (a feed type in AdSourceTable): loaded as {@link BaiduFeedAd}. */
public class AdLoaderType3 extends BaiduFeedAd {

    public AdLoaderType3(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
              AdListener3 listener, AdContainer container, String adSource) {
        super(context, request, configItem, listener, container, adSource);
    }
}
