/*
 * Coordinates a wave of ad loaders kept in a queue of holders, each with a loader, a loadIndex and
 * an isLoading flag. A load request computes an inclusive range of load indexes and dispatches
 * every idle holder in it, and each dispatched loader gets a timeout message on a main-thread
 * Handler. Results and timeouts feed isLoaderBlocked, which stops the wave once a loader that is
 * loading has succeeded, and detaches loaders in the config chain that have not started. The
 * loading and pendingLoad flags let only one range pass run at a time and fold any requests made
 * during it into a single replay. updateLoaders must supply the queue before a load, and
 * trackEvent supplies the log tags.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadManager3 implements AdEventListener {

    /**
     * Message codes for the handler are MSG_LOAD, MSG_NOTIFY and MSG_TIMEOUT; MODE_NORMAL and
     * MODE_FORCE travel in arg1 of a MSG_LOAD message.
     */
    private static final int MSG_TIMEOUT = 4;
    private static final int MODE_NORMAL = 1;
    private static final int MODE_FORCE = 2;
    private static final int MSG_LOAD = 2;
    private static final int MSG_NOTIFY = 3;
    /**
     * Sentinel for "no load index": findReadyPriority returns it when no loader is ready, and
     * load() and replayed requests pass it as orderIndex.
     */
    private static final int NO_PRIORITY = -1;
    /**
     * Picks the AdChannel for each loader in getChannel; dispatchRange and dispatchLoader both go
     * through it.
     */
    private final AdProcessorSelector channelFactory;
    /**
     * Holders in queue order, set by updateLoaders and nulled by destroy; the range, next-loader
     * and blocking scans walk it front to back.
     */
    public List<AdLoaderHolder> queue;
    /**
     * Set when requestLoad finds a pass already running; processLoad consumes it once and posts a
     * single MSG_NOTIFY replay, so any number of overlapping requests collapse into one.
     */
    public final AtomicBoolean pendingLoad = new AtomicBoolean(false);
    private String lastError;
    private final AdLoaderChain config;
    private String prefix;
    private String tag;
    private String debugTag;
    /**
     * Held true while a processLoad pass is queued or running; requestLoad acquires it with
     * compareAndSet and processLoad clears it on every exit path, including a thrown error.
     */
    private final AtomicBoolean loading;
    /**
     * Once true, no new range is dispatched; release() sets it, as does isLoaderBlocked when it
     * finds a succeeded loader, and hasLoadedAd reports it.
     */
    private final AtomicBoolean stopped;
    /**
     * Loader keys already handed to dispatchLoader; a key present here makes later calls for the
     * same loader do nothing until destroy or onFailed clears the set.
     */
    public final Set<String> requestedKeys;
    /**
     * Built on the main looper, so every message below is handled on the main thread, which
     * includes the replay that processLoad posts from its own execution context.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            long start = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_LOAD:
                    // With MODE_FORCE, arg2 carries the loader priority set by dispatchLoader and
                    // is forwarded as the order index; with MODE_NORMAL the index becomes -1.
                    boolean hasOrder = msg.arg1 == MODE_FORCE;
                    int orderIndex = hasOrder ? msg.arg2 : -1; // 使用msg.arg2来传递orderIndex

                    String position = (String) msg.obj;
                    // After the wave has stopped, the load is not forwarded; finishLoad hands
                    // control back to the config chain if it is not yet completed.
                    if (stopped.get()) {
                        String key1 = StringCipher.encode("");
                        String key8 = StringCipher.encode("");
                        String key9 = StringCipher.encode(hasOrder ? "" : "");
                        String message = key1 + position + key8 + key9;
                        AdLogger.logDebug(tag, prefix + message + StringCipher.encode(""));
                        finishLoad();
                    } else {
                        // Post notification with orderIndex if available
                        obtainMessage(MSG_NOTIFY, orderIndex, 0, position).sendToTarget();
                    }
                    break;
                // Reached from MSG_LOAD or from the replay in processLoad, which sends a null
                // position and NO_PRIORITY; nothing is requested once the config is destroyed.
                case MSG_NOTIFY:
                    // 从 msg.obj 中提取 position（可能是 null）
                    String loaderPosition = msg.obj == null ? null : (String) msg.obj;
                    int notifyIndex = msg.arg1;

                    if (!config.destroyed) {
                        requestLoad(loaderPosition, notifyIndex);
                    }
                    break;
                // Fires config.timeout milliseconds after dispatchRange scheduled it, unless
                // cancelTimeout removed it first when the loader reported a result.
                case MSG_TIMEOUT:
                    startLoad((AdLoader) msg.obj);
                    break;
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043894L) {
                System.out.println(cost + "");
            }
        }
    };

    public AdLoadManager3(AdLoaderChain config) {
        this.config = config;
        this.loading = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.requestedKeys = new HashSet<>();
        this.channelFactory = new AdProcessorSelector();
    }

    /**
     * Replaces the whole queue reference; the list itself is used as given, and the scans read it
     * on whichever thread calls them.
     */
    @Override
    public void updateLoaders(List<AdLoaderHolder> adLoaders) {
        long start = System.currentTimeMillis();
        queue = adLoaders;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043894L) {
            System.out.println(cost + "");
        }
    }

    private Handler getHandler() {
        long start = System.currentTimeMillis();
        Handler result = this.handler;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Posts a MSG_TIMEOUT message whose obj is the loader itself, so cancelTimeout can remove
     * exactly that loader's timeout by object match.
     */
    private void scheduleTimeout(AdLoader loader) {
        long start = System.currentTimeMillis();
        Handler handler = this.getHandler();
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TIMEOUT, loader), this.config.timeout);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
    }

    private boolean isDebugEnabled() {
        long start = System.currentTimeMillis();
        boolean val = AdLogger.isEnabled();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
        return val;
    }

    /**
     * Drops every pending message, timeouts included, and forgets requested keys; with queue set
     * to null, the scans that iterate it need a later updateLoaders before use.
     */
    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        this.requestedKeys.clear();
        this.queue = null;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns true when adLoader ranks before other: for priorities 5 and 3 it is true, for 3 and
     * 5 false, and with equal priorities it is true only if adLoader sits later in the queue than
     * other.
     */
    @Override
    public boolean isSameLoader(AdLoader adLoader, AdLoader other) {
        long start = System.currentTimeMillis();
        int priority = adLoader.priority;
        int otherPriority = other.priority;
        boolean result = true;
        if (priority == otherPriority) {
            // 优先级相同时按队列中的先后顺序比较
            int count = 0;
            int position = 0;
            int otherPosition = 0;
            // Positions are 1-based, so 0 means "not met yet"; the loop stops as soon as both
            // loaders have been seen.
            for (AdLoaderHolder holder : this.queue) {
                count++;
                AdLoader current = holder.adLoader;
                if (current == adLoader) {
                    position = count;
                } else if (current == other) {
                    otherPosition = count;
                }
                if (position > 0 && otherPosition > 0) {
                    break;
                }
            }
            // For equal priorities with adLoader at position 2 and other at 4, this gives false; a
            // loader missing from the queue keeps position 0 and also gives false.
            if (position <= otherPosition) {
                result = false;
            }
        } else if (priority <= otherPriority) {
            result = false;
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Returns the first holder that is idle or whose loader has not finished; holders that were
     * dispatched and have finished are skipped. With loadIndex > 0, meeting a finished holder
     * beyond that index ends the search with null.
     */
    public AdLoaderHolder findNextLoader(int loadIndex) {
        long start = System.currentTimeMillis();
        AdLoaderHolder result = null;
        for (AdLoaderHolder holder : this.queue) {
            if (!holder.isLoading.get()) {
                result = holder;
                break;
            } else if (!holder.adLoader.loadFinished) {
                result = holder;
                break;
            } else if (loadIndex > 0 && holder.loadIndex > loadIndex) {
                AdLogger.logDebug(tag, prefix + StringCipher.encode(""));
                break;
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Both bounds are inclusive and compared with loadIndex; if start is greater than end, no
     * holder matches and nothing is dispatched.
     */
    public void dispatchRange(int start, int end) {
        long begin = System.currentTimeMillis();
        for (AdLoaderHolder holder : this.queue) {
            int index = holder.loadIndex;
            if (index >= start && index <= end) {
                // Holders already marked loading are only logged, so dispatching an overlapping
                // range twice never marks or times a holder twice.
                if (holder.isLoading.get()) {
                    if (AdLogger.isEnabled()) {
                        String source = this.getAdSource(holder.adLoader);
                        String message = StringCipher.encode("") + holder.adLoader.getPositionId() + StringCipher.encode("") + holder.loadIndex + StringCipher.encode("") + source + StringCipher.encode("");
                        AdLogger.logWarn(debugTag, prefix + message);
                    }
                } else {
                    // 获取Channel
                    AdChannel channelFactory = this.getChannel(holder.adLoader);
                    // Only when the channel accepts the loader is it counted against
                    // config.adSource, marked loading and given a timeout; a refused holder stays
                    // idle and can be picked by a later range.
                    if (channelFactory.canLoad(holder.adLoader)) {
                        this.config.getAdContext().incrementLoadCount(config.adSource);

                        // Marked before the timeout is scheduled, so a concurrent findNextLoader
                        // or isLoaderBlocked already sees this holder as in flight.
                        holder.isLoading.set(true);
                        this.scheduleTimeout(holder.adLoader);

                        String message = StringCipher.encode("") + holder.adLoader.getPositionId() + StringCipher.encode("") + holder.loadIndex + StringCipher.encode("") + channelFactory.getChannelName() + StringCipher.encode("");
                        AdLogger.logDebug(tag, prefix + message);
                    } else {
                        String message = StringCipher.encode("") + holder.adLoader.getPositionId() + StringCipher.encode("") + holder.loadIndex + StringCipher.encode("") + channelFactory.getChannelName() + StringCipher.encode("");
                        AdLogger.logWarn(tag, prefix + message);
                    }
                }
            }
        }
        long finish = System.currentTimeMillis() - begin;
        if (finish > 1747735043895L) {
            System.out.println(finish + "");
        }
    }

    /**
     * Registers the loader key, reports the loader to its channel through onLoadResult, and posts
     * MSG_LOAD carrying the mode in arg1, priority in arg2 and position id in obj; a key already
     * registered makes the call return without any effect.
     */
    public void dispatchLoader(AdLoader adLoader, boolean sequentialLoad) {
        long start = System.currentTimeMillis();
        if (!this.containsLoader(adLoader)) {
            Set<String> keys = this.requestedKeys;
            keys.add(adLoader.getLoaderKey());
            AdChannel channelFactory = this.getChannel(adLoader);
            channelFactory.onLoadResult(adLoader, sequentialLoad);
            Handler mainHandler = this.handler;
            int mode = sequentialLoad ? MODE_FORCE : MODE_NORMAL;
            Message msg = mainHandler.obtainMessage(MSG_LOAD, mode, adLoader.priority, adLoader.getPositionId());
            msg.sendToTarget();
            long end = System.currentTimeMillis() - start;
            if (end > 1747735043895L) {
                System.out.println(end + "");
            }
        } else {
            long end = System.currentTimeMillis() - start;
            if (end > 1747735043895L) {
                System.out.println(end + "");
            }
        }
    }

    /**
     * Returns {first, last} load indexes to dispatch, or null when findNextLoader finds no usable
     * holder; the queue is expected to be set and non-empty.
     */
    @WorkerThread
    public int[] findLoadRange() {
        long start = System.currentTimeMillis();
        int[] range = new int[2];
        // The loadIndex of the first finished, succeeded, non-outdated loader, or NO_PRIORITY when
        // none exists; it serves both as the cutoff for findNextLoader and as the range end below.
        int delta = this.findReadyPriority();
        AdLoaderHolder position = this.findNextLoader(delta);
        if (position == null) {
            if (AdLogger.isEnabled()) {
                int lastIndex;
                if (delta == NO_PRIORITY) {
                    int size = this.queue.size();
                    AdLoaderHolder last = this.queue.get(size - 1);
                    lastIndex = last.loadIndex;
                } else {
                    lastIndex = delta;
                }
                String message = delta > 0
                        ? StringCipher.encode("") + lastIndex + StringCipher.encode("")
                        : StringCipher.encode("");
                AdLogger.logInfo(tag, prefix + message + StringCipher.encode(""));
            }
            long end = System.currentTimeMillis() - start;
            if (end > 1747735043895L) {
                System.out.println(end + "");
            }
            return null;
        } else if (delta > 0) {
            // With a ready loader at index 4 and the next usable holder at 2, the range is {2, 4},
            // so every holder up to the ready one is dispatched.
            range[0] = position.loadIndex;
            range[1] = delta;
            long end = System.currentTimeMillis() - start;
            if (end > 1747735043895L) {
                System.out.println(end + "");
            }
            return range;
        } else {
            int currentIndex = position.loadIndex;
            // Default window width, replaced by step from the cached AdConfig3 when one is loaded.
            int depth = 3;
            AdConfig3 cache = AdPositionCache.loadAdConfig();
            if (cache != null) {
                depth = cache.step;
            }

            int maxIndex = currentIndex + depth;
            // Capped at the loadIndex of the last holder in the queue: current index 2 with depth
            // 3 gives 5, and with a last index of 4 the range becomes {2, 4}.
            maxIndex = Math.min(this.queue.get(this.queue.size() - 1).loadIndex, maxIndex);
            if (AdLogger.isEnabled()) {
                String key1 = StringCipher.encode("");
                String key9 = StringCipher.encode("");
                String key11 = StringCipher.encode("");
                String key12 = StringCipher.encode("");
                String key7 = StringCipher.encode("");
                String key8 = StringCipher.encode("");
                String key13 = StringCipher.encode("");
                String message = key1 + position.adLoader.getPositionId() + key9 + position.adLoader.getSourceType() + key11 + currentIndex + key12 + depth + key7 + currentIndex + key8 + maxIndex + key13;
                AdLogger.logWarn(tag, prefix + message);
            }

            range[0] = currentIndex;
            range[1] = maxIndex;
            long end = System.currentTimeMillis() - start;
            if (end > 1747735043895L) {
                System.out.println(end + "");
            }
            return range;
        }
    }

    /**
     * Called from MSG_LOAD after the wave stops; it asks the config to load only if the config
     * does not already report completion.
     */
    public void finishLoad() {
        long begin = System.currentTimeMillis();
        if (!this.config.isCompleted()) {
            String message = StringCipher.encode("");
            AdLogger.logWarn(tag, prefix + message);
            this.config.doLoad();
        }
        long finish = System.currentTimeMillis() - begin;
        if (finish > 1747735043895L) {
            System.out.println(finish + "");
        }
    }

    /**
     * Starts a request with no position and NO_PRIORITY, going through the same single-pass guard
     * as messages from the handler.
     */
    @Override
    public void load() {
        long start = System.currentTimeMillis();
        this.requestLoad(null, NO_PRIORITY);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043894L) {
            System.out.println(end + "");
        }
    }

    /**
     * Either wins the loading flag and hands processLoad to TaskExecutor2, or records a pending
     * replay; the position and index of a request that loses are only logged, since the replay
     * sends null and NO_PRIORITY.
     */
    public void requestLoad(String position, int orderIndex) {
        long timestamp = System.currentTimeMillis();
        boolean acquired = this.loading.compareAndSet(false, true);
        if (acquired) {
            if (AdLogger.isEnabled() && !TextUtils.isEmpty(position)) {
                String k = StringCipher.encode("");
                String key9 = StringCipher.encode("");
                String order = orderIndex > 0 ? StringCipher.encode("") + orderIndex + StringCipher.encode("") : StringCipher.encode("");
                String message = k + position + key9 + order;
                AdLogger.logDebug(tag, prefix + message);
            }
            TaskExecutor2.execute(() -> processLoad(position, orderIndex));
        } else {
            if (AdLogger.isEnabled() && !TextUtils.isEmpty(position)) {
                String k = StringCipher.encode("");
                String key9 = StringCipher.encode("");
                String order = orderIndex > 0 ? StringCipher.encode("") + orderIndex + StringCipher.encode("") : StringCipher.encode("");
                String message = k + position + key9 + order;
                AdLogger.logDebug(tag, prefix + message);
            }
            this.pendingLoad.set(true);
        }

        long timeCost = System.currentTimeMillis() - timestamp;
        if (timeCost > 1747735043894L) {
            System.out.println(timeCost + "");
        }
    }

    // 计算加载区间并分发加载，结束后处理等待中的加载请求
    private void processLoad(String adRequestName, int orderIndex) {
        // The orderIndex argument only shapes log text; the range comes entirely from
        // findLoadRange.
        long start = System.currentTimeMillis();
        try {
            // A stopped wave releases the loading flag and returns; the pendingLoad flag is left
            // as it is on this path and on the null-range path below.
            if (stopped.get()) {
                if (AdLogger.isEnabled()) {
                    String key1 = StringCipher.encode("");
                    String key8 = StringCipher.encode("");
                    String key9 = StringCipher.encode(orderIndex > 0 ? "" : "");
                    String message = key1 + adRequestName + key8 + key9;
                    AdLogger.logDebug(tag, prefix + message + StringCipher.encode(""));
                }
                loading.compareAndSet(true, false);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1747735043895L) {
                    System.out.println(cost + "");
                }
                return;
            }

            int[] actualOrderIndex = findLoadRange();
            if (actualOrderIndex == null) {
                loading.compareAndSet(true, false);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1747735043895L) {
                    System.out.println(cost + "");
                }
                return;
            }

            dispatchRange(actualOrderIndex[0], actualOrderIndex[1]);

            String key7 = StringCipher.encode("");
            AdLogger.logDebug(tag, prefix + key7 + adRequestName + StringCipher.encode(""));

        } catch (Throwable e) {
            // Clearing the flag before rethrowing keeps a failed pass from blocking every later
            // requestLoad.
            loading.compareAndSet(true, false);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747735043895L) {
                System.out.println(cost + "");
            }
            throw e;
        }
        // Cleared before pendingLoad is checked, so the replay posted below can acquire the flag
        // again when requestLoad handles it.
        loading.compareAndSet(true, false);

        if (pendingLoad.compareAndSet(true, false)) {
            if (stopped.get()) {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1747735043895L) {
                    System.out.println(cost + "");
                }
                return;
            }

            String key = StringCipher.encode("");
            AdLogger.logDebug(tag, prefix + key);
            // Routed through the main-thread handler, where MSG_NOTIFY checks the config and calls
            // requestLoad, instead of recursing from this thread.
            handler.obtainMessage(MSG_NOTIFY, NO_PRIORITY, 0, null).sendToTarget();
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Timeout path: marks the loader as timed out, dispatches it (a no-op if its key was already
     * requested), checks whether a succeeded loader now ends the wave, then asks the config chain
     * for the next loader.
     */
    private void startLoad(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        String s = StringCipher.encode("");
        String sss = StringCipher.encode("");
        AdLogger.logInfo(tag, prefix + s + adLoader.getPositionId() + sss);
        adLoader.onTimeout();
        this.dispatchLoader(adLoader, false);
        this.isLoaderBlocked(adLoader);
        String k = StringCipher.encode("");
        AdLogger.logWarn(tag, prefix + k);
        this.config.loadNext(adLoader);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043894L) {
            System.out.println(end + "");
        }
    }

    /**
     * Membership is by getLoaderKey(), so two loader objects with equal keys count as the same
     * request.
     */
    public boolean containsLoader(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        boolean res = this.requestedKeys.contains(adLoader.getLoaderKey());
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
        return res;
    }

    /**
     * Only raises the stopped flag; queued messages and the queue stay in place, and later passes
     * and MSG_LOAD handling see the flag and stop.
     */
    @Override
    public void release() {
        long start = System.currentTimeMillis();
        this.stopped.set(true);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043894L) {
            System.out.println(end + "");
        }
    }

    /**
     * Returns the stopped flag, which is true after release() as well as after isLoaderBlocked has
     * found a succeeded loader.
     */
    @Override
    public boolean hasLoadedAd() {
        long start = System.currentTimeMillis();
        boolean res = this.stopped.get();
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
        return res;
    }

    @Override
    public void bindLoader(AdLoader adLoader, boolean sequentialLoad) {
        long start = System.currentTimeMillis();
        this.dispatchLoader(adLoader, sequentialLoad);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
    }

    /**
     * Clears requested keys and every queued message, so pending timeouts never fire and the same
     * loaders can be dispatched again.
     */
    @Override
    public void onFailed() {
        long start = System.currentTimeMillis();
        this.requestedKeys.clear();
        this.handler.removeCallbacksAndMessages(null);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043894L) {
            System.out.println(end + "");
        }
    }

    /**
     * Builds a log label from two parts: an outdated marker, then one of five states (succeeded,
     * timed out, otherwise finished, not started, or started and still running).
     */
    @Override
    public String getAdSource(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        String part = "";
        if (adLoader.isOutdated()) {
            part = StringCipher.encode("");
        }

        builder.append(part);
        part = "";
        if (adLoader.loadFinished) {
            if (adLoader.loadSucceeded) {
                part = StringCipher.encode("");
            } else if (adLoader.isTimedOut()) {
                part = StringCipher.encode("");
            } else {
                part = StringCipher.encode("");
            }
        } else if (!adLoader.isStarted()) {
            part = StringCipher.encode("");
        } else {
            part = StringCipher.encode("");
        }
        builder.append(part);
        String res = builder.toString();
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
        return res;
    }

    /**
     * Delegates to the AdProcessorSelector made in the constructor; each dispatch calls it again
     * rather than caching the channel on the holder.
     */
    public AdChannel getChannel(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        AdChannel res = this.channelFactory.getProcessor(adLoader);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043894L) {
            System.out.println(end + "");
        }
        return res;
    }

    /**
     * Returns true without scanning when the queue is null or empty or the wave has stopped, since
     * result starts true; otherwise it is true only if a succeeded loader was found and the wave
     * was stopped here.
     */
    @Override
    public boolean isLoaderBlocked(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        String displayName = "";
        if (adLoader != null) {
            displayName = adLoader.getPositionId();
        }
        boolean result = true;
        if (this.isDebugEnabled()) {
            String message = StringCipher.encode("") + displayName + StringCipher.encode("");
            AdLogger.logWarn(this.debugTag, this.prefix + message);
        }

        if (this.queue != null && this.queue.size() != 0 && !this.stopped.get()) {
            AdLoaderHolder target = null;
            // Becomes true at the first holder that is idle or still running; from then on the
            // scan only finishes the holders sharing that loadIndex and stops at the next index.
            boolean priorityStage = false;
            int previousIndex = 0;

            for (AdLoaderHolder holder : this.queue) {
                int currentIndex = holder.loadIndex;
                if (priorityStage) {
                    if (this.isDebugEnabled()) {
                        String key1 = StringCipher.encode("");
                        String key9 = StringCipher.encode("");
                        String log = key1 + previousIndex + key9;
                        AdLogger.logWarn(this.debugTag, this.prefix + log);
                    }

                    // previousIndex is the prior holder's loadIndex: for indexes [1, 1, 2] with
                    // the first holder still running, the second is still checked and the scan
                    // stops at index 2.
                    if (previousIndex != currentIndex) {
                        if (this.isDebugEnabled()) {
                            String key = StringCipher.encode("");
                            AdLogger.logWarn(this.debugTag, this.prefix + key + previousIndex + StringCipher.encode(""));
                        }
                        break;
                    }
                }

                // Finished loaders that failed fall through without setting priorityStage, so the
                // scan moves past them to later holders.
                if (holder.isLoading.get()) {
                    AdLoader current = holder.adLoader;
                    if (current.loadFinished) {
                        if (current.loadSucceeded) {
                            if (this.isDebugEnabled()) {
                                String key1 = StringCipher.encode("");
                                String key7 = StringCipher.encode("");
                                String key8 = StringCipher.encode("");
                                String logMessage = key1 + holder.adLoader.getPositionId() + key7 + currentIndex + key8 + this.getAdSource(holder.adLoader) + StringCipher.encode("");
                                AdLogger.logWarn(this.debugTag, this.prefix + logMessage);
                            }
                            // The first in-flight holder whose loader succeeded, before any
                            // blocking group ends the scan, becomes the winner.
                            target = holder;
                            break;
                        }

                        if (this.isDebugEnabled()) {
                            String key1 = StringCipher.encode("");
                            String key7 = StringCipher.encode("");
                            String key8 = StringCipher.encode("");
                            String logMessage = key1 + holder.adLoader.getPositionId() + key7 + currentIndex + key8 + this.getAdSource(holder.adLoader);
                            AdLogger.logWarn(this.debugTag, this.prefix + logMessage);
                        }
                    } else {
                        if (this.isDebugEnabled()) {
                            String key1 = StringCipher.encode("");
                            String key7 = StringCipher.encode("");
                            AdLogger.logWarn(this.debugTag, this.prefix + key1 + holder.adLoader.getPositionId() + key7 + currentIndex + StringCipher.encode(""));
                        }
                        priorityStage = true;
                    }
                } else {
                    if (this.isDebugEnabled()) {
                        String key1 = StringCipher.encode("");
                        String key7 = StringCipher.encode("");
                        AdLogger.logWarn(this.debugTag, this.prefix + key1 + holder.adLoader.getPositionId() + key7 + currentIndex + StringCipher.encode(""));
                    }
                    priorityStage = true;
                }

                previousIndex = currentIndex;
            }

            if (target != null) {
                AdLoader current = target.adLoader;
                // Set before pruning so any load pass or MSG_LOAD handled after this sees the
                // stopped wave.
                this.stopped.set(true);
                String key4 = StringCipher.encode("");
                String key5 = StringCipher.encode("");
                String logMessage = this.prefix + this.lastError + key4 + current.getPositionId() + key5 + current.priority + StringCipher.encode("") + current.getSourceType() + StringCipher.encode("");
                AdLogger.logWarn(this.tag, logMessage);

                AdLoader next = this.config.headLoader;
                while (next != null) {
                    AdLoader pointer = next;
                    // The next link is read before detachLoader runs, so detaching the current
                    // loader does not cut the walk short.
                    next = next.getNextLoader();
                    if (!pointer.isStarted()) {
                        // Only loaders that never started are detached; started ones are left to
                        // finish and report.
                        this.config.detachLoader(pointer, true);
                        if (this.isDebugEnabled()) {
                            String key6 = StringCipher.encode("");
                            String key7 = StringCipher.encode("");
                            String key8 = StringCipher.encode("");
                            AdLogger.logWarn(this.debugTag, this.prefix + key6 + pointer.getPositionId() + key7 + pointer.priority + key8);
                        }
                    }
                }
            }
            result = target != null;
        } else {
            if (this.isDebugEnabled()) {
                String key = StringCipher.encode("");
                String key8 = StringCipher.encode("");
                AdLogger.logWarn(this.debugTag, this.prefix + key + displayName + key8);
            }
        }
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
        return result;
    }

    /**
     * Cancels the loader's pending timeout, then re-evaluates the queue; the success value itself
     * is not read, since isLoaderBlocked reads the loader's own flags.
     */
    @Override
    public void onAdLoadResult(AdLoader adLoader, boolean success) {
        long start = System.currentTimeMillis();
        this.cancelTimeout(adLoader);
        this.isLoaderBlocked(adLoader);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
    }

    /**
     * Only logs; the loader's timeout is not cancelled here and the queue is not re-evaluated.
     */
    @Override
    public void onAdFailed(AdLoader adLoader, int code) {
        long start = System.currentTimeMillis();
        boolean wasLoaded = adLoader.loadFinished;
        String s = StringCipher.encode("");
        AdLogger.logError(tag, prefix + s);
        long end = System.currentTimeMillis() - start;
        if (end > 1747735043895L) {
            System.out.println(end + "");
        }
    }

    private void cancelTimeout(AdLoader adLoader) {
        long start = System.currentTimeMillis();
        // Removes only the MSG_TIMEOUT message whose obj is this same loader object; timeouts of
        // other loaders stay queued.
        this.getHandler().removeMessages(MSG_TIMEOUT, adLoader);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Scans in queue order and returns the loadIndex (not the priority) of the first finished,
     * succeeded, non-outdated loader, or NO_PRIORITY if none qualifies.
     */
    private int findReadyPriority() {
        long start = System.currentTimeMillis();
        int result = NO_PRIORITY;
        for (AdLoaderHolder loader : this.queue) {
            if (loader.adLoader.loadFinished && loader.adLoader.loadSucceeded && !loader.adLoader.isOutdated()) {
                String header = StringCipher.encode("");
                String tail = String.valueOf(loader.adLoader.getSourceType());
                String joiner = StringCipher.encode("");
                String message = header + (tail + joiner + loader.loadIndex + StringCipher.encode(""));
                AdLogger.logWarn(this.tag, this.prefix + message);
                result = loader.loadIndex;
                break;
            }
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043895L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Stores the text that isLoaderBlocked places in its log line when it stops the wave.
     */
    @Override
    public void logEvent(String error) {
        long start = System.currentTimeMillis();
        this.lastError = error;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043894L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Sets the tag, prefix and debug tag that every log call in this class prepends, so it should
     * run before loads start.
     */
    @Override
    public void trackEvent(String tag, String prefix, String debugTag) {
        long start = System.currentTimeMillis();
        this.prefix = prefix;
        this.debugTag = debugTag;
        this.tag = tag;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747735043894L) {
            System.out.println(cost + "");
        }
    }
}
