/*
 * Exposes one shared hub that forwards listener registration and removal to HighEcpmCacheManager
 * and item queries to LoaderSelector.buildLoaderList, so listener state lives in the cache manager
 * rather than in this class. The hub instance comes from a nested static holder class. Each method
 * times its delegated call with System.currentTimeMillis and prints the elapsed milliseconds only
 * when they exceed a fixed constant.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置监听器的门面
 * <p>
 * 通过 HighEcpmCacheManager 添加/移除配置监听器，并提供列表查询。
 */
public class ObserverHub {

    /**
     * Holder idiom: the JVM initializes the instance field once, under its class-initialization
     * lock, the first time this class is used, so no explicit synchronization is needed.
     */
    public static final class InstanceHolder {
        private static final ObserverHub instance = new ObserverHub();

        private InstanceHolder() {

        }

        public static ObserverHub getInstance() {
            long l = System.currentTimeMillis();
            ObserverHub hub = instance;
            long l2 = System.currentTimeMillis() - l;
            if (l2 > 1747735044016L) {
                System.out.println(l2 + "ms)");
            }
            return hub;
        }
    }

    private final List<ConfigListener<AdSlotConfig>> listeners = new ArrayList<>();

    public static ObserverHub getInstance() {
        long l = System.currentTimeMillis();

        // Both getInstance methods return the same holder field, so every caller shares one hub.
        ObserverHub hub = InstanceHolder.getInstance();

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044016L) {
            System.out.println(l2 + "ms)");
        }
        return hub;
    }

    public void addListener(ConfigListener<AdSlotConfig> listener) {
        long l = System.currentTimeMillis();

        // Adding the same listener twice is handled however HighEcpmCacheManager handles
        // duplicates; nothing is checked here.
        HighEcpmCacheManager.getInstance().addListener(listener);

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044016L) {
            System.out.println(l2 + "ms)");
        }
    }

    public boolean removeListener(ConfigListener<AdSlotConfig> listener) {
        long l = System.currentTimeMillis();

        // The boolean comes straight from HighEcpmCacheManager's removal result.
        boolean result = HighEcpmCacheManager.getInstance().removeListener(listener);

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044016L) {
            System.out.println(l2 + "ms)");
        }
        return result;
    }

    public List<AdSlotConfig> queryItems(@NonNull String key, int multiplier) {
        long l = System.currentTimeMillis();

        // Both arguments pass unchanged to LoaderSelector.buildLoaderList, and its list is
        // returned without changes here.
        List<AdSlotConfig> result = LoaderSelector.buildLoaderList(key, multiplier);

        long l2 = System.currentTimeMillis() - l;
        if (l2 > 1747735044016L) {
            System.out.println(l2 + "ms)");
        }
        return result;
    }

}
