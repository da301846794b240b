/*
 * Loader that does not fetch an ad. Starting it logs the loader tag, reports a load error and then
 * calls doLoad, and getSourceType reports ERROR. The constructor copies the click source from the
 * request and the ad platform from the config item. If the request is null, it uses an empty
 * string and an EmptyAdData instead, so adData is non-null once the object is built.
 * onActivityShow does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

public class AdDataLoader extends AdLoader {

    public String clickSource;

    public String adPlatform;

    public AdRequest2 adData;

    public AdDataLoader(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer adContainer, String positionId) { super(context, adRequest2, item, listener, adContainer, positionId);
        clickSource = adRequest2 != null ? adRequest2.getClickSource() : "";
        // Only the request is null-checked, so the config item must be non-null or construction
        // throws.
        adPlatform = item.getAdPlatform();
        adData = adRequest2 != null ? adRequest2 : new EmptyAdData();
    }
    
    @Override
    public void startLoad() { long start = System.currentTimeMillis();
        AdLogger.logDebug(null, StringCipher.encode("") + loaderTag);
        // The error message carries loaderTag, clickSource and adPlatform. It is reported before
        // doLoad runs.
        handleLoadError(StringCipher.encode("") + loaderTag + StringCipher.encode("") + clickSource + StringCipher.encode("") + adPlatform + StringCipher.encode(""));
        doLoad();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043900L) {System.out.println(elapsed + "");
        }
    }

    @Override
    public AdRequest2 getAdData() { long start = System.currentTimeMillis();
        AdRequest2 result = adData;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043900L) {System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public AdSourceType getSourceType() { long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.ERROR;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043900L) {System.out.println(elapsed + "");
        }
        return type;
    }

    @Override
    public void onActivityShow(Activity act) { long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747735043900L) {System.out.println(elapsed + "");
        }
    }
}
