package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {
    private Context context;
    private final AtomicBoolean closedFlag;
    private final AdCache adEventReporter;
    public volatile boolean destroyed;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.encode("");
    private static final AdRuntimeState RUNTIME_STATE = new AdRuntimeState();
    private String logTag;// 日志 tag
    private AdReporter eventSink;
    private AdStrategy strategy;
    private final String positionId;// 广告位 ID
    private final String cachedPositionId;
    private final Handler mainHandler; // 主线程 handler。

    private AdItemHolder bidManager;

    private String requestId;
    private AdListener3 adCallback;
    private AdCallback loadListener;
    private AdLoader currentLoader;
    private List<AdListener4> pendingCallbacks = new CopyOnWriteArrayList<>();
    private AdCacheRegistry adSource;
    private AdListener2 ecpmHolder;
    private int adPositionType;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean active;
    private String adType;

    public String adPositionId;

    private StringBuilder logBuilder;
    private final AtomicBoolean isFinished = new AtomicBoolean();

    public String getBidOrPositionId() {
        long _hommi = System.currentTimeMillis();
        if (TextUtils.isEmpty(adType)) {
            String id = this.positionId;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return id;
        } else {
            String type = this.adType;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return type;
        }
    }

    public Double getBidLimitEcpm() {
        long _hommi = System.currentTimeMillis();
        if (highEcpmItem == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return null;
        } else {
            Double bidLimitEcpm = highEcpmItem.bidLimitEcpm;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return bidLimitEcpm;
        }
    }

    private int retryCount = 0;

    public String getPositionId() {
        long _hommi = System.currentTimeMillis();
        String id = adPositionId;
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return id;
    }

    private static final int FLAG_BIDDING = 1;
    private static final int FLAG_BANNER = 2;
    private static final int FLAG_SHOW = 4;
    private static final int FLAG_FEED = 32;

    public void incrementLoadCount(String key) {
        long _hommi = System.currentTimeMillis();
        AdPositionEntry entry = this.getOrCreateEntry(key);
        entry.setPriority(entry.getPriority() + 1);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public boolean isLoading() {
        long _hommi = System.currentTimeMillis();
        boolean result = isFinished.get();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return result;
    }

    @Deprecated
    public void reportDebugInfo() {
        long _hommi = System.currentTimeMillis();
        if (DebugSettings.isLogEnabled()) {
            Toast.makeText(context, StringDecoder.encode(""), Toast.LENGTH_SHORT).show();
        }

        adEventReporter.reportFailure(strategy != null ? strategy.getSourceName() : null);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public void incrementShowCount(String key) {
        long _hommi = System.currentTimeMillis();
        AdPositionEntry entry = this.getOrCreateEntry(key);
        entry.setVersion(entry.getVersion() + 1);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public boolean isPositionAvailable(String key) {
        long _hommi = System.currentTimeMillis();
        boolean available = this.getOrCreateEntry(key).isActive();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
        return available;
    }

    public Double getEcpm() {
        long _hommi = System.currentTimeMillis();
        if (ecpmHolder == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return null;
        } else {
            Double ecpm = ecpmHolder.getEcpm();
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043987L)
                System.out.println(_hommi2 + "");
            return ecpm;
        }
    }

    public void applyLoaderConfig(String key, AdRequestConfig.AdRequestParams params) {
        long _hommi = System.currentTimeMillis();
        if (params == null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        } else {
            AdEventBuilder builder = this.getOrCreateEntry(key).getOwner();
            if (builder != null) {
                builder.setHost(params.label);
                builder.setComment(params.code);
                builder.setPrice(params.weight);
                builder.setWeight(params.minValue);
                builder.setDetail(params.key);
                builder.setQueueSize(2);
                if (builder.getSortOrder2() > 0) {
                    builder.setQueueSize(builder.getSortOrder2());
                } else {
                    builder.setQueueSize(2);
                }

                BatchConfig.Batch group = params.group;
                if (group != null) {
                    builder.setLimit(group.getTotal());
                    builder.setCombinedRange(params.group.getIndex(), params.group.getCount());
                }
            }
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        }
    }

    public void addListener(AdListener4 listener) {
        long _hommi = System.currentTimeMillis();
        pendingCallbacks.add(listener);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    public void requestLoad(Activity activity, int requestCode) {
        long _hommi = System.currentTimeMillis();
        if (!this.isLoading()) {
            if (retryCount != 0) {
                PositionConfigBean config = PositionConfigs.findPositionConfig(positionId);
                if (config == null) {
                    loadListener = new AdCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            long _hommi = System.currentTimeMillis();
                            if (getLoadListener(AdManager2.this) != null) {
                                AdError2 error = new AdError2();
                                error.setRequestType(errorCode);
                                error.setRequestId(errorMsg);
                                getLoadListener(AdManager2.this).onAdFailed(error);
                            }
                            long _hommi2 = System.currentTimeMillis() - _hommi;
                            if (_hommi2 > 1747735043984L)
                                System.out.println(_hommi2 + "");
                        }

                        @Override
                        public void onAdPositionReady(PositionConfigBean positionConfigBean) {
                            long _hommi = System.currentTimeMillis();
                            handlePositionLoaded(AdManager2.this, activity, requestCode, positionConfigBean);
                            long _hommi2 = System.currentTimeMillis() - _hommi;
                            if (_hommi2 > 1747735043984L)
                                System.out.println(_hommi2 + "");
                        }
                    };
                    if (this.active) {
                        Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                        loadListener.onError(701, StringDecoder.encode(""));
                    } else {
                        Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                    }
                } else {
                    Logger.log(logTag, StringDecoder.encode("") + this.positionId);
                    this.loadAd(activity, requestCode, config);
                }
                long _hommi2 = System.currentTimeMillis() - _hommi;
                if (_hommi2 > 1747735043988L)
                    System.out.println(_hommi2 + "");
            } else {
                long _hommi2 = System.currentTimeMillis() - _hommi;
                if (_hommi2 > 1747735043988L)
                    System.out.println(_hommi2 + "");
            }
        } else {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
        }
    }

    public void resetAndLoad() {
        long _hommi = System.currentTimeMillis();
        clearState();
        setFlags(FLAG_BANNER);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    public void forceResetAndLoad() {
        long _hommi = System.currentTimeMillis();
        clearState();
        setFlags(512);
        setFlags(FLAG_BANNER);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    public void syncLoaderStats(String key, AdLoader loader) {
        long _hommi = System.currentTimeMillis();
        AdPositionEntry entry = this.getOrCreateEntry(key);
        AdEventBuilder loaderBuilder = loader.getEventBuilder();
        AdEventBuilder owner = entry.getOwner();
        if (owner != null) {
            owner.setLegacyName(loaderBuilder.getLegacyName());
            owner.setBaseUrl(loaderBuilder.getLocation());
            owner.setNote(loaderBuilder.getAuthor2());
            owner.setUserAgent(loaderBuilder.getThumbnail());
            owner.setScale(loaderBuilder.getScore());
            owner.setVolume(loaderBuilder.getScoreOrDefault());
            owner.setActive(loaderBuilder.isActive());
        }
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public AdCacheRegistry getAdSource() {
        long _hommi = System.currentTimeMillis();
        if (adSource != null) {
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
            return adSource;
        } else {
            if (isStopped()) {
                adSource = AdCacheManager.createSource(adPositionId);
            } else if (isFlag1024Set()) {
                adSource = AdCacheManager.createLegacySource(adPositionId);
            } else {
                adSource = AdCacheManager.createDefaultSource(adPositionId);
            }

            AdCacheRegistry source = adSource;
            long _hommi2 = System.currentTimeMillis() - _hommi;
            if (_hommi2 > 1747735043988L)
                System.out.println(_hommi2 + "");
            return source;
        }
    }

    public String getRequestId() {
        long _hommi = System.currentTimeMillis();
        String id = requestId;
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return id;
    }

    public void restartAd() {
        long _hommi = System.currentTimeMillis();
        Logger.log(logTag, this + StringDecoder.encode(""));
        clearState();
        setFlags(FLAG_BIDDING);
        startLoad();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043987L)
            System.out.println(_hommi2 + "");
    }

    /**
     * 广告是否准备好
     *
     * @return true：准备好了，false：没准备好
     */
    public boolean isAdReady() {
        long _hommi = System.currentTimeMillis();
        boolean ready = this.getLoader() != null && this.getLoader().isReady();
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
        return ready;
    }

    public void requestAd(String key, AdLoader loader) {
        long _hommi = System.currentTimeMillis();
        this.getAdSource().registerLoader(key, loader);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public void setAdSwitch(String key, boolean hidden) {
        long _hommi = System.currentTimeMillis();
        this.getOrCreateEntry(key).getOwner().setHidden(hidden);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    public void handleAdClosed() {
        long _hommi = System.currentTimeMillis();
        if (adCallback != null) {
            adCallback.onAdClosed();
        }

        AdLoader loader = this.getLoader();
        if (loader != null && loader.shouldClose()) {
            this.closeLoader(loader);
        }
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }


    public void showAd(Activity activity) {
        long _hommi = System.currentTimeMillis();
        this.showInternal(activity, -1, null);
        long _hommi2 = System.currentTimeMillis() - _hommi;
        if (_hommi2 > 1747735043988L)
            System.out.println(_hommi2 + "");
    }

    /**
     * 创建广告管理器
     *
     * @param context  上下文
     * @param reporter 广告上报
     * @param strategy 广告策略
     */
    public AdManager2(Context context, @NonNull AdReporter reporter, AdStrategy strategy) {
        this(context, reporter, strategy, null);
    }

    /**
     * 创建广告管理器
     *
     * @param context  上下文
     * @param reporter 广告上报
     * @param strategy 广告策略
     * @param listener 默认监听器
     */
    public AdManager2(Context context, @NonNull AdReporter reporter, AdStrategy strategy, AdListener4 listener) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (AdConfigManager.getDefault().hasPositionMapping(reporter.getPositionId())) {
            this.cachedPositionId = reporter.getPositionId();
            this.positionId = AdConfigManager.getDefault().getPositionId(this.cachedPositionId);
        } else {
            this.cachedPositionId = null;
            this.positionId = reporter.getPositionId();
        }

        this.strategy = strategy;
        this.setListener(listener);
        this.eventSink = reporter;
        this.logTag = StringDecoder.encode("") + this.positionId;
        this.closedFlag = new AtomicBoolean(false);
        this.adEventReporter = new AdCache(this.positionId);
        this.destroyed = false;
    }

}
