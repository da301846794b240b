package unnamed;

import java.util.List;

/**
 * The ad core's global config from the server (parsed from JSON, cached by AdPositionCache): ad switch,
 * sampling, cache settings, the ad sources and the position configs.
 */
public class AdConfig3 {

    public int status;

    public Integer sampleRate;

    public int cachedKey;

    public int step;

    public int maxRetries;

    public String primaryRatio;

    public String secondaryRatio;

    public String adSourceJson;

    public String configKey;

    public String adSourceName;

    public List<String> whitelist;

    public List<String> pendingList;

    public AdSettings settings;

    public AdSettings adSettings;

    public Switches switches;

    public PriorityConfig priorityConfig;

    public StrategyConfig strategy;

    public List<AdConfigItem> items;

    public List<PositionConfigEntry> positionConfigs;

    /** Cache and request settings. */
    public static class AdSettings extends unnamed.AdSettings {
        public int monitorSwitch;
        public int timeoutMinutes;
        public boolean enabled;
        public boolean legacyEnabled;
        public boolean legacyConfig;
        public boolean refreshEnabled;
        public boolean sourceEnabled;
        public double floorPrice;
        public List<String> productIds;
        public List<String> matchedProductIds;
        public List<RankRule> rankRules;
        public int key;
        public int value;
        public int id;
        public List<String> extra;
    }

    public static class Switches {
        public int enabled;
    }

    /** One ad source's entry. */
    public static class AdConfigItem {
    }

    public static class PriorityConfig {
    }

    public static class StrategyConfig {
    }

    public static class PositionConfigEntry {
    }

    public static class RankRule {
    }
}
