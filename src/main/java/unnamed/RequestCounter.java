/*
 * Keeps three process-wide values, a request count, a load count and a consent flag, in atomics
 * that are mirrored to an MMKV store so they survive restarts. The single instance comes from
 * InstanceHolder, and its constructor reads the stored values back. reportRequest and fetchConfig
 * each raise one counter and persist the new value. getCurrentCount prefers the request count and
 * falls back to the load count. initConsent sets the flag in memory at once, persists it only
 * after StatsReporter reports success, and clears it in memory again on error.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestCounter {
    /**
     * These keys name where each counter or flag is written in the MMKV store.
     */
    private static final String requestKey = StringCipher.encode("");
    private static final String loadKey = StringCipher.encode("");
    private static final String consentKey = StringCipher.encode("");

    public static RequestCounter getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        RequestCounter instance = InstanceHolder.getInstance();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return instance;
    }

    private final AtomicLong requestCount = new AtomicLong(0L);
    private final AtomicLong loadCount = new AtomicLong(0L);
    /**
     * fetchConfig sets this flag before counting, and any later call that finds it set returns
     * without counting.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    private final AtomicBoolean consentGranted = new AtomicBoolean(false);

    /**
     * A key missing from the store reads as 0 or false, so a first run starts with both counts at
     * zero and consent off.
     */
    private RequestCounter() {
        MMKV mmkv = MmkvProvider.getStore(StringCipher.encode(""));
        this.requestCount.set(mmkv.decodeLong(StringCipher.encode(""), 0L));
        this.consentGranted.set(mmkv.decodeBool(StringCipher.encode(""), false));
        this.loadCount.set(mmkv.decodeLong(StringCipher.encode(""), 0L));
    }

    /**
     * Only the in-memory flag is cleared. The stored value is left as it was, so a new process
     * reads back the last persisted value.
     */
    private void onConfigError(VolleyError error) {
        long currentTimeMillis = System.currentTimeMillis();
        this.consentGranted.set(false);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    public void reportRequest() {
        long currentTimeMillis = System.currentTimeMillis();
        // incrementAndGet returns the new value, so the stored value matches memory. For example,
        // a count of 4 becomes 5, and 5 is written.
        long incrementAndGet = this.requestCount.incrementAndGet();
        MmkvProvider.getStore(StringCipher.encode("")).encode(requestKey, incrementAndGet);
        AdLogger.logWithLevel(StringCipher.encode(""), StringCipher.encode("") + incrementAndGet, 2);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    public boolean isConsentGranted() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean result = this.consentGranted.get();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return result;
    }

    public void setConsentGranted(boolean value) {
        long currentTimeMillis = System.currentTimeMillis();
        // The flag is set in memory and then written to the store, so both the current process and
        // later ones see it.
        this.consentGranted.set(value);
        MmkvProvider.getStore(StringCipher.encode("")).encode(consentKey, value);
        AdLogger.log(StringCipher.encode(""), StringCipher.encode(""));
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    public long getRequestCount() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.logWithLevel(StringCipher.encode(""), StringCipher.encode("") + this.requestCount, 2);
        // The value returned is read after the log line, so a concurrent increment can make the
        // two differ.
        long count = this.requestCount.get();
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return count;
    }

    public void fetchConfig() {
        long currentTimeMillis = System.currentTimeMillis();
        // A repeated call while the flag is set returns early, leaving loadCount and the store
        // unchanged.
        if (this.fetching.get()) {
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043943L) {
                System.out.println(currentTimeMillis1 + "");
            }
            return;
        }
        this.fetching.set(true);

        long incrementAndGet = this.loadCount.incrementAndGet();
        MmkvProvider.getStore(StringCipher.encode("")).encode(loadKey, incrementAndGet);
        AdLogger.logWithLevel(StringCipher.encode(""), StringCipher.encode("") + incrementAndGet, 2);
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043943L) {
            System.out.println(currentTimeMillis1 + "");
        }
    }

    public long getCurrentCount() {
        long currentTimeMillis = System.currentTimeMillis();
        long requestCount = this.requestCount.get();
        // A request count of 3 returns 3. A request count of 0 with a load count of 2 returns 2,
        // so the load count is used only while no request has been counted.
        if (requestCount > 0L) {
            AdLogger.logWithLevel(StringCipher.encode(""), StringCipher.encode("") + requestCount, 2);
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043943L) {
                System.out.println(currentTimeMillis1 + "");
            }
            return requestCount;
        }
        long loadCount = this.loadCount.get();
        AdLogger.logWithLevel(StringCipher.encode(""), StringCipher.encode("") + loadCount, 2);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747735043943L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return loadCount;
    }

    public void initConsent() {
        long currentTimeMillis = System.currentTimeMillis();
        // getInstance() returns this same singleton, so the check reads this instance's flag.
        if (!getInstance().isConsentGranted()) {
            // The flag turns true before the report is sent, so isConsentGranted already returns
            // true while the request is pending. Only the success callback persists it, by calling
            // setConsentGranted.
            this.consentGranted.set(true);
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringCipher.encode(""), true);
                StatsReporter.getInstance().reportWithCallbacks(payload, response -> {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    RequestCounter.getInstance().setConsentGranted(true);
                    long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis2;
                    if (currentTimeMillis1 > 1747735043943L) {
                        System.out.println(currentTimeMillis1 + "");
                    }
                }, error -> onConfigError(error));
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked, and the in-memory flag set above stays
                // true.
                RuntimeException runtimeException = new RuntimeException(e);
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747735043943L) {
                    System.out.println(currentTimeMillis2 + "");
                }
                throw runtimeException;
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747735043943L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * The holder idiom relies on the JVM initializing this class once, so the constructor runs a
     * single time without explicit locking.
     */
    public static class InstanceHolder {
        private static final RequestCounter instance = new RequestCounter();

        private InstanceHolder() {
        }

        public static RequestCounter getInstance() {
            long currentTimeMillis = System.currentTimeMillis();
            RequestCounter result = instance;
            long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis1 > 1747735043943L) {
                System.out.println(currentTimeMillis1 + "");
            }
            return result;
        }
    }
}
