package unnamed;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store of the ad sources' id configs (app id, bid type ... per platform), kept in MMKV by AdPositionCache
 * and read here once at start and again after each config update. The position mapping and the other config
 * live in {@link AdConfigManager2}, which {@link #getDefault()} returns.
 */
public class AdConfigManager {

    private static final AdConfigManager instance = new AdConfigManager();

    private final Map<String, AdSourceIDConfig> configMap = new ConcurrentHashMap<>();

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return instance;
    }

    public static AdConfigManager2 getDefault() {
        return AdConfigManager2.getDefault();
    }

    /** Loads the stored source configs. */
    public static void initialize() {
        reload();
    }

    /** Reads the stored source configs again (after the config was updated). */
    public static void reload() {
        Map<String, AdSourceIDConfig> loaded = AdPositionCache.loadAdSourceConfigs();
        instance.configMap.clear();
        if (loaded != null) {
            instance.configMap.putAll(loaded);
        }
    }

    /** Source configs by upper-case platform name. */
    public Map<String, AdSourceIDConfig> getConfigMap() {
        return configMap;
    }

    @Nullable
    public AdSourceIDConfig getSourceConfig(String platform) {
        if (platform == null) {
            return null;
        }
        return configMap.get(platform.toUpperCase());
    }
}
