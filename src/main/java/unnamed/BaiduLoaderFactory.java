/*
 * Creates a loader only for requests whose source type equals one expected value, ignoring case.
 * Other source types are logged and get null. Matching requests are passed to LoaderRegistry, and
 * a null result from it is logged with the position's ad type.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class BaiduLoaderFactory implements AdLoaderFactory {
    private static final String TAG = StringCipher.encode("");

    @Override
    public AdLoader createLoader(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener3, AdContainer adContainer, String unitId) {
        // A null request gives an empty source type and a null position item gives ad type -1, so
        // neither the check nor the logging dereferences null.
        String loadType = adRequest != null ? adRequest.getSourceType() : "";
        int type = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        String tag = StringCipher.encode("") + unitId + StringCipher.encode("");
        if (!loadType.equalsIgnoreCase(StringCipher.encode(""))) {
            AdLogger.logInfo(tag, StringCipher.encode("") + loadType + StringCipher.encode(""));
            return null;
        }
        AdLoader loader = LoaderRegistry.create(context, adRequest, positionConfigItem, adListener3, adContainer, unitId);
        if (loader == null) {
            AdLogger.logError(tag, StringCipher.encode("") + type + StringCipher.encode(""));
        }
        return loader;
    }
}
