package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告位缓存
 */
public class AdPositionCache {
    private static final String positionStoreName = StringCipher.encode("");
    private static final String mainStoreName = StringCipher.encode("");
    /**
     * 缓存的广告配置
     */
    private static final String adConfigKey = StringCipher.encode("");
    private static final String lastUpdateTimeKey = StringCipher.encode("");
    private static final String stringMapKey = StringCipher.encode("");
    private static final String adSourceConfigKey = StringCipher.encode("");
    private static final String highEcpmConfigKey = StringCipher.encode("");
    private static final String positionShowCountKey = StringCipher.encode("");
    private static final String typeShowCountKey = StringCipher.encode("");
    private static final String sourceShowCountKey = StringCipher.encode("");
    public static final String extraStoreName = StringCipher.encode("");
    private static final Set<String> positionIdSet = new HashSet<>();
    private static final Map<String, PositionConfigBean> memoryPositionCache = new HashMap<>();
    private static String cachedKey;
    private static volatile AdConfig3 cachedAdConfig = null;
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    private static volatile LruCache<String, PositionConfigBean> positionLruCache = new LruCache<>(20);

    private static void ensureCachedKey() {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = EventReporter3.getSessionId();
            AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode("") + cachedKey, 2);
        } else {
            AdLogger.logInfo(StringCipher.encode(""), StringCipher.encode(""), 2);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取缓存的key
     */
    public static String getCachedKey() {
        long startTime = System.currentTimeMillis();
        String result = cachedKey;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 保存广告配置
     */
    public static void saveAdConfig(AdConfig3 adConfig3) {
        long startTime = System.currentTimeMillis();
        if (adConfig3 == null || adConfig3.items == null || adConfig3.items.isEmpty()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043920L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        try {
            MMKV mmkv = MmkvProvider.getStore(mainStoreName);
            String configString = JSON.toJSONString(adConfig3);
            cachedAdConfig = adConfig3;
            mmkv.encode(adConfigKey, configString);
            mmkv.encode(lastUpdateTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    @NonNull
    public static PositionShowCount loadPositionShowCount() {
        long startTime = System.currentTimeMillis();
        String appString = null;
        PositionShowCount positionShowCount = null;
        try {
            MMKV appStore = MmkvProvider.getStore(mainStoreName);
            appString = appStore.decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(appString)) {
                positionShowCount = JSON.parseObject(appString, PositionShowCount.class);
            }
        } catch (Exception e) {
            AdResponseResult responseResult = new AdResponseResult();
            responseResult.resultInfo = appString;
            responseResult.errorType = StringCipher.encode("");
            AdEventReporter.reportResponseError(responseResult);
        }
        if (positionShowCount == null) {
            positionShowCount = new PositionShowCount();
            positionShowCount.creationTime = System.currentTimeMillis();
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (positionShowCount.adPositionCurrentShowCountMap == null) {
            positionShowCount.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return positionShowCount;
    }

    public static void savePositionShowCount(PositionShowCount positionShowCount) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long innerStartTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getStore(mainStoreName);
                mmkv.encode(positionShowCountKey, JSON.toJSONString(positionShowCount));
            } catch (Exception ignored) {
            }
            long innerEndTime = System.currentTimeMillis();
            if (innerEndTime - innerStartTime > 1747735043920L) {
                System.out.println(innerEndTime - innerStartTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void saveRemoteData(ReportSet.Report remoteData) {
        long startTime = System.currentTimeMillis();
        ItemCacheSync.updateItem(remoteData);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void saveSourceShowCount(SourceShowCount sourceShowCount) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long innerStartTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getStore(mainStoreName);
                String adPosJson = JSON.toJSONString(sourceShowCount);
                mmkv.encode(sourceShowCountKey, adPosJson);
            } catch (Exception e) {
            }
            long innerEndTime = System.currentTimeMillis();
            if (innerEndTime - innerStartTime > 1747735043920L) {
                System.out.println(innerEndTime - innerStartTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static Map<String, AdSourceIDConfig> loadAdSourceConfigs() {
        long startTime = System.currentTimeMillis();
        Map<String, AdSourceIDConfig> result = new HashMap<>();
        try {
            MMKV mainStore = MmkvProvider.getStore(mainStoreName);
            String adSourceConfigString = mainStore.decodeString(adSourceConfigKey);
            List<AdSourceIDConfig> adSourceIDConfigs = JSON.parseArray(adSourceConfigString, AdSourceIDConfig.class);
            if (adSourceIDConfigs != null) {
                for (AdSourceIDConfig config : adSourceIDConfigs) {
                    if (config.platform != null) {
                        result.put(config.platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 保存PositionConfigBean实体类
     */
    public static void savePositionConfig(final String adPos, final PositionConfigBean positionConfigBean, final Runnable callback) {
        long startTime = System.currentTimeMillis();
        TaskExecutor2.execute(() -> {
            long innerStartTime = System.currentTimeMillis();
            try {
                MMKV store = MmkvProvider.getStore(positionStoreName);
                String adPosJson = JSON.toJSONString(positionConfigBean);
                store.encode(adPos, adPosJson);
            } catch (Exception e) {
            } finally {
                TaskExecutor2.executeCallback(callback);
                long innerEndTime = System.currentTimeMillis();
                if (innerEndTime - innerStartTime > 1747735043920L) {
                    System.out.println(innerEndTime - innerStartTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取广告源展示次数
     */
    public static SourceShowCount loadSourceShowCount() {
        long startTime = System.currentTimeMillis();
        SourceShowCount sourceShowCount = null;
        String rawContent = null;
        try {
            MMKV appStore = MmkvProvider.getStore(mainStoreName);
            rawContent = appStore.decodeString(sourceShowCountKey);
            sourceShowCount = JSON.parseObject(rawContent, SourceShowCount.class);
        } catch (Exception e) {
            AdResponseResult responseResult = new AdResponseResult();
            responseResult.resultInfo = rawContent;
            responseResult.errorType = StringCipher.encode("");
            AdEventReporter.reportResponseError(responseResult);
        }
        if (sourceShowCount == null) {
            sourceShowCount = new SourceShowCount();
            sourceShowCount.creationTime = System.currentTimeMillis();
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (sourceShowCount.todaySourcesShowCountMap == null) {
            sourceShowCount.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return sourceShowCount;
    }

    public static void saveAdSourceConfigJson(String configJson) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(configJson)) {
            try {
                MMKV mmkv = MmkvProvider.getStore(mainStoreName);
                configJson = StringEncoder.encode(configJson);
                mmkv.encode(adSourceConfigKey, configJson);
            } catch (Exception ignored) {
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void cachePositionConfig(String adPos, PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        positionLruCache.put(adPos, bean);
        TaskExecutor.execute(() -> {
            long innerStartTime = System.currentTimeMillis();
            try {
                MMKV store = MmkvProvider.getStore(positionStoreName);
                String adPosJson = JSON.toJSONString(bean);
                AdLogger.logDebug(StringCipher.encode(""), StringCipher.encode("") + adPosJson, 2);
                store.encode(adPos, adPosJson);
            } catch (Exception e) {
            }
            long innerEndTime = System.currentTimeMillis();
            if (innerEndTime - innerStartTime > 1747735043920L) {
                System.out.println(innerEndTime - innerStartTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取PositionConfigBean实体类
     */
    public static PositionConfigBean getPositionConfig(String adPos) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = positionLruCache.get(adPos);
        if (config == null) {
            String rawContent = null;
            try {
                MMKV appStore = MmkvProvider.getStore(positionStoreName);
                rawContent = appStore.decodeString(adPos, null);
                if (rawContent != null) {
                    config = JSON.parseObject(rawContent, PositionConfigBean.class);
                }
            } catch (Exception e) {
                AdResponseResult responseResult = new AdResponseResult();
                responseResult.adposId = adPos;
                responseResult.resultInfo = rawContent;
                responseResult.errorType = StringCipher.encode("");
                AdEventReporter.reportResponseError(responseResult);
            }
        }
        if (config != null) {
            config.setConfigFromCache(true);
            config.setAdPosId(adPos);
            positionLruCache.put(adPos, config);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return config;
    }

    /**
     * 获取HighEcpmPositionConfigBean实体类
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = null;
        if (cachedHighEcpmConfig != null) {
            config = cachedHighEcpmConfig;
        } else {
            String rawContent = null;
            try {
                MMKV appStore = MmkvProvider.getStore(mainStoreName);
                rawContent = appStore.decodeString(highEcpmConfigKey, null);
                config = JSON.parseObject(rawContent, HighEcpmPositionConfigBean.class);
                cachedHighEcpmConfig = config;
            } catch (Exception e) {
                AdResponseResult responseResult = new AdResponseResult();
                responseResult.resultInfo = rawContent;
                responseResult.errorType = StringCipher.encode("");
                AdEventReporter.reportResponseError(responseResult);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return config;
    }

    public static String getStrategyId(String adposId) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean config = getPositionConfig(adposId);
        if (config != null && TextUtils.isEmpty(config.getLimitStg())) {
            String stgId = config.getStgId();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043920L) {
                System.out.println(endTime - startTime + "");
            }
            return stgId;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    public static void saveStringMap(Map<String, String> map) {
        long startTime = System.currentTimeMillis();
        try {
            MMKV mmkv = MmkvProvider.getStore(stringMapKey);
            String json = JSON.toJSONString(map);
            mmkv.encode(stringMapKey, json);
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static Map<String, String> loadStringMap() {
        long startTime = System.currentTimeMillis();
        Map<String, String> map = null;
        String json = null;
        try {
            MMKV mmkv = MmkvProvider.getStore(stringMapKey);
            json = mmkv.decodeString(stringMapKey, null);
            map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            AdResponseResult responseResult = new AdResponseResult();
            responseResult.resultInfo = json;
            responseResult.errorType = StringCipher.encode("");
            AdEventReporter.reportResponseError(responseResult);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return map;
    }

    public static PositionConfigBean findPositionConfig(String adPos) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean positionConfigBean = getPositionConfig(adPos);
        if (positionConfigBean != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043920L) {
                System.out.println(endTime - startTime + "");
            }
            return positionConfigBean;
        }
        positionConfigBean = memoryPositionCache.get(adPos);
        if (positionConfigBean != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043920L) {
                System.out.println(endTime - startTime + "");
            }
            return positionConfigBean;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return positionConfigBean;
    }

    public static AdConfig3 loadAdConfig() {
        long startTime = System.currentTimeMillis();
        AdConfig3 config3 = null;
        String appString = null;
        if (cachedAdConfig != null) {
            config3 = cachedAdConfig;
        } else {
            try {
                MMKV appStore = MmkvProvider.getStore(mainStoreName);
                appString = appStore.decodeString(adConfigKey, null);
                config3 = JSON.parseObject(appString, AdConfig3.class);
                cachedAdConfig = config3;
            } catch (Exception e) {
                AdResponseResult responseResult = new AdResponseResult();
                responseResult.resultInfo = appString;
                responseResult.errorType = StringCipher.encode("");
                AdEventReporter.reportResponseError(responseResult);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return config3;
    }

    public static AdConfig3 parseAdConfig() {
        long startTime = System.currentTimeMillis();
        AdConfig3 config3 = cachedAdConfig;
        if (config3 != null) {
            config3 = cachedAdConfig;
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043920L) {
                System.out.println(endTime - startTime + "");
            }
            return config3;
        }
        try {
            MMKV appStore = MmkvProvider.getStore(mainStoreName);
            String appString = appStore.decodeString(adConfigKey, null);
            config3 = JSON.parseObject(appString, AdConfig3.class);
        } catch (Exception e) {
            if (AdLogger.isEnabled()) {
                e.printStackTrace();
                AdLogger.logError(StringCipher.encode(""), StringCipher.encode("") + e.getMessage());
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return config3;
    }

    public static long getLastUpdateTime() {
        long startTime = System.currentTimeMillis();
        MMKV appStore = MmkvProvider.getStore(mainStoreName);
        long result = appStore.decodeLong(lastUpdateTimeKey);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static void addPositionId(String adPos) {
        long startTime = System.currentTimeMillis();
        positionIdSet.add(adPos);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static boolean containsPositionId(String adPos) {
        long startTime = System.currentTimeMillis();
        boolean result = positionIdSet.contains(adPos);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * 初始化缓存key
     */
    public static void initCachedKey() {
        long startTime = System.currentTimeMillis();
        ensureCachedKey();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static TypeShowCount loadTypeShowCount() {
        long startTime = System.currentTimeMillis();
        TypeShowCount typeShowCount = null;
        String typeShowCountString = null;
        try {
            MMKV appStore = MmkvProvider.getStore(mainStoreName);
            typeShowCountString = appStore.decodeString(typeShowCountKey);
            typeShowCount = JSON.parseObject(typeShowCountString, TypeShowCount.class);
        } catch (Exception e) {
            AdResponseResult responseResult = new AdResponseResult();
            responseResult.resultInfo = typeShowCountString;
            responseResult.errorType = StringCipher.encode("");
            AdEventReporter.reportResponseError(responseResult);
        }
        if (typeShowCount == null) {
            typeShowCount = new TypeShowCount();
            typeShowCount.creationTime = System.currentTimeMillis();
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.todayTypeShowCountMap == null) {
            typeShowCount.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.totalTypeShowCountMap == null) {
            typeShowCount.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (typeShowCount.todayTypeShowCountMapExcludeBingomobi == null) {
            typeShowCount.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return typeShowCount;
    }

    public static void saveTypeShowCount(TypeShowCount typeShowCount) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long innerStartTime = System.currentTimeMillis();
            try {
                MMKV mmkv = MmkvProvider.getStore(mainStoreName);
                mmkv.encode(typeShowCountKey, JSON.toJSONString(typeShowCount));
            } catch (Exception ignored) {
            }
            long innerEndTime = System.currentTimeMillis();
            if (innerEndTime - innerStartTime > 1747735043920L) {
                System.out.println(innerEndTime - innerStartTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        try {
            TaskExecutor.execute(() -> {
                long taskStartTime = System.currentTimeMillis();
                String json = JSON.toJSONString(config);
                TaskExecutor2.executeCallback(() -> {
                    long innerStartTime = System.currentTimeMillis();
                    MMKV mmkv = MmkvProvider.getStore(mainStoreName);
                    mmkv.encode(highEcpmConfigKey, json);
                    long innerEndTime = System.currentTimeMillis();
                    if (innerEndTime - innerStartTime > 1747735043920L) {
                        System.out.println(innerEndTime - innerStartTime + "");
                    }
                });
                long taskEndTime = System.currentTimeMillis();
                if (taskEndTime - taskStartTime > 1747735043920L) {
                    System.out.println(taskEndTime - taskStartTime + "");
                }
            });
            cachedHighEcpmConfig = config;
        } catch (Exception ignored) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void saveRemoteSettings(ReportSet.Report remoteData) {
        long startTime = System.currentTimeMillis();
        ItemCacheSync.saveItemAsync(remoteData);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static ReportSet getRemoteConfig() {
        long startTime = System.currentTimeMillis();
        ReportSet cache = ItemCacheSync.getCache();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return cache;
    }

    public static boolean isConfigReady() {
        long startTime = System.currentTimeMillis();
        boolean result = ItemCacheSync.hasCachedData();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public static void saveRemoteConfig(ReportSet remoteConfig) {
        long startTime = System.currentTimeMillis();
        ItemCacheSync.putAndPersist(remoteConfig);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static void putMemoryPositionConfig(String adPos, PositionConfigBean bean) {
        long startTime = System.currentTimeMillis();
        memoryPositionCache.put(adPos, bean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043920L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public static class TypeShowCount {
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
        @JSONField(name = "creationTime")
        public long creationTime;
    }

    public static class SourceShowCount {
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
        @JSONField(name = "creationTime")
        public long creationTime;
    }

    public static class PositionShowCount {
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
        @JSONField(name = "creationTime")
        public long creationTime;
    }

    /** Reads the stored ad config and high-eCPM config into memory at start-up, before the first request needs them. */
    public static void loadCache() {
        loadAdConfig();
        loadHighEcpmConfig();
    }
}
