/*
 * Adapts the loader chain for a placement that collects loaders and forwards change notifications.
 * The constructor builds a log prefix once from the placement, the profile label, the level and a
 * pricing-mode tag, and every later log call reuses it. appendLoader admits only available
 * loaders, and notifyLoaderChanged dispatches the change event before the parent chain reacts. The
 * display side does nothing here: isReadyToShow and tryShowLoader return false and showAd has no
 * effect, so any decision to show an ad must come from somewhere else.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器包装类
 * 负责封装和管理广告加载过程
 */
public class AdLoaderWrapper extends AdLoaderChain {
    /**
     * 构造函数
     * 初始化日志前缀
     * 根据广告类型设置相应的标记和标签
     *
     * @param profile 位置配置信息
     */
    public AdLoaderWrapper(Profile profile) {
        // super(profile) has to run first because the mode checks and the placement and level
        // fields read below belong to the parent chain. They are read only after that chain is
        // constructed.
        super(profile);
        String prefix = StringCipher.encode("");
        String tag = "";
        // Only the first matching mode sets the tag, checked in the order bidding, price mode,
        // fixed price, highest price. For example, a profile with both bidding and fixed price
        // enabled gets the bidding tag. Only the highest-price branch also replaces the prefix,
        // and when no mode matches the tag stays empty.
        if (isBiddingEnabled()) {
            tag = StringCipher.encode("");
        } else if (isPriceMode()) {
            tag = StringCipher.encode("");
        } else if (isFixedPrice()) {
            tag = StringCipher.encode("");
        } else if (isHighestPrice()) {
            prefix = StringCipher.encode("");
            tag = StringCipher.encode("");
        }
        // Stored in the inherited logPrefix field so that later log lines from this wrapper carry
        // the placement, label, level and tag. These include the rejection in appendLoader and the
        // notice in notifyLoaderChanged.
        logPrefix = prefix +
                StringCipher.encode("") +
                placement +
                StringCipher.encode("") +
                profile.getLabel() +
                StringCipher.encode("") +
                level +
                StringCipher.encode("") +
                tag +
                StringCipher.encode("");
    }

    /**
     * 添加加载器
     * 检查加载器是否可用，如果不可用则记录日志
     *
     * @param loader 要添加的广告加载器
     */
    @Override
    public void appendLoader(AdLoader loader) {
                                                // Each method here records a start time and, before
                                                // it returns, prints the elapsed milliseconds only
                                                // when they exceed the fixed threshold. No result
                                                // depends on this measurement.
                                                long startTime = System.currentTimeMillis();
        // An unavailable loader is logged with its string form and dropped, so the parent chain
        // never receives it. An available loader is passed to the parent unchanged.
        if (!loader.isAvailable()) {
            AdLogger.log(logTag, logPrefix + loader + StringCipher.encode(""));
                                                                                                                                                                                  long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                              if (elapsed > 1747735043880L) {
                                                                                                                                                  System.out.println(elapsed + "");
                                                                                                                                              }
                                                                                          return;
        }
        super.appendLoader(loader);
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043880L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        }

    /**
     * 检查是否准备好显示广告
     *
     * @return 始终返回false
     */
    @Override
    public boolean isReadyToShow() {
                                                long startTime = System.currentTimeMillis();
                                  // Reports not ready whatever state the loaders are in, so a
                                  // caller that checks readiness before showing never goes on to
                                  // show through this wrapper.
                                  boolean booleanResult = false;
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043880L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        return booleanResult;
    }

    /**
     * 尝试显示加载器
     *
     * @param loader 要尝试显示的广告加载器
     * @return 始终返回false
     */
    @Override
    public boolean tryShowLoader(AdLoader loader) {
                                                long startTime = System.currentTimeMillis();
                                  // Declines every loader without looking at the argument.
                                  boolean booleanResult = false;
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043880L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        return booleanResult;
    }

    /**
     * 显示广告
     * 当前实现为空方法
     *
     * @param activity Activity实例
     * @param containerId 容器ID
     */
    @Override
    public void showAd(Activity activity, int containerId) {
                                                // Nothing is done with the activity or the container
                                                // id; only the timing runs.
                                                long startTime = System.currentTimeMillis();
                                  
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043880L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        return;
    }

    /**
     * 通知加载器状态已更改
     * 记录日志并处理监听器
     *
     * @param loader 状态已更改的广告加载器
     */
    @Override
    public void notifyLoaderChanged(AdLoader loader) {
                                                long startTime = System.currentTimeMillis();
        // The changed loader's identifier is logged before any dispatch, so the notice is in the
        // log even if dispatching throws.
        AdLogger.logWithExtra(logTag, logPrefix + StringCipher.encode(""), loader.getIdentifier());
        // With no observers the event is dispatched directly for the current requestId. With
        // observers, the loader is passed to detachLoader with false before the dispatch and to
        // insertLoader after it. Detaching and inserting therefore bracket the event that
        // observers receive.
        if (observers == null) {
            dispatchEvent(requestId, loader);
        } else {
            log.append(StringCipher.encode(""));
            detachLoader(loader, false);
            dispatchEvent(requestId, loader);
            insertLoader(loader);
        }
        // The parent's handling runs last, after this wrapper has already dispatched the event.
        super.notifyLoaderChanged(loader);
                                                                                                                                    long elapsed = System.currentTimeMillis() - startTime;
                                                                                                                                                                          if (elapsed > 1747735043880L) {
                                                                                                                                                                              System.out.println(elapsed + "");
                                                                                                                                                                          }
                                                                                        }
}
