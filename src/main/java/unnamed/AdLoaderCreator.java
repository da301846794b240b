/*
 * Builds an AdLoader for exactly one combination of ad source and config ad type, and returns null
 * for every other input, so callers must handle a null loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCreator {

    public static AdLoader createLoader(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdListener3 listener, AdContainer container, String packageName) {
        long miliseconds = System.currentTimeMillis();
        String sourceId = "";
        // A null request keeps the empty default instead of failing here.
        if (request != null) {
            sourceId = request.getSourceId();
        }

        // A null configItem leaves adType at -1, which fails the check below, so the method
        // returns null.
        int adType = -1;
        if (configItem != null) {
            adType = configItem.getAdType();
        }

        AdLoader loader = null;

        // Only one source, and only with ad type 1, gets a loader here
        if (sourceId.equals(StringCodec.decode("")) && adType == 1) {
            loader = new AdDataLoader(context, request, configItem, listener, container, packageName);
        }

        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735044004L) System.out.println(spenttime + "");
        return loader;
    }
}
