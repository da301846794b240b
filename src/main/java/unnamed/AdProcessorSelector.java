/*
 * Picks an AdChannel carrying a priority for a loader, based on the loader's ad source id.
 * getProcessor compares that id against four decoded constants in a fixed order and, the first
 * time a branch is taken, asks the matching PriorityProcessorBase subclass to build the channel;
 * ids that match none of them share a default channel. Each subclass reads one field of the
 * priority config loaded through AdPositionCache and falls back to 1 when no config is available.
 * The built channel is then kept in a field for the life of this selector.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdProcessorSelector {
    /**
     * Filled lazily by getProcessor and never rebuilt, so each channel keeps the priority read
     * when it was created, even if the loaded config changes later.
     */
    private AdChannel interstitialProcessor;
    private AdChannel bannerProcessor;
    private AdChannel feedProcessor;
    private AdChannel splashProcessor;
    private AdChannel defaultProcessor;

    public static final class DefaultPriorityProcessor extends PriorityProcessorBase {
        /**
         * Private constructors mean these processors can only be created by code inside
         * AdProcessorSelector.
         */
        private DefaultPriorityProcessor() {}
        @Override
        public int getInt(String posId) {
        long miliseconds = System.currentTimeMillis();
            // The posId argument is not consulted; the result depends only on the current config's
            // field, or is 1 when there is no priority config.
            AdConfig3.PriorityConfig config = getCurrentConfig();
            int retval= (config != null) ? config.defaultPriority : PriorityProcessorBase.fallbackPriority;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043941L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public static final class BannerPriorityProcessor extends PriorityProcessorBase {
        private BannerPriorityProcessor() {}
        @Override
        public int getInt(String posId) {
        long miliseconds = System.currentTimeMillis();
            AdConfig3.PriorityConfig config = getCurrentConfig();
            int retval= (config != null) ? config.bannerPriority : PriorityProcessorBase.fallbackPriority;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043941L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public static final class InterstitialPriorityProcessor extends PriorityProcessorBase {
        private InterstitialPriorityProcessor() {}
        @Override
        public int getInt(String posId) {
        long miliseconds = System.currentTimeMillis();
            AdConfig3.PriorityConfig config = getCurrentConfig();
            int retval= (config != null) ? config.interstitialPriority : PriorityProcessorBase.fallbackPriority;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043940L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public static final class FeedPriorityProcessor extends PriorityProcessorBase {
        private FeedPriorityProcessor() {}
        @Override
        public int getInt(String posId) {
        long miliseconds = System.currentTimeMillis();
            AdConfig3.PriorityConfig config = getCurrentConfig();
            int retval = (config != null) ? config.feedPriority : PriorityProcessorBase.fallbackPriority;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043941L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public static final class SplashPriorityProcessor extends PriorityProcessorBase {
        private SplashPriorityProcessor() {}
        @Override
        public int getInt(String posId) {
        long miliseconds = System.currentTimeMillis();
            AdConfig3.PriorityConfig config = getCurrentConfig();
            int retval = (config != null) ? config.splashPriority : PriorityProcessorBase.fallbackPriority;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043940L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public abstract static class PriorityProcessorBase implements ConfigStore2 {
        /**
         * Returned by every getInt when getCurrentConfig gives null, for example when loadAdConfig
         * returns null or its priorityConfig is null, so channels still receive priority 1.
         */
        public static final int fallbackPriority = 1;

        private PriorityProcessorBase() {}

        @Override
        public AdChannel getConfig(String posId) {
        long miliseconds = System.currentTimeMillis();
            // A fresh ConcreteProcessor is made on each call; getProcessor's field caching keeps
            // this to one per branch.
            AdChannel provider = new ConcreteProcessor(posId);
            // getInt is the subclass hook, and its value is handed to the channel's onError before
            // the channel is returned.
            int priority = getInt(posId);
            provider.onError(priority);
            AdLogger.log(StringCodec.decode(""), StringCodec.decode("") + posId + StringCodec.decode("") + priority);
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043940L) System.out.println(spenttime + "");
        return provider;
        }

        /**
         * Two-level lookup: a null global config yields null here, and a present global config may
         * still hold a null priorityConfig, which is why each getInt checks for null again.
         */
        public AdConfig3.PriorityConfig getCurrentConfig() {
        long miliseconds = System.currentTimeMillis();
            AdConfig3 globalConfig = AdPositionCache.loadAdConfig();
            if (globalConfig == null) {
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043940L) System.out.println(spenttime + "");
        return null;
        }
            AdConfig3.PriorityConfig retval = globalConfig.priorityConfig;
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043940L) System.out.println(spenttime + "");
        return retval;
        }
    }

    public AdChannel getProcessor(AdLoader loader) {
        long miliseconds = System.currentTimeMillis();
        // Requires a non-null loader and ad source; the source id alone selects the branch.
        String type = loader.getAdSource().getSourceId();
        // Calling equals on the decoded constant keeps a null source id from throwing:
        // equals(null) is false, so a null id falls through to the default branch.
        if (StringCodec.decode("").equals(type)) {
            if (splashProcessor == null) {
                // The matched source id itself is passed as posId, so the channel is built from
                // that id.
                splashProcessor = new SplashPriorityProcessor().getConfig(type);
            }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043942L) System.out.println(spenttime + "");
        return splashProcessor;
        }
        if (StringCodec.decode("").equals(type)) {
            if (feedProcessor == null) {
                feedProcessor = new FeedPriorityProcessor().getConfig(type);
            }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043942L) System.out.println(spenttime + "");
        return feedProcessor;
        }
        if (StringCodec.decode("").equals(type)) {
            if (bannerProcessor == null) {
                bannerProcessor = new BannerPriorityProcessor().getConfig(type);
            }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043942L) System.out.println(spenttime + "");
        return bannerProcessor;
        }
        if (StringCodec.decode("").equals(type)) {
            if (interstitialProcessor == null) {
                interstitialProcessor = new InterstitialPriorityProcessor().getConfig(type);
            }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043942L) System.out.println(spenttime + "");
        return interstitialProcessor;
        }
        if (defaultProcessor == null) {
            // One default channel serves all unmatched ids and is built with a decoded posId
            // rather than the loader's own id.
            defaultProcessor = new DefaultPriorityProcessor().getConfig(StringCodec.decode(""));
        }
        long time_end = System.currentTimeMillis();
        long spenttime = time_end - miliseconds;
        if(spenttime > 1747735043942L) System.out.println(spenttime + "");
        return defaultProcessor;
    }
}
