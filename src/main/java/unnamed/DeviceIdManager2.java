/*
 * Fetches a device identifier through the Main SDK and reports it to an IdListener, with a
 * main-thread timeout. init schedules the timeout, configures Main, then hands a task to
 * ThreadUtils2 that resets both id fields and requests one or two ids. Each request's callback
 * stores its id through a static setter and calls deliverIdTo. deliverId waits until every
 * requested id has arrived, cancels the timeout, and reports the primary id, falling back to
 * hmsId, or a failure state. onTimeout reports STATE_TIMEOUT and drops the listener if no delivery
 * cancelled it first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class DeviceIdManager2 {

    /**
     * deliverId treats currentId, or hmsId when hmsSupported is set, as not yet arrived while it
     * equals this value, and returns without acting.
     */
    private static final String UNKNOWN_ID = StringDecoder.encode("");
    /**
     * onState codes: STATE_FAILED when the chosen id is empty, STATE_TIMEOUT when the timer fires
     * before a delivery cancels it.
     */
    public static final int STATE_FAILED = -1;
    public static final int STATE_TIMEOUT = 500;
    /**
     * Delay in milliseconds after which onTimeout runs on the main looper, unless deliverId
     * removes the task first.
     */
    private static final long TIMEOUT_MS = 3000L;
    public static final int INIT_DELAY_MS = 200;

    public interface IdListener {
        void onId(@NonNull String id);
        void onState(int state);
    }

    /**
     * onTimeout clears this, so a later deliverId still runs its checks but reaches no listener.
     */
    private IdListener listener;
    /**
     * handler and timeoutTask are set in init and cleared by deliverId; the null check there means
     * the timeout is removed only on the first delivery that passes its checks.
     */
    private Handler handler;
    private Runnable timeoutTask;
    /**
     * When true, deliverId also waits for hmsId to leave the not-arrived state before choosing an
     * id.
     */
    private boolean hmsSupported = false;
    private String currentId = StringDecoder.encode("");
    private String hmsId = StringDecoder.encode("");

    public DeviceIdManager2(IdListener listener) {
        this.listener = listener;
    }

    /**
     * The static setters assign the field and return the value; the anonymous callbacks in init
     * use them to write into the enclosing instance.
     */
    public static String setCurrentId(DeviceIdManager2 ng, String s) {
        long $methodStart = System.currentTimeMillis();
        try {
            ng.currentId = s;
            return s;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044048L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * The fallback applies only when hmsSupported is true, currentId is empty and hmsId is not.
     * For example, with an empty currentId and an hmsId of "abc", onId receives "abc"; if both are
     * empty, onState receives STATE_FAILED.
     */
    private void deliverId() {
        long $methodStart = System.currentTimeMillis();
    try {

        if (UNKNOWN_ID.equals(currentId)) {
            return;
        }
        if (hmsSupported && UNKNOWN_ID.equals(hmsId)) {
            return;
        }

        String finalId = currentId;
        if (isEmptyId(finalId) && hmsSupported && !isEmptyId(hmsId)) {
            finalId = hmsId;
        }

        // Removing the pending task here keeps onTimeout from also reporting after an id or a
        // failure has been delivered.
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
            handler = null;
        }

        if (isEmptyId(finalId)) {
            Logger.log(null, StringDecoder.encode("") + finalId);
            if (listener != null) {
                listener.onState(STATE_FAILED);
            }
        } else {
            Logger.log(null, StringDecoder.encode("") + finalId);
            if (listener != null) {
                listener.onId(finalId);
            }
        }
    }finally {
        long $methodEnd = System.currentTimeMillis();
        long $delta = $methodEnd - $methodStart;
        if ($delta > 1747735044048L) {
                System.out.println($delta + "");
        }
    }
    }

    /**
     * Static entry point the request callbacks in init use to run deliverId on the enclosing
     * instance.
     */
    public static void deliverIdTo(DeviceIdManager2 ng) {
        long $methodStart = System.currentTimeMillis();
        try {


                ng.deliverId();
            }
        finally {
        long $methodEnd = System.currentTimeMillis();
        long $delta = $methodEnd - $methodStart;
        if ($delta > 1747735044048L) {
                System.out.println($delta + "");
        }
    }
    }

    /**
     * Returns quietly if the listener is already null, so this can only ever report a timeout to
     * the current listener.
     */
    private void onTimeout() {
        long $methodStart = System.currentTimeMillis();
    try {
        if (listener == null) {
            return;
        }

        listener.onState(STATE_TIMEOUT);

        Logger.log(null, StringDecoder.encode(""));
        listener = null;
    }finally {
        long $methodEnd = System.currentTimeMillis();
        long $delta = $methodEnd - $methodStart;
        if ($delta > 1747735044048L) {
                System.out.println($delta + "");
        }
    }
    }

    public static boolean setHmsSupported(DeviceIdManager2 ng, boolean b) {
        long $methodStart = System.currentTimeMillis();
        try {
            ng.hmsSupported = b;
            return b;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044048L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * True for null or "" via TextUtils.isEmpty, and for three further fixed strings, all of which
     * deliverId treats as no usable id.
     */
    private boolean isEmptyId(String id) {
        long $methodStart = System.currentTimeMillis();
        try {
            return TextUtils.isEmpty(id) || StringDecoder.encode("").equals(id) ||
                    StringDecoder.encode("").equals(id) || StringDecoder.encode("").equals(id);
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044048L) {
                    System.out.println($delta + "");
            }
        }
    }

    public static String setHmsId(DeviceIdManager2 ng, String s) {
        long $methodStart = System.currentTimeMillis();
        try {
            ng.hmsId = s;
            return s;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044048L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * Uses the main Looper for the timeout. The timer is posted before Main.init, so the time
     * allowed also covers SDK setup and the delayed start of the lookup task.
     */
    public void init(final Context context, String productId) {
        long $methodStart = System.currentTimeMillis();
    try {
        handler = new Handler(Looper.getMainLooper());
        timeoutTask = () -> onTimeout();
        handler.postDelayed(timeoutTask, TIMEOUT_MS);

        Main.init(context, productId);
        Main.setConfig(StringDecoder.encode(""), StringDecoder.encode(""));
        Main.setConfig(StringDecoder.encode(""), StringDecoder.encode(""));

        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                long $methodStart2 = System.currentTimeMillis();
                try {
                setCurrentId(DeviceIdManager2.this, StringDecoder.encode(""));
                setHmsId(DeviceIdManager2.this, StringDecoder.encode(""));

                // Only when this check passes is hmsSupported set and the second request made, so
                // deliverId then waits for both callbacks.
                if (DeviceIds.isManufacturerMatchAlt()) {
                    setHmsSupported(DeviceIdManager2.this, true);
                    // This callback stores hmsId and tries to deliver, but deliverId still returns
                    // early until currentId has also arrived.
                    Main.getHMSOpenAnmsID(context, new Listener() {
                        @Override
                        public void handler(String id) {
                            long $methodStart3 = System.currentTimeMillis();
                            try {
                                setHmsId(DeviceIdManager2.this, id);
                                deliverIdTo(DeviceIdManager2.this);
                                }
                            finally {
                                        long $methodEnd = System.currentTimeMillis();
                                        long $delta = $methodEnd - $methodStart3;
                                        if ($delta > 1747735044047L) {
                                                System.out.println($delta + "");
                                        }
                                        }
                        }
                    });
                } else {
                    setHmsSupported(DeviceIdManager2.this, false);
                }

                // This request is made whether or not the manufacturer check passed, and its id
                // takes precedence over hmsId in deliverId.
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String id) {
                        long $methodStart4 = System.currentTimeMillis();
                        try {
                            setCurrentId(DeviceIdManager2.this, id);
                            deliverIdTo(DeviceIdManager2.this);
                            }
                    finally {
                    long $methodEnd = System.currentTimeMillis();
                    long $delta = $methodEnd - $methodStart4;
                    if ($delta > 1747735044047L) {
                            System.out.println($delta + "");
                    }
                    }
                    }
                });
                }
    finally {
    long $methodEnd = System.currentTimeMillis();
    long $delta = $methodEnd - $methodStart2;
    if ($delta > 1747735044047L) {
            System.out.println($delta + "");
    }
    }
            }
        }, INIT_DELAY_MS);
        }
    finally {
    long $methodEnd = System.currentTimeMillis();
    long $delta = $methodEnd - $methodStart;
    if ($delta > 1747735044048L) {
            System.out.println($delta + "");
    }
    }
    }
}
