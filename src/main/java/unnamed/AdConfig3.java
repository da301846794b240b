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

    /** Tag of the serving source, given to position configs that carry none (AdConfigManager2.getSourceTag). */
    public String sourceTag;

    public List<String> whitelist;

    public List<String> pendingList;

    public AdSettings settings;

    public AdSettings adSettings;

    public Switches switches;

    public PriorityConfig priorityConfig;

    public StrategyConfig strategy;

    public List<AdConfigItem> items;

    public List<PositionConfigEntry> positionConfigs;

    public int timeoutMs;

    /** Positions that must not load (a request for them fails at once). */
    public List<String> blockedPositions;

    /** Cached-price settings per ad slot. */
    public List<AdSlotConfig> slots;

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
        public List<ErrorListener> sceneConfigs;
        /** CSJ slots carry the waterfall's first code id and the load's place in it (primeRit / adloadSeq). */
        public boolean slotSeqEnabled;
    }

    public static class Switches {
        public int enabled;
    }

    /** One ad source's entry. */
    public static class AdConfigItem {
        private static final AdConfigItem DEFAULT = new AdConfigItem();

        /** Source type the entry is for. */
        public int key;
        public int flags;
        public int maxLoaders;

        /** The entry of a source the config does not list: no flags, no loader limit. */
        public static AdConfigItem getInstance() {
            return DEFAULT;
        }
    }

    public static class PriorityConfig {
        public int defaultPriority;
        public int bannerPriority;
        public int interstitialPriority;
        public int feedPriority;
        public int splashPriority;
    }

    public static class StrategyConfig {
        public double threshold;
    }

    /** Whether ads of some types show in a scene. */
    public static class ErrorListener {
        public String scene;
        public List<Integer> types;
        public boolean enabled;
    }

    /** The cached prices of one ad slot. */
    public static class AdSlotConfig {
        public String slotId;
        public List<AdPriceInfo> priceInfos;
    }

    /** A cached price of one media (source unit): how long it holds and whether a stale one may be used. */
    public static class AdPriceInfo {
        public String mediaKey;
        public Integer ttlSeconds;
        public boolean allowStale;
    }

    public static class PositionConfigEntry {
        /** Ad position type the entry is for. */
        public int positionType;
        /** Ids excluded for positions of that type. */
        public List<String> sourceIds;
    }

    public static class RankRule {
        /** Ad type the rule is for. */
        public int type;
        /** Lowest eCPM a loader of that type needs. */
        public double threshold;
    }
}
