/*
 * Fetches ad position configurations and hands them to a request's callback, falling back to
 * cached or locally loaded configs when the network request fails. loadAdPosition starts the flow.
 * It either takes a preset config from PositionConfigLoader or asks AdConfigRequester for one.
 * Success goes through loadConfig, which may swap in a cached config and picks the cache tier,
 * then deliverConfig copies position-level fields onto each item before calling back. Failure goes
 * through handleLoadError. The other public requests (product ID list, high-eCPM pools, preload)
 * parse JSON with fastjson, and the high-eCPM and preload paths parse on TaskExecutor2 and reply
 * on the main thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置数管理。<p>
 */
public class PositionConfigManager {
    // region 常量
    private static volatile PositionConfigManager instance;
    private static final String emptyText = StringDecoder.encode("");
    // endregion

    // region 字段
    private final Context appContext;
    /**
     * Sends every network request made by this manager; it is built once from the application
     * context.
     */
    private final AdConfigRequester configClient;
    private final BottomAdPoolLoader ruleStore;
    // endregion

    // region 方法
    private PositionConfigManager(Context context) {
        // Keeps only the application context, so the process-wide instance does not hold on to
        // whichever Context the first caller passed.
        appContext = context.getApplicationContext();
        configClient = new AdConfigRequester(appContext);
        ruleStore = new BottomAdPoolLoader();
    }

    /**
     * Static wrapper around isEligible, called from the callback built in loadConfig; true means
     * the delivered config may go to AdPositionCache.cachePositionConfig rather than only the
     * memory cache.
     */
    public static boolean checkPosition(PositionConfigManager manager, BidRequestBuilder params, PositionConfigBean config) {
        long start = System.currentTimeMillis();
        boolean eligible = manager.isEligible(params, config);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
        return eligible;
    }

