package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Last link of AdLoaderManager.createAdLoader before the debug placeholder: the built-in loader factories asked
 * directly (Baidu by source type, Kuaishou by source name, CSJ by ad type), for a source whose initializer
 * registered no factory with AdSourceManager.
 */
public final class FallbackLoaderCreator {

    private FallbackLoaderCreator() {
    }

    public static AdLoader createLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item,
                                        AdListener3 listener, AdContainer container, String positionId) {
        AdLoader loader = AdLoaderFactory2.createLoader(context, request, item, listener, container, positionId);
        if (loader == null) {
            loader = AdLoaderFactory3.createLoader(context, request, item, listener, container, positionId);
        }
        if (loader == null) {
            loader = LoaderRegistry.create(context, request, item, listener, container, positionId);
        }
        return loader;
    }
}
