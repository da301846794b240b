package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The plain strategy of an ad queue (no bidding step, no auto price strategy): once the queue's loaders have
 * loaded, failed or timed out, the queue goes on straight away to its waterfall (or shows its best loader).
 */
public class DefaultAdManager implements TaskQueue {

    private final AdQueueController queue;
    private final String tag;
    private final String logPrefix;

    public DefaultAdManager(AdQueueController queue) {
        this.queue = queue;
        this.tag = queue.logTag;
        this.logPrefix = queue.logPrefix;
    }

    /** A top queue marks itself started; an empty queue goes on at once and is not ready. */
    @Override
    public boolean isReady() {
        if (queue.mParentManager == null) {
            queue.chainEmpty = true;
            queue.isSecondaryEnabled = true;
        }
        if (!queue.isEmpty()) {
            return true;
        }
        AdLogger.info(tag, logPrefix + StringCipher.encode(""));
        clear();
        return false;
    }

    /** The queue's wait runs out: it goes on with what it has. */
    @Override
    public Runnable createTask() {
        return this::onComplete;
    }

    /** Goes on to the waterfall below the queue, or lets the queue pick its ad. */
    @Override
    public void clear() {
        AdWaterfallNode parent = queue.mParentManager;
        if (parent != null) {
            parent.onReset();
        } else {
            AdLogger.info(tag, logPrefix + StringCipher.encode(""));
            queue.changed = false;
            if (queue.biddingEnabled) {
                queue.startIfIdle();
            } else {
                queue.showNextAd();
            }
        }
    }

    /** Keeps the queue's head only while it still has a loader to show. */
    @Override
    public void flush() {
        AdLoader top = queue.findTopLoader();
        queue.changed = top != null;
        if (top == null) {
            queue.clearHead(true);
        }
        queue.startIfIdle();
    }

    /** Nothing to request first: the queue goes on. */
    @Override
    public void onError() {
        clear();
    }

    /** All loaders are done: the queue goes on once. */
    @Override
    public void onComplete() {
        if (!queue.isBusy) {
            queue.isBusy = true;
            onError();
        }
    }
}
