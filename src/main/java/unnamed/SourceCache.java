package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The loader factories the source initializers registered with AdSourceManager: one instance of each,
 * asked in turn for a unit's loader.
 */
public final class SourceCache {

    private static final Map<Class<?>, AdLoaderFactory> FACTORIES = new HashMap<>();

    private SourceCache() {
    }

    private static synchronized AdLoaderFactory factoryOf(MemberInfo config) {
        if (config == null || config.targetClass == null || !AdLoaderFactory.class.isAssignableFrom(config.targetClass)) {
            return null;
        }
        AdLoaderFactory factory = FACTORIES.get(config.targetClass);
        if (factory == null) {
            try {
                factory = (AdLoaderFactory) config.targetClass.newInstance();
            } catch (Exception e) {
                AdLogger.logError(null, String.valueOf(e));
                return null;
            }
            FACTORIES.put(config.targetClass, factory);
        }
        return factory;
    }

    /** The loader factory the source registered under this name, or null. */
    public static AdLoaderFactory get(String sourceName) {
        return factoryOf(AdSourceManager.getConfig(sourceName));
    }

    /** Asks each registered source's factory for the unit's loader; the first that knows the unit creates it. */
    public static AdLoader createLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                                        AdListener3 listener, AdContainer container, String positionId) {
        for (MemberInfo config : AdSourceManager.getConfigs()) {
            AdLoaderFactory factory = factoryOf(config);
            if (factory == null) {
                continue;
            }
            AdLoader loader = factory.createLoader(context, adSource, item, listener, container, positionId);
            if (loader != null) {
                return loader;
            }
        }
        return null;
    }
}
