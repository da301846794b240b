package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;

/** The ad sources plugins bring: every {@link AdDelegate} the class path declares as a service, loaded once. */
public final class AdConfigs {

    private static List<AdDelegate> configs;

    private AdConfigs() {
    }

    public static synchronized List<AdDelegate> getConfigList() {
        if (configs == null) {
            List<AdDelegate> found = new ArrayList<>();
            try {
                for (AdDelegate delegate : ServiceLoader.load(AdDelegate.class, AdConfigs.class.getClassLoader())) {
                    found.add(delegate);
                }
            } catch (Throwable e) {
                AdLogger.logError(null, String.valueOf(e));
            }
            configs = Collections.unmodifiableList(found);
        }
        return configs;
    }

    /** The plugin source with this name (case ignored), or null. */
    public static AdDelegate findConfig(String name) {
        if (name == null) {
            return null;
        }
        for (AdDelegate delegate : getConfigList()) {
            if (name.equalsIgnoreCase(delegate.getSourceName())) {
                return delegate;
            }
        }
        return null;
    }
}
