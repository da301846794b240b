/*
 * Drives one ad position's loader chain through a manager, an AdLoadManager3 built in the
 * constructor. onReset first resets the manager and saves state through listLoader, then asks
 * listLoader for a fresh holder list unless the ad is showing or expired. The list's callback goes
 * to applyList, which stores it, passes it to the manager and calls refreshList. refreshList
 * either closes the position when nothing is left or starts the manager loading from headLoader.
 * The onPrepare and onLoadFinished callbacks notify the manager on both sides of the parent call,
 * and subclasses supply the expiry and requestability checks.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告控制器基类
 */
public abstract class BaseAdController extends AdLoaderChain {
    public static final String EMPTY_TEXT =StringCipher.encode("");
    /**
     * Nearly every override forwards to this object, so its behaviour decides most results here.
     */
    public final AdEventListener manager;
    public AdListProcessor listLoader;
    /**
     * Set only by applyList and cleared by destroy; a null or empty list makes isEmpty true.
     */
    public List<AdLoaderHolder> itemList;
    public String tag;
    /**
     * Holds the last loader whose load did not succeed; onLoadFinished sets it and nothing here
     * clears it.
     */
    public AdLoader failedLoader;

    public BaseAdController(Profile logDelegate, PositionConfigBean bean) {
        super(logDelegate);
        biddingEnabled = true;

        this.manager = new AdLoadManager3(this);
    }



    // 保存列表并刷新（内部方法）
    private void applyList(List list) {
        // The list is stored before the manager sees it and before refreshList, because
        // refreshList reads itemList through isEmpty.
        itemList = list;
        manager.updateLoaders(list);
        refreshList();
    }
    @Override
    public void tryReport(AdLoader loader) {

        // The manager is told of a failure only while the ref count is below capacity. With
        // capacity 3, a count of 1 calls onAdFailed(loader, 1) and a count of 3 only logs. With
        // capacity 1, a count of 0 takes the first branch and a count of 1 falls to the warning.
        if (config.getHolder().getRefCount() < capacity && validateChain()) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringCipher.encode("") +
                            config.getHolder().getRefCount() + StringCipher.encode("")+capacity+StringCipher.encode(""));

