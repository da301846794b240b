package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A node of an ad position's waterfall: one tier of loaders (the chain subclasses run them), or, as a plain
 * holder, one unit waiting to be loaded (its config item, price range and loader).
 */
public class AdLoaderHolder {

    // as a plain holder of one unit
    public AdLoader adLoader;
    public int loadIndex;
    public PositionConfigBean.PositionConfigItem positionItem;
    public RegionLookup.RangeItem loaderConfig;
    public ReportSet.Measurement slotConfig;
    public final AtomicBoolean isLoading = new AtomicBoolean();

    // as a tier of the waterfall
    protected AdManager2 adContext;
    protected Profile config;
    protected Context context;
    protected AdContainer mediaConfig;
    protected String adSource;
    protected AdListener3 callback;
    protected AdLoaderHolder parent;
    protected AdLoader headLoader;
    protected final List<AdLoader> pendingLoaders = new ArrayList<>();
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final StringBuffer log = new StringBuffer();
    protected String TAG;
    protected String logTag;
    protected String tag;
    protected String logPrefix = "";
    protected String requestId;
    protected int priority;
    protected int logLevel;
    protected int loadLimit;
    protected long lastUpdateTime;
    protected long timeout;
    protected boolean changed;
    protected boolean running;
    protected boolean destroyed;
    protected boolean paused;
    protected boolean pendingAdded;
    protected boolean biddingEnabled;
    protected boolean attached;

    public AdLoaderHolder() {
    }

    public AdLoaderHolder(AdManager2 manager) {
        this.adContext = manager;
        this.TAG = manager != null ? AdManager2.getLogTag(manager) : null;
        this.logTag = TAG;
        this.tag = TAG;
        this.attached = manager != null;
    }

    public AdLoaderHolder(Profile config) {
        this.config = config;
    }

    public AdManager2 getAdContext() {
        return adContext;
    }

    public AdLoaderHolder getParent() {
        return parent;
    }

    /** Depth of this tier in the waterfall (the first tier is 0). */
    public int getLevel() {
        int level = 0;
        AdLoaderHolder p = parent;
        while (p != null) {
            level++;
            p = p.parent;
        }
        return level;
    }

    /** Source of the tier's first loader. */
    public String getAdSource() {
        return headLoader != null ? headLoader.getSourceName() : adSource;
    }

    public StringBuffer getLog() {
        return log;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isReleased() {
        return destroyed;
    }

    public boolean isEmpty() {
        return headLoader == null && pendingLoaders.isEmpty();
    }

    /** Number of loaders in this tier (its chain from the head plus the pending ones). */
    public int countLoaders() {
        int n = pendingLoaders.size();
        for (AdLoader l = headLoader; l != null; l = l.getNext()) {
            n++;
        }
        return n;
    }

    /** True while the tier still has a loader and is not destroyed. */
    public boolean validateChain() {
        return !destroyed && !isEmpty();
    }

    public AdLoader peekLoader() {
        return headLoader;
    }

    /** The first loader that has not finished loading. */
    public AdLoader findFirstPending() {
        for (AdLoader l = headLoader; l != null; l = l.getNext()) {
            if (!l.loadFinished) {
                return l;
            }
        }
        return null;
    }

    /** Adds a loader to the end of the tier's chain. */
    public void appendLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        changed = true;
        if (headLoader == null) {
            headLoader = loader;
            return;
        }
        AdLoader last = headLoader;
        while (last.getNext() != null) {
            last = last.getNext();
        }
        last.setNext(loader);
        loader.setPrevious(last);
    }

    public void insertLoader(AdLoader loader) {
        appendLoader(loader);
    }

    /** Shows the tier's first loaded ad. */
    public void showAd(Activity activity, int index) {
        for (AdLoader l = headLoader; l != null; l = l.getNext()) {
            if (l.loadSucceeded && !l.isExpired()) {
                l.show(activity, index);
                return;
            }
        }
    }

    public void destroy() {
        destroyed = true;
        running = false;
        if (headLoader != null) {
            headLoader.destroyChain();
            headLoader = null;
        }
        for (AdLoader l : pendingLoaders) {
            l.destroy();
        }
        pendingLoaders.clear();
    }

    // ==================== tier hooks (the chain subclasses override them) ====================

    /** Starts (again) the loads of the tier: every loader of its chain loads. */
    public void onReset() {
        for (AdLoader l = headLoader; l != null; l = l.getNext()) {
            l.load();
        }
    }

    public void doLoad() {
        running = true;
        onReset();
    }

    /** A loader of the tier finished loading. */
    public void onLoadFinished(AdLoader child) {
        onLoaderResult(child);
    }

    /** A loader's result changes the tier. */
    public void onLoaderResult(AdLoader child) {
        changed = true;
    }

    /** Slot state of the tier; a plain holder keeps none. */
    public Object getExtra() {
        return null;
    }

    /** The tier is done. */
    public void onClose() {
        running = false;
    }

    /** First loaded, unexpired loader of the chain; with skip, loaders already shown are passed over. */
    public AdLoader fetchLoader(boolean skip) {
        for (AdLoader l = headLoader; l != null; l = l.getNext()) {
            if (l.loadSucceeded && !l.isExpired() && !(skip && l.isShown())) {
                return l;
            }
        }
        return null;
    }

    public boolean isReadyToShow() {
        return fetchLoader(true) != null;
    }

    /** A plain holder has no observers (as AdWaterfallNode's base). */
    public void addObserver(java.util.Observer observer) {
    }

    /** The holder's enabled state changed; holders that follow it override this. */
    public void onStatusChanged(boolean enabled) {
    }

}
