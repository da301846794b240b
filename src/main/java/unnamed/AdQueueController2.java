/*
 * Runs SDK initialization through an AdDelegate so that only one delegate init is in progress at a
 * time. The first init call sets the loading flag and starts the delegate. Init calls that arrive
 * before it completes only park their callbacks in a list. When the delegate reports back,
 * notifyResult fires the success or failure hook, clears the flag, and passes the same result and
 * message first to the caller that started the init and then to every parked callback. Activity
 * attachment and the source name are forwarded to the delegate, prepareInit does nothing, and
 * isAvailable always returns true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdQueueController2 extends AdRequest2 {

    /**
     * Receives the real init, activity and source-name calls; this class only adds queuing around
     * init.
     */
    private final AdDelegate delegate;
    /**
     * True from the moment one init call wins the compare-and-set until notifyResult resets it; it
     * decides whether init starts the delegate or queues the callback.
     */
    private final AtomicBoolean loading;
    /**
     * Callbacks from init calls made while an init was running; every access synchronizes on the
     * list itself.
     */
    private final List<InitCallback> pendingListeners;

    public AdQueueController2(AdDelegate delegate) {
        this.delegate = delegate;
        this.loading = new AtomicBoolean();
        this.pendingListeners = new ArrayList<>();
    }

    /**
     * Completion path of the delegate's init, in this order: hook, flag reset, the caller that
     * started the init, then the queued callbacks, all getting the same result and msg.
     */
    private void notifyResult(InitCallback initListener, boolean result, String msg) {
        long ms = System.currentTimeMillis();
        if (result) {
            onSdkInitialized();
        } else {
            onSdkInitFailed();
        }

        // Reset before any listener runs, so a listener that calls init again from its callback
        // starts a new delegate init instead of being queued.
        this.loading.set(false);
        if (initListener != null) {
            initListener.onInitResult(result, msg);
        }

        // The list is emptied right after the loop under the same lock init uses to add to it, so
        // each queued callback is called once for the init it waited on.
        synchronized (this.pendingListeners) {
            if (this.pendingListeners.size() > 0) {
                for (InitCallback pendingListener : this.pendingListeners) {
                    pendingListener.onInitResult(result, msg);
                }

                this.pendingListeners.clear();
            }
        }

        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + getSourceName() + StringCipher.encode(""));
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
    }

    @Override
    @Deprecated
    public void prepareInit(Context context, AdConfig config) {
        long ms = System.currentTimeMillis();
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        long ms = System.currentTimeMillis();
        delegate.attachActivity(activity);
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
    }

    @Override
    public boolean isAvailable() {
        long ms = System.currentTimeMillis();
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
        return true;
    }

    @Override
    public String getSourceName() {
        long ms = System.currentTimeMillis();
        String name = delegate.getSourceName();
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
        return name;
    }

    @Override
    public void init(Context context, AdConfig config, InitCallback initListener) {
        long ms = System.currentTimeMillis();
        AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + getSourceName());

        // an init is already running: queue the listener until it finishes
        synchronized (this.pendingListeners) {
            // The compare-and-set runs while holding the list lock, so exactly one caller moves
            // the flag from false to true and goes on to start the delegate; every other caller
            // adds its callback and returns without touching the delegate.
            if (!loading.compareAndSet(false, true)) {
                pendingListeners.add(initListener);
                AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + getSourceName() + StringCipher.encode(""));
                long ms2 = System.currentTimeMillis() - ms;
                if (ms2 > 1747735044035L) {
                    System.out.println(ms2 + "");
                }
                return;
            }
        }

        // The lambda keeps this caller's listener so notifyResult can answer it directly,
        // separately from the queued ones.
        delegate.init(context, config, (result, msg) -> notifyResult(initListener, result, msg));
        long ms2 = System.currentTimeMillis() - ms;
        if (ms2 > 1747735044035L) {
            System.out.println(ms2 + "");
        }
    }
}
