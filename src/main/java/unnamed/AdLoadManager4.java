/*
 * Decides whether to re-run ad loads for cached loaders that a remote risk-platform list marks.
 * requestAds2 compares the caller's eCPM with the strategy threshold and, if it is high enough,
 * asks fetchRiskPlatforms for the list. The list is keyed by lowercased platform in
 * buildPlatformMap. selectLoaders then scans four loader caches into one key-to-loader map, and
 * showLoaders starts a fresh AdManager2 for each loader that canShowLoader accepts. The static
 * isRequesting flag is shared by all callers so that only one cycle runs at a time; it is cleared
 * on every early exit and at the end of the fetch callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager4 {

    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = StringDecoder.encode("");

    /**
     * Process-wide guard shared by all requestAds2 calls. It is set before the network request and
     * reset only on the early-return paths or inside the fetch callback, so it stays set while the
     * request is pending.
     */
    private static final AtomicBoolean isRequesting = new AtomicBoolean(false);

    static {
        LogLevels.setLevel(StringDecoder.encode(""), 2);
    }

    /**
     * 当eCPM达到阈值时拉取风控平台列表，并展示各缓存中符合风控规则的加载器
     */
    public static void requestAds2(Context context, double ecpm) {
        final long startTime = System.currentTimeMillis();
        // 防止重复发起请求
        if (isRequesting.get()) {
            Logger.log(TAG, StringDecoder.encode(""));        long endTime = System.currentTimeMillis();if (endTime-startTime>1747735043908L){System.out.println(endTime-startTime+"");}
            return;
        }
        // Set here but not cleared at the end of this method, because the cycle ends inside the
        // asynchronous callback below.
        isRequesting.set(true);
        Logger.log(TAG, StringDecoder.encode(""));

        // 500 applies only when no strategy config exists; a present strategy replaces it with its
        // own threshold, whatever that value is.
        final double DEFAULT_THRESHOLD = 500;
        double threshold = DEFAULT_THRESHOLD;
        final AdConfig3.StrategyConfig strategy = AdConfigManager.getDefault().getStrategy();
        if (strategy != null) {
            threshold = strategy.threshold;
            Logger.log(TAG, StringDecoder.encode("") + threshold);
        }
        // Strict less-than: with threshold 500, an ecpm of 480 returns here after resetting the
        // flag, while an ecpm of exactly 500 goes on to fetch the risk list.
        if (ecpm < threshold) {
            Logger.log(TAG, StringDecoder.encode("") + ecpm + StringDecoder.encode("") + threshold);
            isRequesting.set(false);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        // 步骤1：拉取风控平台列表
        fetchRiskPlatforms(func -> {
            long startTime1 = System.currentTimeMillis();
            // A null list comes from a failed request, an empty body or an unparsable body; like
            // an empty list, it ends the cycle and must release the flag, or later calls would be
            // refused.
            if (func == null || func.size() < 1) {
                Logger.log(TAG, StringDecoder.encode(""));
                AdLoadManager4.isRequesting.set(false);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime1 > 1747735043908L) {
                    System.out.println(endTime - startTime1 + "");
                }
                return;
            }
            // 步骤2：构建风控映射表
            final ArrayMap<String, AbnormalParamResp.AbnormalParam> riskPlatformMap = buildPlatformMap(func);
            // The JSON dump is built only when logging is enabled, to avoid serialising the map
            // otherwise.
            if (AppConfig.isLogEnabled())  Logger.log(TAG, StringDecoder.encode("") + JSON.toJSONString(riskPlatformMap));
            
            // 步骤3：筛选并选中符合条件的广告缓存Loader
            ArrayMap<String, AdLoader> selectMap = new ArrayMap<String, AdLoader>();
            // All four caches write into the same selectMap, so a loader key found in a later
            // cache replaces the one picked from an earlier cache. The order of these calls
            // decides which loader wins.
            AdLoadManager4.selectLoaders(LoaderCache.getLoaderRegistry().getAllLoaderSets(), riskPlatformMap, selectMap, StringDecoder.encode(""));
            AdLoadManager4.selectLoaders(LoaderCache.getAdCache().getAllLoaders(), riskPlatformMap, selectMap, StringDecoder.encode(""));
            AdLoadManager4.selectLoaders(LoaderCache.getAdLoaderCache2().getAllLoaderSets(), riskPlatformMap, selectMap, StringDecoder.encode(""));
            AdLoadManager4.selectLoaders(LoaderCache.getRetryManager().getAllLoaderSets(), riskPlatformMap, selectMap, StringDecoder.encode(""));
    
            // 步骤4：执行选中Loader的展示逻辑
            showLoaders(context, selectMap);
    
            // 步骤5：重置请求状态
            AdLoadManager4.isRequesting.set(false);
            Logger.log(TAG, StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime1 > 1747735043908L) {
                System.out.println(endTime - startTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
    }
    

    
/**
 * Sends one request for the risk-platform list and reports the outcome through callback. On
 * success it passes the parsed platform list, or null when the response or parsed object is null;
 * on error it passes null. The callback is the only way results reach requestAds2.
 */
private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        final long startTime = System.currentTimeMillis();
        // The environment string is picked by whether the channel code equals 0, and it feeds the
        // URL built on the next line.
        String finalEnv = StringDecoder.encode(ServiceLocator.get(AdChannelType.class).getCode() == 0 ? "" : "");
        
        // The signature helper's return value is used directly as the request URL.
        final String sign = DeviceInfoHelper.buildSignature(finalEnv, StringDecoder.encode(""), StringDecoder.encode(""));
        // 创建网络请求
        ApiRequest task = (ApiRequest) HttpClient.create(AppConfig.getApplication())
                .url(sign)
                .onSuccess(response -> {
                    long startTime1 = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> result = null;
                    if (response != null) {
                        if (AppConfig.isLogEnabled()) {
                            Logger.log(TAG, StringDecoder.encode("") + response.toString());
                        }
                        // 解析响应数据
                        final AbnormalParamResp abnormalParamResp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (abnormalParamResp != null) {
                            result = abnormalParamResp.getRiskPlatforms();
                        }
                    }
                    // 回调结果
                    if (callback != null) {
                        // Called on the success path even when result is null, so the consumer
                        // must treat null as "no list".
                        callback.onChanged(result);
                    }
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime1 > 1747735043908L) {
                        System.out.println(endTime - startTime1 + "");
                    }
                })
                .onError(error -> {
                    long startTime1 = System.currentTimeMillis();
                    // 请求错误时回调null
                    if (callback != null) {
                        // Errors are folded into a null result, so requestAds2 handles failure the
                        // same way as an empty list.
                        callback.onChanged(null);
                    }
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime1 > 1747735043908L) {
                        System.out.println(endTime - startTime1 + "");
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new RetryPolicy3(15 * 1000, 3, 1.0f))
                .build();
        // Starts the request; the callbacks above run when it completes, not during this call.
        task.execute();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
    }
    
/**
 * Keys are lowercased so that selectLoaders, which also lowercases, matches platforms regardless
 * of case. With duplicates, the later entry wins: "Abc" followed by "abc" leaves only the second
 * entry's parameters.
 */
private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> platforms) {
        final long startTime = System.currentTimeMillis();
        // 平台名称小写 -> 风控参数 映射
        final ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = new ArrayMap<String, AbnormalParamResp.AbnormalParam>();
        for (AbnormalParamResp.AbnormalParam param : platforms) {
            platformMap.put(param.getPlatform().toLowerCase(), param);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
        return platformMap;
    }
    
/**
 * Adds to outSelectedMap each loader in loaderSets whose platform is in the risk map and that
 * passes the ad-id, position-type, eCPM and bidding checks. Every match is flagged as selected in
 * place. cacheType is used only in log text.
 */
private static void selectLoaders(Collection<? extends SortedSet<PrioritizedLoader>> loaderSets,
                                      ArrayMap<String, AbnormalParamResp.AbnormalParam> riskPlatformMap,
                                      ArrayMap<String, AdLoader> outSelectedMap,
                                      String cacheType) {
        final long startTime = System.currentTimeMillis();
        // 缓存列表为空，直接返回
        if (loaderSets == null || loaderSets.isEmpty()) {
            Logger.log(TAG, StringDecoder.encode("") + cacheType + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
    
        for (SortedSet<PrioritizedLoader> subSet : loaderSets) {
            if (subSet == null) {
                continue;
            }
            
            
            for (PrioritizedLoader element : subSet) {
                if (element == null) {
                    continue;
                }
                // 获取加载器实例
                final AdLoader loader = element.loader;
                if (loader == null) {
                    continue;
                }
                
                if (Logger.isEnabled()) {
                    Logger.log(TAG, StringDecoder.encode("") + cacheType + StringDecoder.encode("") +element.toString());
                }
                // Loaders without ad info fall back to a fixed platform string, which then has to
                // be present in the map to go any further.
                String platform = StringDecoder.encode("");
                if (loader.getAdInfo() != null) {
                    platform = loader.getAdInfo().getPlatform();
                }
                if (!riskPlatformMap.containsKey(platform.toLowerCase())) {
                    if (Logger.isEnabled()) {
                        Logger.log(TAG, StringDecoder.encode("") + riskPlatformMap.keySet().toString());
                    }
                    continue;
                }
    
                final AbnormalParamResp.AbnormalParam riskParam = riskPlatformMap.get(platform.toLowerCase());
                if (riskParam == null) {
                    continue;
                }
                // 校验广告位ID是否命中风控规则
                if (!riskParam.getAdIds().contains(StringDecoder.encode("")) && !riskParam.getAdIds().contains(loader.getAdUnitId())) {
                    Logger.log(TAG, StringDecoder.encode("") + cacheType + StringDecoder.encode("") + loader.getAdUnitId());
                    continue;
                }
                // 校验广告位类型是否命中风控规则
                if (!riskParam.getAdPosTypes().contains(-99) && !riskParam.getAdPosTypes().contains((loader.getAdPosType()))) {
                    Logger.log(TAG, StringDecoder.encode("") + cacheType + StringDecoder.encode("") + loader.getAdPosType());
                    continue;
                }
                // 校验eCPM是否低于风控规则阈值
                if (riskParam.getEcpm() >= loader.getMinEcpm()) {
                    Logger.log(TAG, StringDecoder.encode("")+ cacheType + StringDecoder.encode("") +loader.getMinEcpm()+ StringDecoder.encode("")+ riskParam.getEcpm());
                    continue;
                }
                // 校验是否允许竞价广告
                if (!riskParam.isIncludeBid() && (loader.isBidding() || loader.isBidding2())) {
                    Logger.log(TAG, StringDecoder.encode("")+ cacheType + StringDecoder.encode(""));
                    continue;
                }
                // 生成最终Key
                final String loaderKey = TextUtils.isEmpty(loader.getCustomId()) ? loader.getLoaderKey() : loader.getCustomId();
                Logger.logWithLevel(TAG, StringDecoder.encode("") + cacheType + StringDecoder.encode("") + loaderKey, 1);
                // These flags are set at selection time, so they stay set even if canShowLoader
                // later rejects the loader.
                loader.setSelected(true);
                loader.setState(2);
                outSelectedMap.put(loaderKey, loader);  
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
    }
    
/**
 * Walks the selected map and starts a load for each non-null loader that canShowLoader allows; an
 * empty or null map does nothing.
 */
private static void showLoaders(Context context, ArrayMap<String, AdLoader> selectedLoaders) {
        final long startTime = System.currentTimeMillis();
        if (selectedLoaders == null || selectedLoaders.isEmpty()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        
            
        for (String key : selectedLoaders.keySet()) {
            AdLoader loader = selectedLoaders.get(key);
            if (loader == null || !canShowLoader(loader)) {
                continue;
            }
            showLoader(context, loader);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
    }
    
    // 校验当前Loader是否满足展示条件
private static boolean canShowLoader(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // Without an ad manager none of the checks below can run, so the loader is rejected.
        if (loader == null || loader.getAdManager() == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
        final AdManager2 manager = loader.getAdManager();
        // 停止状态不广告
        if (manager.isStopped()) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
        // The first check that matches returns false, so the order of these checks only changes
        // which message is logged.
        if (manager.isFlag1024Set()) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
        // 已销毁不广告
        if (manager.isDestroyed()) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
        // 主缓存已存在不广告
        if (LoaderCache.getLoaderRegistry().getLoader(manager.getBidOrPositionId()) != null) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
    
        // 副缓存已存在不广告
        boolean isCallbackCancelled = manager.getCallback() != null && !manager.getCallback().isAllowCache();
        if (!isCallbackCancelled && LoaderCache.getAdCache().getLoader(manager.getHighEcpmPoolKey(), true) != null) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
    
        // 第三缓存已存在不广告
        if (LoaderCache.getAdLoaderCache2().peekLoader(manager.getPickerPoolKey(), manager.getLogTag(), manager.getPosition()) != null) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
    
        // 第四缓存已存在不广告
        if (LoaderCache.getRetryManager().peekLoader(manager.getBottomPoolKey()) != null) {
            Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode("") + loader.getAdUnitId() + StringDecoder.encode(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return false;
        }
        // 满足所有条件，允许展示
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
        return true;
    }

    // 以Loader的Key创建新的广告管理器并启动
    private static void showLoader(Context context, AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // A null context or loader starts nothing.
        if (context == null || loader == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1747735043908L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }
        Logger.log(TAG, StringDecoder.encode("") + loader.getLoaderKey() + StringDecoder.encode(""));
        // Only the loader key is passed on, not the custom id used as the map key, so the new
        // manager is built from that key alone rather than from the selected loader object.
        AdEvent2 params = new AdEvent2(loader.getLoaderKey());
        new AdManager2(context, params).loadAd();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043908L) {
            System.out.println(endTime - startTime + "");
        }
    }
}
