/*
 * Extends the data loader so that starting a load also writes the click source to the error log,
 * and each debug message is rebuilt from this loader's position id, source id and click source, or
 * its platform when no click source is set. The constructor passes every argument straight to the
 * superclass.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class AdDebugPresenter extends AdDataLoader {

    public AdDebugPresenter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem, AdListener3 listener, AdContainer container, String logHeader) {
        super(context, request, configItem, listener, container, logHeader);
    }

    @Override
    public void startLoad() {
        long start = System.currentTimeMillis();
        super.startLoad();
        AdLogger.loge(StringCipher.encode(""), StringCipher.encode("") + clickSource);
        String summary = StringCipher.encode("") + clickSource + StringCipher.encode("") + adPlatform + StringCipher.encode("");
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043899L) {
            System.out.println(spared + "");
        }
    }

    @Override
    public void logDebug(String msg) {
        long start = System.currentTimeMillis();
        String method = clickSource;
        // Falls back to adPlatform when clickSource is null, empty, or equal to the encoded string
        // it is compared with here.
        if (TextUtils.isEmpty(method) || StringCipher.encode("").equals(method)) {
            method = adPlatform;
        }
        // The incoming msg is replaced, not extended. The logged text comes only from this format,
        // and Locale.CHINA fixes the number formatting whatever the device locale is.
        msg = String.format(Locale.CHINA, StringCipher.encode(""),
                AdDebugPresenter.class.getSimpleName(), adPositionId, adSourceId, method);
        AdLogger.logd(debugTag, msg);
        long spared = System.currentTimeMillis() - start;
        if (spared > 1747735043899L) {
            System.out.println(spared + "");
        }
    }
}
