package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager2 {

    // -----------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------
    private static final int FLAG_FEED = 1 << 5;       // 0x20
    private static final int FLAG_DRAW = 1 << 7;       // 0x80

    private static final AdStateStore sharedLock = new AdStateStore();

    private final AdCache adEventReporter;

    private final String adTag;
    private final String logTag2;
    private String logTag;
    private Context context;
    private final Map<String, AdCacheEntry> entryMap = new ConcurrentHashMap<>();
    private AdLoaderHolder waterfallNode;
    private AdStrategy strategy;
    private boolean loading;
    private String requestId;
    private AdReporter eventSink;
    private final AtomicBoolean closedFlag;
    private AdListener3 adCallback;
    private AdCallback loadListener;
    private String adPositionTypeName;
    public String sceneName;
    private final Handler mainHandler;
    private long startUptimeMs;

    private void startRequest(String adId, PositionConfigBean positionBean, Runnable callback) {
        long startMs = System.currentTimeMillis();
        if (positionBean.getAdConfig() != null
                || positionBean.isBidStrategy()) {

            if (waterfallNode != null) {
                if (AppConfig.isLogEnabled()) {
                    AdLoader current = getLoader();
                    if (current != null && !current.isExpired() && !loading) {
                        Logger.logDebug(logTag, StringDecoder.encode(""));
                        Logger.logDebug(logTag, StringDecoder.encode(""));
                        ToastUtils.showShort(StringDecoder.encode(""));
                    }
                }
                loading = false;
                waterfallNode.destroy();
            }

            long elapsed = SystemClock.uptimeMillis() - startUptimeMs;

            boolean bidding = isCancelled()
                    || isRequested()
                    || isLoaded()
                    || isStopped()
                    || isFlag1024Set();

            ThreadHelper.AdRequestParams params =
                    new ThreadHelper.AdRequestParams();
            params.posId = adId;
            params.adSource = logTag2;
            params.bidding = bidding;
            params.context = context;
            params.adManager = this;
            params.positionBean = positionBean;
            params.listener = eventSink;
            params.timeout = elapsed;

            Runnable task = () -> dispatchRequest(params, callback);

            if (AppConfig.getConfig().isEnabled()) {
                AsyncDispatcher.post(task);
            } else {
                task.run();
            }
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    public static void putEntry(String adKey, int value) {
        long startMs = System.currentTimeMillis();
        sharedLock.put(adKey, value);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    private void postError(AdErrorInfo error) {
        long startMs = System.currentTimeMillis();
        ThreadUtils2.execute(() -> handleError(error));
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    private void showAd(Activity activity, int showType) {
        long startMs = System.currentTimeMillis();
        if (!isLoading() && waterfallNode != null) {
            adEventReporter.markRequestTime(
                    this, adTag, waterfallNode.getAdSource());
            AdShowRecorder.recordShow(adTag, waterfallNode.getAdSource());
            waterfallNode.showAd(activity, showType);
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

    private void onLoaderDone(AdLoader loader) {
        long startMs = System.currentTimeMillis();
        adEventReporter.processAdLoad(this);
        if (closedFlag.get()) {
            postError(new AdErrorInfo(500, StringDecoder.encode("")));
        }
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
    }

    public static Handler getMainHandler(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        Handler result = adManager.mainHandler;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private AdLoader[] selectLoaders() {
        long startMs = System.currentTimeMillis();
        AdLoader[] raw = AdLoaderFactory.selectLoaders(
                this.adTag, this, null, true, false);

        if (raw != null && raw[0] != null) {
            Logger.logInfo(
                    StringDecoder.encode(""),
                    StringDecoder.encode("")
                            + raw[0].getName() + StringDecoder.encode("")
                            + raw[0].getEcpm() + StringDecoder.encode("")
                            + raw[0].getStatus() + StringDecoder.encode("")
                            + raw[0].getLoaderType() + StringDecoder.encode("")
                            + raw[0].getPrice() + StringDecoder.encode("")
                            + raw[0].getAdId() + StringDecoder.encode("")
                            + raw[0].getCreateTime()
                            + StringDecoder.encode("")
                            + this.requestId);
        }

        if (raw != null && raw[1] != null) {
            Logger.logInfo(
                    StringDecoder.encode(""),
                    StringDecoder.encode("")
                            + raw[1].getName() + StringDecoder.encode("")
                            + raw[1].getEcpm() + StringDecoder.encode("")
                            + raw[1].getStatus() + StringDecoder.encode("")
                            + raw[1].getLoaderType() + StringDecoder.encode("")
                            + raw[1].getPrice() + StringDecoder.encode("")
                            + raw[1].getAdId() + StringDecoder.encode("")
                            + raw[1].getCreateTime()
                            + StringDecoder.encode("")
                            + this.requestId);
        }

        String placement = getPositionId();
        AdLoader extra0 = null;
        AdLoader extra1 = null;

        if (placement != null) {
            extra0 = createLoader(placement, this.requestId, 0);
            if (extra0 != null) {
                Logger.logInfo(
                        StringDecoder.encode(""),
                        StringDecoder.encode("")
                                + extra0.getName() + StringDecoder.encode("")
                                + extra0.getEcpm() + StringDecoder.encode("")
                                + extra0.getStatus() + StringDecoder.encode("")
                                + extra0.getLoaderType() + StringDecoder.encode("")
                                + extra0.getPrice() + StringDecoder.encode("")
                                + extra0.getAdId() + StringDecoder.encode("")
                                + extra0.getCreateTime()
                                + StringDecoder.encode("")
                                + this.requestId);
            }

            extra1 = createLoader(placement, this.requestId, 1);
            if (extra1 != null) {
                Logger.logInfo(
                        StringDecoder.encode(""),
                        StringDecoder.encode("")
                                + extra1.getName() + StringDecoder.encode("")
                                + extra1.getEcpm() + StringDecoder.encode("")
                                + extra1.getStatus() + StringDecoder.encode("")
                                + extra1.getLoaderType() + StringDecoder.encode("")
                                + extra1.getPrice() + StringDecoder.encode("")
                                + extra1.getAdId() + StringDecoder.encode("")
                                + extra1.getCreateTime()
                                + StringDecoder.encode("")
                                + this.requestId);
            }
        }

        AdLoader[] merged = new AdLoader[]{raw[0], raw[1]};

        // Merge extra0 into the two highest-priced slots
        if (merged[0] != null) {
            if (extra0 != null) {
                if (extra0.getPrice() >= merged[0].getPrice()) {
                    merged[1] = merged[0];
                    merged[0] = extra0;
                } else if (merged[1] == null
                        || extra0.getPrice() >= merged[1].getPrice()) {
                    merged[1] = extra0;
                }
            }
        } else {
            merged[0] = extra0;
        }

        // Merge extra1 into the two highest-priced slots
        if (merged[0] != null) {
            if (extra1 != null) {
                if (extra1.getPrice() >= merged[0].getPrice()) {
                    merged[1] = merged[0];
                    merged[0] = extra1;
                } else if (merged[1] == null
                        || extra1.getPrice() >= merged[1].getPrice()) {
                    merged[1] = extra1;
                }
            }
        } else {
            merged[0] = extra1;
        }

        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
        return merged;
    }

    private void logSelection(String adKey) {
        long startMs = System.currentTimeMillis();
        boolean isChain = waterfallNode instanceof AdChainLinkedNode;

        boolean hasSingle = false;
        boolean hasPool   = false;

        // Walk the holder chain until both single- and multi-loader nodes are found
        AdLoaderHolder node = waterfallNode;
        while (node != null) {
            if (node.countLoaders() < 2) {
                if (!hasSingle) hasSingle = true;
            } else {
                if (!hasPool) hasPool = true;
            }
            if (hasSingle && hasPool) break;
            node = node.getParent();
        }

        String mode;
        if (hasPool) {
            mode = isChain
                    ? StringDecoder.encode("")
                    : StringDecoder.encode("");
        } else {
            mode = isChain
                    ? StringDecoder.encode("")
                    : StringDecoder.encode("");
        }

        AdCacheEntry entry = getOrCreateEntry(adKey);
        entry.markRequest(mode);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043987L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdStateStore getLock() {
        long startMs = System.currentTimeMillis();
        AdStateStore result = sharedLock;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener3 getAdCallback(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        AdListener3 result = adManager.adCallback;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean setLoading(AdManager2 adManager, boolean flag) {
        long startMs = System.currentTimeMillis();
        adManager.loading = flag;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return flag;
    }

    private AdLoader getFirstLoader() {
        long startMs = System.currentTimeMillis();
        AdLoader result = selectLoaders()[0];
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043988L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdStrategy getStrategy(AdManager2 adManager) {
        long startMs = System.currentTimeMillis();
        AdStrategy result = adManager.strategy;
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void requestAdTimed(PositionConfigBean positionBean, String requestId) {
        long startMs = System.currentTimeMillis();
        requestAd(positionBean, requestId);
        long elapsed = System.currentTimeMillis() - startMs;
        if (elapsed > 1747735043989L) {
            System.out.println(elapsed + "");
        }
    }

}
