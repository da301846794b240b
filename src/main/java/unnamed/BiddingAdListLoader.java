/*
 * Builds the list of ad candidates for one position from bidding data. getAds matches each
 * configured ad item to a platform config in loadChain.bidResults, then to a level found by the
 * item's ecpm through RegionLookup.findItemAt, and keeps only items that resolve to both. An item
 * is also dropped when its ecpm falls under the platform's minimum. bindLoader later copies the
 * matched platform and level onto each AdLoader. Most other overrides just call the superclass,
 * and logLoaded also appends to the shared request log.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BiddingAdListLoader extends AdListLoader {
    /**
     * Holds the same chain object that the superclass receives as its request; it is kept under
     * this type so findPlatform can read bidResults.
     */
    public AdLoaderChain loadChain;

    public BiddingAdListLoader(AdLoaderChain request, PositionConfigBean positionConfig, Profile callback, boolean autoLoad) {
        super(request, positionConfig, callback, autoLoad);
        loadChain = request;
    }

    @Override
    public List filterAds(List loadedAds) {
        long start = System.currentTimeMillis();
        List<AdLoaderHolder> original = super.filterAds(loadedAds);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
        return original;
    }

    @Override
    public void applyConfig(PositionConfigBean data) {
        long start = System.currentTimeMillis();
        super.applyConfig(data);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void saveValue(String key, String value) {
        long start = System.currentTimeMillis();
        super.saveValue(key, value);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void bindLoader(AdLoaderHolder container, AdLoader ad) {
        long start = System.currentTimeMillis();
        super.bindLoader(container, ad);
        // The holder's platform and level configs, set in getAds, are handed to the loader after
        // the base binding has run.
        ad.setLevelConfig(container.loaderConfig, container.slotConfig);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public void loadAds(@MainThread AdCallback callback) {
        long start = System.currentTimeMillis();
        super.loadAds(callback);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public List sortAds(List loaders, Comparator sorter) {
        long start = System.currentTimeMillis();
        List<AdLoaderHolder> original = super.sortAds(loaders, sorter);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
        return original;
    }

    @Override
    public List<AdLoaderHolder> getAds() {
        long start = System.currentTimeMillis();
        List<AdLoaderHolder> loaders = new ArrayList<>();
        // Returns an empty list when the position has no ad items, since the loop is skipped.
        ArrayList<PositionConfigBean.PositionConfigItem> adItems = positionConfig.getAdConfig();
        if (adItems != null && adItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem item : adItems) {
                double currentEcpm = item.getEcpmPrice();
                //根据广告平台查找配置
                RegionLookup.RangeItem platform = findPlatform(item.getAdPlatform());
                ReportSet.Measurement levelItem = null;
                if (platform != null) {
                    //根据ecpm查找层级配置
                    levelItem = RegionLookup.findItemAt(currentEcpm, platform);
                }
                // levelItem is set only inside the platform != null branch, so platform is
                // non-null whenever this branch runs.
                if (levelItem != null) {
                    // A minimum of zero or less turns the floor check off. With minValue 5, an
                    // item at ecpm 3 is skipped here, while one at ecpm 6 goes on.
                    if (platform.minValue > 0 && currentEcpm < platform.minValue) {
                        // This warning is written without checking AdLogger.isLoggable, unlike the
                        // other messages in this loop.
                        AdLogger.logWarn(tag, logPrefix + StringCipher.encode("") + item.getAdId() + StringCipher.encode("") + platform.weight + StringCipher.encode("") + currentEcpm + StringCipher.encode("") + platform.minValue + StringCipher.encode(""));
                        continue;
                    }
                    AdLoaderHolder container = new AdLoaderHolder();
                    container.loaderConfig = platform;
                    container.positionItem = item;
                    container.slotConfig = levelItem;
                    loaders.add(container);
                    if (AdLogger.isLoggable()) {
                        AdLogger.logDebug(tag, logPrefix + StringCipher.encode("") + item.getAdId() + StringCipher.encode("") + item.getAdPlatform() + StringCipher.encode("") + currentEcpm + StringCipher.encode("") + platform.weight + StringCipher.encode("") + levelItem.getLevel() + StringCipher.encode("") + levelItem.getRank() + StringCipher.encode(""));
                    }
                    continue;
                }
                // Reached only when no level matched; a null platform means neither the item's
                // platform nor the fallback key was found in bidResults.
                if (platform == null) {
                    if (AdLogger.isLoggable()) {
                        AdLogger.logWarn(tag, logPrefix + StringCipher.encode("") + item.getAdId() + StringCipher.encode("") + item.getAdPlatform() + StringCipher.encode("") + currentEcpm + StringCipher.encode("") + item.getAdPlatform() + StringCipher.encode(""));
                    }
                } else {
                    if (AdLogger.isLoggable()) {
                        AdLogger.logWarn(tag, logPrefix + StringCipher.encode("") + item.getAdId() + StringCipher.encode("") + item.getAdPlatform() + StringCipher.encode("") + currentEcpm + StringCipher.encode("") + platform.weight  + StringCipher.encode(""));
                    }
                }
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
        return loaders;
    }

    //查找广告平台配置
    public RegionLookup.RangeItem findPlatform(String adPlatform) {
        long start = System.currentTimeMillis();
        RegionLookup.RangeItem target;
        if (!loadChain.bidResults.containsKey(adPlatform)) {
            adPlatform = StringCipher.encode("");
        }
        target = loadChain.bidResults.get(adPlatform);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
        return target;
    }

    @Override
    public void logLoaded(List<AdLoaderHolder> holders) {
        long start = System.currentTimeMillis();
        super.logLoaded(holders);
        // Appends the placement immediately followed by the holder count, with no separator
        // between them.
        request.log.append(request.placement).append(holders.size());
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public List filterValid(List loaders) {
        long start = System.currentTimeMillis();
        List<AdLoaderHolder> original = super.filterValid(loaders);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043887L) {
            System.out.println((end - start) + "");
        }
        return original;
    }
}
