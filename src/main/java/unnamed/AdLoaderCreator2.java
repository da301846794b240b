/*
 * Decides whether an ad loader may be created for a request. The request's slot id is compared,
 * ignoring case, with one fixed value; on a mismatch a warning is logged and null is returned.
 * Otherwise creation is handed to AdLoaderFactory2.createLoader with the same arguments, and a
 * null result from it is logged as an error.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告创建工厂类
 */
public class AdLoaderCreator2 implements AdLoaderFactory {

    private static final String TAG = StringCipher.encode("");

    @Override
    public AdLoader createLoader(Context context,
                                   AdRequest2 request,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener3 adListener,
                                   AdContainer adContainer,
                                   String param) {
        long s = System.currentTimeMillis();
        // A null request falls back to an empty id, so the comparison below never dereferences
        // null.
        String appLogicId = request != null ? request.getAdSlotId() : "";
        // -1 marks a missing config item and is used only in the error log text.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        String tag = StringCipher.encode("") + param + StringCipher.encode("");

        // appLogicId 与预期值不符时不创建
        if (!appLogicId.equalsIgnoreCase(StringCipher.encode(""))) {
            AdLogger.logWarning(tag, StringCipher.encode("") + appLogicId + StringCipher.encode(""));
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044956L) {
                System.out.println(cost + "");
            }
            return null;
        }

        // 创建广告加载器
        AdLoader adLoader = AdLoaderFactory2.createLoader(context, request, positionConfigItem, adListener, adContainer, param);
        // A null loader is only logged and is still returned, so callers must handle null
        // themselves.
        if (adLoader == null) {
            AdLogger.logError(tag, StringCipher.encode("") + adType + StringCipher.encode(""));
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044956L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }
}
