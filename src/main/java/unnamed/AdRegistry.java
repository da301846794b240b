/*
 * Lazily created singleton that maps string keys to ProfileRecord objects in memory. getInstance
 * uses double-checked locking on the volatile field, so only the first calls can enter the
 * synchronized block. putAd and getAd both work on one LinkedTreeMap held by that instance.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

/**
 * 按键缓存 ProfileRecord 的单例
 */
public class AdRegistry {
    /**
     * Volatile, so a thread that sees it as non-null also sees the fully built registry.
     */
    private volatile static AdRegistry mRegistry;

    /**
     * Gson's LinkedTreeMap, which keeps entries in insertion order.
     */
    private LinkedTreeMap<String, ProfileRecord> adCacheMap = new LinkedTreeMap<>();

    public static AdRegistry getInstance() {
        long timer = System.currentTimeMillis();
        AdRegistry result = mRegistry;
        if (result == null) {
            synchronized (AdRegistry.class) {
                if (mRegistry == null) {
                    mRegistry = new AdRegistry();
                }
                result = mRegistry;
            }
        }
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043922L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }

    public void putAd(String key, ProfileRecord ad) {
        long timer = System.currentTimeMillis();
        adCacheMap.put(key, ad);
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043922L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * An empty or null key returns null without touching the map; an absent key also gives null.
     */
    public ProfileRecord getAd(String key) {
        long timer = System.currentTimeMillis();
        if (TextUtils.isEmpty(key)) {
            long duration = System.currentTimeMillis() - timer;
            if (duration > 1747735043922L) {
                System.out.println(duration + "ms)");
            }
            return null;
        }
        ProfileRecord result = adCacheMap.get(key);
        long duration = System.currentTimeMillis() - timer;
        if (duration > 1747735043922L) {
            System.out.println(duration + "ms)");
        }
        return result;
    }
}