    /**
     * Normalizes high-eCPM pool configs, where a pool has no real position: the pool ID fills both
     * position ID fields and the pool name fills the position name. A null list does nothing.
     */
    private void applyPoolConfigs(List<? extends PositionConfigBean> configs) {
        long start = System.currentTimeMillis();
        if (null != configs) {
            for (PositionConfigBean config : configs) {
                // These setters must run before applyConfigItems, which copies getCpAdPosId,
                // getVAdPosId and getAdPosName from the config into each item.
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                // Product ID is null here because pool entries are not tied to a request; the pool
                // ID takes the position ID slot for items in both lists.
                applyConfigItems(null, config.getAdPoolId(), config, config.getAdConfig());
                applyConfigItems(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * 应用配置。
     *
     * @param prodId    产品id
     * @param posId     广告位id
     * @param config    广告位配置
     * @param adConfigs 配置项
     */
    private void applyConfigItems(String prodId, String posId, PositionConfigBean config, ArrayList<PositionConfigBean.PositionConfigItem> adConfigs) {
        // Items are changed in place, so the lists inside config carry the stamped values to
        // whoever reads the config next; a null list returns at once.
        long start = System.currentTimeMillis();
        if (null == adConfigs) {
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1747735043626L){
                System.out.println(elapsed+"");
            }
            return;
        }
        for (PositionConfigBean.PositionConfigItem adConfig : adConfigs) {
            adConfig.setVAdPosId(config.getVAdPosId());
            adConfig.setVadPosName(config.getVadPosName());
            // Product and position IDs come from the caller rather than the config: the request's
            // IDs in deliverConfig, or null plus the pool ID in applyPoolConfigs.
            adConfig.setAdProductID(prodId);
            adConfig.setAdPositionID(posId);
            adConfig.setStgId(config.getStgId());
            adConfig.setStgName(config.getStgName());
            adConfig.setCrowdId(config.getCrowdId());
            adConfig.setModuleId(config.getModuleId());
            adConfig.setModuleName(config.getModuleName());
            adConfig.setCpAdPosId(config.getCpAdPosId());
            adConfig.setAdPosName(config.getAdPosName());
            adConfig.setAdPositionType(config.getAdPositionType());
            adConfig.setAdPositionTypeName(config.getAdPositionTypeName());
            // The position's show limit becomes each item's max show count under a different
            // getter/setter name.
            adConfig.setMaxShowCount(config.getShowLimit());
            adConfig.setEcpmLimit(config.getEcpmLimit());
            adConfig.setMuted(config.getMuted());
            // Copies whatever IP is on the config at call time; deliverConfig fills an empty one
            // first so items get the default source tag.
            adConfig.setIp(config.getIp());
            adConfig.setAutoStrategyId(config.getAutoStrategyId());
            adConfig.setAutoStrategyType(config.getAutoStrategyType());
            adConfig.setBidStrategyType(config.getBidStrategyType());
            adConfig.setUsePresetCache(config.isUsePresetCache());
            adConfig.setUseLocalStgReason(config.getUseLocalStgReason());
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Double-checked locking on a volatile field creates one instance; the context is used only by
     * the first call, and later arguments are ignored.
     */
    public static PositionConfigManager getInstance(Context context) {
        long start = System.currentTimeMillis();
        if (null == instance) {
            synchronized(PositionConfigManager.class) {
                if (null == instance) {
                    instance = new PositionConfigManager(context);
                }
            }
        }
        PositionConfigManager manager = instance;
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
        return manager;
    }

    /**
     * Moves JSON parsing off the response thread; the callback fires later from
     * parseHighEcpmConfig on the main thread.
     */
    private void handleHighEcpmResponse(ResultCallback2<HighEcpmPositionConfigBean> bp, JSONObject response) {
        long start = System.currentTimeMillis();
        TaskExecutor2.execute(() -> {
            this.parseHighEcpmConfig(response, bp);
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Fallback chain for a failed position request. NoConnectionError skips every fallback.
     * Otherwise, when the request allows cache, the AdPositionCache entry is tried, then
     * PositionConfigLoader. When cache is not allowed, the error is only logged.
     */
    private void handleLoadError(BidRequestBuilder bid, VolleyError error) {
        long start = System.currentTimeMillis();
        PositionConfigBean config = null;
        if (!(error instanceof NoConnectionError)) {
            if (bid.isCacheAllowed()) {
                config = AdPositionCache.getPositionConfig(bid.getPositionId());
                if (null == config) {
                    Logger.d(StringDecoder.encode(""), StringDecoder.encode("") + error.getClass().getSimpleName());
                    // Second fallback, reached only when AdPositionCache has no entry for this
                    // position.
                    config = PositionConfigLoader.getInstance().load(bid.getPositionId(), 0).getPositionConfig();
                    if (null == config) {
                        Logger.d(StringDecoder.encode(""), StringDecoder.encode("") + bid.getPositionId() + StringDecoder.encode(""));
                    }
                } else {
                    Logger.d(StringDecoder.encode(""), StringDecoder.encode(""));
                }
            } else {
                Logger.e(StringDecoder.encode(""), StringDecoder.encode("") + error);
                config = null;
            }
        }

        // Computed even when a fallback config is found, because its code and message become that
        // config's local-strategy reason.
        Pair<Integer, String> errorInfo = this.toErrorPair(error);
        if (null != config) {
            // Marks the config as local, the opposite of loadConfig, which resets this flag to
            // false for network or preset configs.
            config.setLocalCacheConfig(true);
            config.setUseLocalStgReason(errorInfo.first + StringDecoder.encode("") + errorInfo.second);
            // Delivers straight to the request's own callback, bypassing the loadConfig wrapper,
            // so no eligibility check or cachePositionConfig happens on this path.
            this.deliverConfig(bid, bid.getCallback(), config);
            // Stored in the memory cache only after delivery, so later AdPositionCache lookups for
            // this position find it.
            AdPositionCache.putMemoryPositionConfig(bid.getPositionId(), config);

        } else {
            // With no fallback config and no callback, the error is dropped.
            if (bid.getCallback() != null) {
                bid.getCallback().onError((Integer)errorInfo.first, (String)errorInfo.second);
            }

        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Maps a Volley error to a (code, message) pair. Server errors keep their own code with a
     * prefix. ParseError stays -500 with the stack trace appended. TimeoutError becomes 500 with a
     * fixed message. NoConnectionError stays -500 with a fixed message. Anything else is -1 with
     * class name and message.
     */
    private Pair<Integer, String> toErrorPair(VolleyError error) {
        long start = System.currentTimeMillis();
        String errMsg = error.getClass().getSimpleName() + StringDecoder.encode("") + error.getMessage();
        // Default code, left unchanged for ParseError and NoConnectionError.
        int errCode = -500;
        if (error instanceof YGServerError) {
            errCode = ((YGServerError)error).getErrorCode();
            errMsg = StringDecoder.encode("") + errMsg;
        } else if (error instanceof ParseError) {
            StringBuilder stackTrace = new StringBuilder();
            stackTrace.append(StringDecoder.encode(""));
            // Every stack frame is appended after a separator, so this message can grow long.
            for (StackTraceElement element : error.getStackTrace()) {
                stackTrace.append(StringDecoder.encode("")).append(element.toString());
            }

            errMsg = errMsg + stackTrace.toString();
        } else if (error instanceof TimeoutError) {
            // Example: a TimeoutError yields (500, fixed text), replacing the
            // class-name-plus-message built above.
            errCode = 500;
            errMsg = StringDecoder.encode("");
        } else if (error instanceof NoConnectionError) {
            errMsg = StringDecoder.encode("");
        } else {
            errCode = -1;
        }

        Pair<Integer, String> errorPair = new Pair<>(errCode, errMsg);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
        return errorPair;
    }

    /**
     * Returns true only when none of three flags applies. Example: isBidStrategy true with a null
     * or empty bid list sets needBid and returns false, so loadConfig keeps the config in memory
     * only. The preset-cache case is not logged.
     */
    private boolean isEligible(BidRequestBuilder bid, PositionConfigBean config) {
        long start = System.currentTimeMillis();
        // A bid-strategy config counts as needing a bid only when the request brought no bid list.
        boolean needBid = config.isBidStrategy() && (null == bid.getBidList() || bid.getBidList().size() == 0);
        boolean usePreStg = config.isUsePreStg();
        boolean usePresetCache = config.isUsePresetCache();
        boolean intercepted = usePreStg || needBid || usePresetCache;
        if (Logger.isEnabled() && intercepted) {
            if (usePreStg) {
                Logger.d(StringDecoder.encode(""), StringDecoder.encode("") + bid.getPositionId() + StringDecoder.encode(""));
            } else if (needBid) {
                Logger.d(StringDecoder.encode(""), StringDecoder.encode("") + bid.getPositionId() + StringDecoder.encode(""));
            }
        }

        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
        return !intercepted;
    }

    /**
     * An algorithm-strategy config triggers RequestCounter.initConsent even when there is no
     * callback. With a null callback the items are not stamped. A null or empty config is reported
     * as error -1 instead of success.
     */
    private void deliverConfig(BidRequestBuilder bid, AdCallback callback, PositionConfigBean config) {
        long start = System.currentTimeMillis();
        if (null != config && config.isAlgStrategy()) {
            RequestCounter.getInstance().initConsent();
        }

        if (null == callback) {
            long elapsed = System.currentTimeMillis() - start;
            if(elapsed > 1747735043626L){
                System.out.println(elapsed+"");
            }
        } else {
            if (null != config && !config.isEmpty()) {
                // Filled before the items are stamped, because applyConfigItems copies
                // config.getIp into every item.
                if (TextUtils.isEmpty(config.getIp())) {
                    config.setIp(AdConfigManager.getDefault().getSourceTag());
                }

                // Both item lists get the request's product and position IDs before the callback
                // sees the config.
                this.applyConfigItems(bid.getProductId(), bid.getPositionId(), config, config.getAdConfig());
                this.applyConfigItems(bid.getProductId(), bid.getPositionId(), config, config.getBidConfigs());
                callback.onSuccess(config);
                long elapsed = System.currentTimeMillis() - start;
                if(elapsed > 1747735043626L){
                    System.out.println(elapsed+"");
                }
            } else {
                callback.onError(-1, StringDecoder.encode(""));
                long elapsed = System.currentTimeMillis() - start;
                if(elapsed > 1747735043626L){
                    System.out.println(elapsed+"");
                }
            }
        }
    }

    /**
     * Runs on a TaskExecutor2 thread. The four pool lists are normalized here, and the result is
     * posted to the main thread. onSuccess is called even when parsing yields null, so receivers
     * must handle a null bean.
     */
    private void parseHighEcpmConfig(JSONObject response, ResultCallback2<HighEcpmPositionConfigBean> bp) {
        long start = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (null != bean) {
            this.applyPoolConfigs(bean.poolConfigs);
            this.applyPoolConfigs(bean.errorPoolConfigs);
            this.applyPoolConfigs(bean.bottomAdPoolConfigs);
            this.applyPoolConfigs(bean.errorBottomAdPoolConfigs);
        }

        // The bean is fully normalized before the post, so the main-thread callback sees stamped
        // items.
        ThreadUtils2.runOnMainThread(() -> {
            long callbackStart = System.currentTimeMillis();
            bp.onSuccess(bean);
            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if(callbackElapsed > 1747735043626L){
                System.out.println(callbackElapsed+"");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }

    }

    /**
     * Handles a config from the network or the preset path. It registers the position ID, and the
     * type when positive. With isUsePreStg, a cached config for this position replaces the fresh
     * one. Delivery goes through a wrapper that picks the cache tier before forwarding to the
     * request's callback.
     */
    private void loadConfig(BidRequestBuilder params, PositionConfigBean config) {
        long start = System.currentTimeMillis();
        AdPositionCache.addPositionId(params.getPositionId());
        // Types of zero or below are not recorded.
        if (config.getAdPositionType() > 0) {
            ThreadSafeSets.addInt(config.getAdPositionType());
        }

        PositionConfigBean stgConfig = null;
        config.setLocalCacheConfig(false);
        // If the cache has no entry, stgConfig stays null and the fresh config is delivered
        // instead.
        if (config.isUsePreStg()) {
            Logger.log(StringDecoder.encode(""), StringDecoder.encode("") + params.getPositionId(), 2);
            stgConfig = AdPositionCache.getPositionConfig(params.getPositionId());
            if (null != stgConfig) {
                if (AppFacade.isLogEnabled()) {
                    Logger.log(StringDecoder.encode(""), StringDecoder.encode("") + JSON.toJSONString(stgConfig), 2);
                }

                // Only the cached config gets this reason; the fresh config keeps whatever it had.
                stgConfig.setUseLocalStgReason(StringDecoder.encode(""));
            }
        }

        // Wrapper callback: errors pass straight through; on success the delivered config is
        // routed to a cache tier and then forwarded.
        this.deliverConfig(params, new AdCallback<PositionConfigBean>() {
            @Override
            public void onError(int error, String message) {
                long start = System.currentTimeMillis();
                if (params.getCallback() != null) {
                    params.getCallback().onError(error, message);
                }

                long elapsed = System.currentTimeMillis() - start;
                if(elapsed > 1747735043625L){
                    System.out.println(elapsed+"");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean resp) {
                long start = System.currentTimeMillis();

                if (null != resp) {
                    // Checks the config actually delivered, which is the cached one when stgConfig
                    // was used. Eligible configs go to cachePositionConfig; the rest go to the
                    // memory cache only.
                    if (PositionConfigManager.checkPosition(PositionConfigManager.this, params, resp)) {
                        Logger.log(StringDecoder.encode(""), StringDecoder.encode("") + params.getPositionId() + StringDecoder.encode(""), 2);
                        AdPositionCache.cachePositionConfig(params.getPositionId(), resp);
                    } else {
                        AdPositionCache.putMemoryPositionConfig(params.getPositionId(), resp);
                    }
                }

                if (params.getCallback() != null) {
                    params.getCallback().onSuccess(resp);
                }
                long elapsed = System.currentTimeMillis() - start;
                if(elapsed > 1747735043625L){
                    System.out.println(elapsed+"");
                }
            }
        }, null != stgConfig ? stgConfig : config);
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Fetches product-to-position ID mappings. A missing array field and a request error both call
     * onFail(null), so the caller cannot tell them apart. Parsing runs on the requester's callback
     * thread.
     */
    public void requestAdProdIdList(ResultCallback2<List<AdProdID2PosAdIDBean>> bp) {
        long start = System.currentTimeMillis();
        this.configClient.postEmptyRequest((result) -> {
            long resultStart = System.currentTimeMillis();
            JSONArray data = result.optJSONArray(StringDecoder.encode(""));
            if (null == data) {
                bp.onFail(null);
            } else {
                bp.onSuccess(JSON.parseArray(data.toString(), AdProdID2PosAdIDBean.class));
            }
            long resultElapsed = System.currentTimeMillis() - resultStart;
            if(resultElapsed > 1747735043626L){
                System.out.println(resultElapsed+"");
            }
        }, (error) -> {
            long errorStart = System.currentTimeMillis();
            bp.onFail(null);
            long errorElapsed = System.currentTimeMillis() - errorStart;
            if(errorElapsed > 1747735043626L){
                System.out.println(errorElapsed+"");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Success is parsed and normalized off the response thread; on failure the Volley message,
     * which may be null, goes to onFail.
     */
    public void requestHighEcpmConfig(ResultCallback2<HighEcpmPositionConfigBean> bp) {
        long start = System.currentTimeMillis();
        this.configClient.postJsonRequest((response) -> {
            this.handleHighEcpmResponse(bp, response);
        }, (error) -> {
            long errorStart = System.currentTimeMillis();
            bp.onFail(error.getMessage());
            long errorElapsed = System.currentTimeMillis() - errorStart;
            if(errorElapsed > 1747735043626L){
                System.out.println(errorElapsed+"");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Parses on a TaskExecutor2 thread and replies on the main thread. A null bean gives onFail
     * with a fixed message. A network error calls onFail directly from the requester's error
     * callback, without a main-thread post.
     */
    public void requestPreLoad(ResultCallback2<PreLoadBean> bp) {
        long start = System.currentTimeMillis();
        this.configClient.postEventRequest((result) -> {
            long resultStart = System.currentTimeMillis();
            TaskExecutor2.execute(() -> {
                long parseStart = System.currentTimeMillis();
                PreLoadBean bean = JSON.parseObject(result.toString(), PreLoadBean.class);
                ThreadUtils2.runOnMainThread(() -> {
                    long deliverStart = System.currentTimeMillis();
                    if (null != bean) {
                        bp.onSuccess(bean);
                        long deliverElapsed = System.currentTimeMillis() - deliverStart;
                        if(deliverElapsed > 1747735043626L){
                            System.out.println(deliverElapsed+"");
                        }
                    } else {
                        bp.onFail(StringDecoder.encode(""));
                        long deliverElapsed = System.currentTimeMillis() - deliverStart;
                        if(deliverElapsed > 1747735043626L){
                            System.out.println(deliverElapsed+"");
                        }
                    }
                });
                long parseElapsed = System.currentTimeMillis() - parseStart;
                if(parseElapsed > 1747735043626L){
                    System.out.println(parseElapsed+"");
                }
            });
            long resultElapsed = System.currentTimeMillis() - resultStart;
            if(resultElapsed > 1747735043626L){
                System.out.println(resultElapsed+"");
            }
        }, (error) -> {
            long errorStart = System.currentTimeMillis();
            bp.onFail(error.getMessage());
            long errorElapsed = System.currentTimeMillis() - errorStart;
            if(errorElapsed > 1747735043626L){
                System.out.println(errorElapsed+"");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }

    /**
     * Entry point for loading one position's config. Both listeners capture params, so the preset
     * path and the network path end in loadConfig or handleLoadError with the same request.
     */
    public void loadAdPosition(BidRequestBuilder params) {
        long start = System.currentTimeMillis();
        Listeners.SuccessListener<PositionConfigBean> successListener = (config) -> {
            this.loadConfig(params, config);
        };
        Listeners.ErrorListener errorListener = (error) -> {
            this.handleLoadError(params, error);
        };

        // The request's load mode is passed through to the loader.
        PositionConfigHolder configHolder = PositionConfigLoader.getInstance().loadHolder(params.getPositionId(), params.getLoadMode());
        PositionConfigBean config;
        // config is assigned only when the holder allows the preset cache; a holder without a
        // config falls through to the network.
        if (configHolder.usePresetCache && null != (config = configHolder.getPositionConfig())) {
            Logger.d(StringDecoder.encode(""), StringDecoder.encode("") + params.getPositionId() + StringDecoder.encode(""));
            config.setUseLocalStgReason(StringDecoder.encode(""));
            // Because isUsePresetCache is then true, isEligible returns false and loadConfig keeps
            // this config in the memory cache only.
            config.setUsePresetCache(true);
            successListener.onResponse(config);
        } else {
            // The network result arrives later through the same two listeners.
            this.configClient.requestPositionConfig(params, successListener, errorListener);
        }
        long elapsed = System.currentTimeMillis() - start;
        if(elapsed > 1747735043626L){
            System.out.println(elapsed+"");
        }
    }
    // endregion
}
