package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Kuaishou's loader factory: Kuaishou units get their loader from AdLoaderFactory3 (by ad type). */
public class KsLoaderFactory implements AdLoaderFactory {

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                                 AdListener3 listener, AdContainer container, String positionId) {
        if (!(adSource instanceof KsAdSource)) {
            return null;
        }
        return AdLoaderFactory3.createLoader(context, adSource, item, listener, container, positionId);
    }
}