            manager.onAdFailed(loader, config.getHolder().getRefCount());
        }  else if (validateChain() && capacity > 1 && config.getHolder().getRefCount() >= capacity) {
            AdLogger.logDebug(logTag,
                    logPrefix + StringCipher.encode("") +
                            config.getHolder().getRefCount() + StringCipher.encode("")+capacity+StringCipher.encode(""));
        } else if (validateChain() && capacity  <= 1) {
            AdLogger.logWarn(logTag,
                    logPrefix +StringCipher.encode(""));
        }

    }

    @Override
    public void destroy() {
        super.destroy();

        // The parent is torn down before the manager; once itemList is null, isEmpty stays true.
        manager.destroy();

        // 清理列表引用
        itemList = null;
    }

    @Override
    public boolean isEmpty() {
        // Any one of the three conditions is enough to count the controller as empty.
        return super.isEmpty() || itemList == null || itemList.size() == 0;
    }

    @Override
    public boolean isLoaderReady(AdLoader loader) {
        return super.isLoaderReady(loader) || loader.isReady();
    }

    @Override
    public void onIdle() {
        manager.load();
    }

    @Override
    public boolean canLoadAfter(AdLoader loader) {
        return manager.isLoaderBlocked(loader);
    }

    public void refreshList() {
        // A destroyed controller ignores late list callbacks.
        if (destroyed) return;
        // Pending loaders are cleared on both branches, so none carry over into the new list.
        pendingLoaders.clear();
        if (isEmpty()) {
            AdLogger.logInfo(logTag,
                    logPrefix + StringCipher.encode(""));

            onClose();
        } else {

            log.append(tag).append(StringCipher.encode(""));
            // 开始加载
            manager.load();
            // 更新当前优先级加载器
            loaderSlot.candidate = headLoader;
        }
    }

    @Override
    public void doLoad() {

        // The chain dump runs only when AdLogger is loggable, but the load itself always proceeds
        // to super.doLoad.
        if (checkReady()) {
            AdLogger.logInfo(getTag(),
                    logPrefix + StringCipher.encode(""));

            // 记录整个链条
            for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
                String adSource = manager.getAdSource(loader);
                AdLogger.logInfo(getTag(),
                        logPrefix + StringCipher.encode("") + loader.getSlotId() +
                                StringCipher.encode("") + loader.getSourceName() +
                                StringCipher.encode("") + adSource);
            }

            // 记录错误信息
            if (failedLoader != null) {
                AdLogger.logWarn(getTag(),
                        logPrefix + StringCipher.encode("") + failedLoader.getSlotId() +
                                StringCipher.encode("") + failedLoader.getSourceName() +
                                StringCipher.encode("") + failedLoader.getStatus() +
                                StringCipher.encode(""));
            }
            AdLogger.logInfo(getTag(), logPrefix +StringCipher.encode(""));
        }

        super.doLoad();
    }

    /**
     * 是否输出加载链日志
     */
    public boolean checkReady() {

        return AdLogger.isLoggable();
    }

    @Override
    public boolean isPriceMismatch() {
        // With capacity 1 this is always false; with capacity 2 and no loaded ad it is true.
        return !manager.hasLoadedAd() && capacity > 1;
    }

    @Override
    public void onLoadFinished(AdLoader loader) {
        // The manager hears of the failed result before the parent handles it, and the loader is
        // bound only after the parent has finished.
        manager.onAdLoadResult(loader, false);
        if (!loader.loadSucceeded) failedLoader = loader;
        super.onLoadFinished(loader);
        manager.bindLoader(loader, false);
    }

    @Override
    public void onReset() {
        // 记录重置日志
        AdLogger.logInfo(logTag,
                logPrefix + StringCipher.encode("") + tag + StringCipher.encode(""));

        // Runs before the showing and expiry checks, so the manager is reset even when no new list
        // is requested.
        resetAndLoad();

        // The base isShowing returns false, so here the method always reaches the expiry check.
        if (isShowing()) return;

        if (isExpired()) {
            AdLogger.logError(logTag,
                    tag + StringCipher.encode(""));

            onEmptyHook();
            // An expired position gets the empty hook and is closed without a new request.
            onClose();
            return;
        }

        // 请求广告列表
        listLoader.loadAds(new AdCallback<List<AdLoaderHolder>>() {
            @Override
            public void onResult(List<AdLoaderHolder> list) {
                // listLoader must be assigned before onReset, because the constructor leaves it
                // null.
                applyList(list);
            }
        });
    }

    public void resetAndLoad() {
        // The key passed to saveValue comes from getTag, which subclasses may override.
        manager.onFailed();
        manager.trackEvent(logTag, logPrefix, getTag());
        listLoader.saveValue(getTag(), logPrefix);

    }

    @Override
    public void scheduleRetry() {
    }

    @Override
    public void onPrepare(AdLoader loader) {
        // Mirrors onLoadFinished with the success flag set to true.
        manager.onAdLoadResult(loader, true);
        super.onPrepare(loader);
        manager.bindLoader(loader, true);
    }

    @Override
    public boolean isHigherPrice(AdLoader fix, AdLoader nor) {
        return manager.isSameLoader(fix, nor);
    }

    @Override
    public void onStatusChanged(boolean enabled) {
        // 空实现
    }

    public String getTag() {
        // The default tag is a shared constant, used both for logging and as the saveValue key.
        return EMPTY_TEXT;
    }

    public void onEmptyHook() {
        // 子类覆盖实现
    }

    /**
     * 子类覆盖实现
     */
    public boolean isShowing() {
        return false;
    }

    public abstract boolean isExpired();
    public abstract boolean isRequestable();
}
