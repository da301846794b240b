/*
 * Collects analytics events and either queues them while AppConfig2 reports deferral or sends them
 * at once, by a route that an action-type string selects. One instance, reached through
 * getInstance and SingletonHolder, holds a map of common device and app parameters and a
 * ConfigStore of cached JSON fields. Events on the tracking route merge both of these into their
 * payload. setReady(false) builds the channel and the common parameters, then replays the queued
 * events. The cache methods read, merge, remove or clear the stored JSON while holding the store's
 * monitor.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * Log tag passed to AdLogger when the package-info lookup in buildCommonParams fails.
     */
    private static final String TAG = StringCipher.encode("");

    public interface Keys {
        String KEY_PRIMARY = StringCipher.encode("");
        String KEY_SECONDARY = StringCipher.encode("");
        String KEY_TERTIARY = StringCipher.encode("");
    }


    /**
     * Created on the first deferred event and used as its own lock, both for adds and for the
     * replay loop in setReady.
     */
    private List<StatsReporter.PendingEvent> pendingEvents;
    /**
     * Taken from AppFacade.getDeviceId, and copied into the common parameters only when it is
     * non-empty.
     */
    private String channel = null;
    /**
     * Unmodifiable snapshot from buildCommonParams. It stays null until the constructor runs while
     * reporting is not deferred, or until setReady(false) runs. The tracking route builds its
     * payload from it.
     */
    private Map<String, Object> commonParams;
    /**
     * Built on the first call to matchesDate with the encoded pattern and the default locale, then
     * reused, so later locale changes have no effect on it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Every read-modify-write of this store holds its monitor, so a concurrent merge, remove or
     * clear cannot overwrite another one's result.
     */
    private final ConfigStore cache;
    private final IdProvider2 idProvider;

    // Events are held here while reporting is deferred and flushed by setReady(false).
    private void addPendingEvent(String eventType, String category, JSONObject reportData) {
        long startMillis = System.currentTimeMillis();
        // The add below is locked so it cannot interleave with the replay loop in setReady.
        if (this.pendingEvents == null) {
            this.pendingEvents = new ArrayList<>();
        }
        synchronized (this.pendingEvents) {
            this.pendingEvents.add(new StatsReporter.PendingEvent(eventType, category, reportData));
        }
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Returns whether the timestamp, formatted with the cached pattern, exactly equals the date
     * string that idProvider has recorded. A null or empty record yields true.
     */
    private boolean matchesDate(long timestamp) {
        long startMillis = System.currentTimeMillis();

        String installDate = idProvider.getRecordedDate();
        if (TextUtils.isEmpty(installDate)) {
            long endMillis = System.currentTimeMillis();
            long diffMillis = endMillis - startMillis;
            if (diffMillis > 1747735044192L) {
                System.out.println(diffMillis + "");
            }
            return true;
        }

        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringCipher.encode(""), Locale.getDefault());
        }

        // This is plain string equality, so a recorded date written in any other pattern never
        // matches.
        boolean matches = installDate.equals(dateFormat.format(timestamp));

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
        return matches;
    }

    /**
     * Holder idiom: the JVM initialises this class only once and thread-safely, on first access,
     * which here is the first get() call, so the private constructor runs a single time.
     */
    public static class SingletonHolder {
        private static final StatsReporter INSTANCE = new StatsReporter();

        private SingletonHolder() {
        }

        public static StatsReporter get() {
            long startMillis = System.currentTimeMillis();
            StatsReporter instance = INSTANCE;
            long endMillis = System.currentTimeMillis();
            long diffMillis = endMillis - startMillis;
            if (diffMillis > 1747735044191L) {
                System.out.println(diffMillis + "");
            }
            return instance;
        }
    }

    public static StatsReporter getInstance() {
        long startMillis = System.currentTimeMillis();
        StatsReporter instance = StatsReporter.SingletonHolder.get();
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
        return instance;
    }

    /**
     * Passes null listeners, so nothing reports the outcome of an event sent through this path
     * back to its caller.
     */
    private void sendEvent(String actionType, String reportKey, JSONObject reportData) {
        long startMillis = System.currentTimeMillis();
        this.sendWithCallbacks(actionType, reportKey, reportData, null, null);
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Builds the shared parameters from the ad SDK versions, OS release, brand, model, app version
     * name, screen size and channel. Each risky lookup sits in its own try block, so one failure
     * drops only its own keys. The map is wrapped unmodifiable.
     */
    private Map<String, Object> buildCommonParams() {
        long startMillis = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.encode(""), StringCipher.encode(""));

        try {
            // If the ServiceLocator lookup or any version call throws, the remaining ad entries
            // are skipped silently, and entries already put stay in the map.
            AdConfig2 adProvider = ServiceLocator.get(AdConfig2.class);
            params.put(StringCipher.encode(""), adProvider.getSdkVersionName());
            params.put(StringCipher.encode(""), adProvider.getSDKVersionCode());
            params.put(StringCipher.encode(""), adProvider.getSDKVersionCode());
        } catch (Exception ignore) {
        }

        String releaseVersion = Build.VERSION.RELEASE;
        // A null release string is replaced with an encoded default.
        params.put(StringCipher.encode(""), releaseVersion == null ? StringCipher.encode("") : releaseVersion);
        params.put(StringCipher.encode(""), DeviceUtils2.getDeviceBrand());

        String model = Build.MODEL;
        // A null or empty model falls back to an encoded default; any other model has surrounding
        // whitespace trimmed.
        if (TextUtils.isEmpty(model)) {
            params.put(StringCipher.encode(""), StringCipher.encode(""));
        } else {
            params.put(StringCipher.encode(""), model.trim());
        }

        try {
            PackageInfo packageInfo = AppFacade.getApplication()
                    .getPackageManager()
                    .getPackageInfo(
                            AppFacade.getApplication().getPackageName(),
                            0
                    );
            params.put(StringCipher.encode(""), packageInfo.versionName);
        } catch (Exception e) {
            // On failure the app-version key is simply absent from the map; the error is only
            // logged.
            AdLogger.logError(TAG, StringCipher.encode(""));
            AdLogger.logException(TAG, e);
        }

        // DisplayMetrics sizes serve as the fallback. On API 17 and later, getRealSize replaces
        // them with the full display size, including system decorations.
        DisplayMetrics metrics = AppFacade.getApplication().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        try {
            WindowManager wm = (WindowManager) AppFacade.getApplication()
                    .getSystemService(StringCipher.encode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }

            // The rotation is passed to DeviceUtils2 together with the raw width and height, and
            // whatever it returns is stored.
            params.put(StringCipher.encode(""),
                    DeviceUtils2.getScreenWidth(rotation, width, height));
            params.put(StringCipher.encode(""),
                    DeviceUtils2.getScreenHeight(rotation, width, height));
        } catch (Exception e) {
            // Any failure in the window lookup stores the current width and height. These are the
            // real size if getRealSize had already run, and otherwise the metrics values.
            params.put(StringCipher.encode(""), width);
            params.put(StringCipher.encode(""), height);
        }

        if (!TextUtils.isEmpty(this.channel)) {
            params.put(StringCipher.encode(""), this.channel);
        }

        // The tracking route copies this map into a new JSONObject before adding fields, so the
        // shared snapshot itself is never changed.
        Map<String, Object> result = Collections.unmodifiableMap(params);
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
        return result;
    }

    /**
     * Central dispatcher. While reporting is deferred, it queues the event. Otherwise it compares
     * actionType with encoded constants and picks one of three routes: tracking through
     * EventTracker with a fully merged payload, postEvent, or postEventWithRetry. An actionType
     * that matches none of them is dropped without any effect.
     */
    private void sendWithCallbacks(
            String actionType,
            String reportKey,
            JSONObject reportData,
            Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener
    ) {
        long startMillis = System.currentTimeMillis();
        // PendingEvent keeps no listeners, so a call made while deferred never invokes its success
        // or error listener, even after the replay.
        if (AppConfig2.getInstance().isDeferred()) {
            this.addPendingEvent(actionType, reportKey, reportData);
            long earlyExitMillis = System.currentTimeMillis();
            long earlyExitDiff = earlyExitMillis - startMillis;
            if (earlyExitDiff > 1747735044192L) {
                System.out.println(earlyExitDiff + "");
            }
            return;
        }

        try {
            JSONObject merged;
            if (StringCipher.encode("").equals(actionType)) {
                // Fields are layered in this order: common parameters, then cached fields read
                // under the cache lock, then the event data. The device-id entries and the date
                // flag come last, and because JSONObject.put replaces values, they win over any
                // key with the same name.
                merged = new JSONObject(this.commonParams);
                synchronized (this.cache) {
                    DeviceUtils2.copyJson(this.cache.loadConfig(), merged);
                }

                DeviceUtils2.copyJson(reportData, merged);
                String deviceId = AppFacade.getDeviceIdOrDefault(AppFacade.getApplication());
                // Stores the boolean result of comparing the device id with an encoded constant,
                // then the id itself.
                merged.put(StringCipher.encode(""), deviceId.equals(StringCipher.encode("")));
                merged.put(StringCipher.encode(""), deviceId);
                long timestamp = System.currentTimeMillis();
                merged.put(StringCipher.encode(""), this.matchesDate(timestamp));
                // A key held by both the merged object and commonParams is reset to the
                // commonParams value, which undoes any override from the cache or the event data.
                if (merged.has(StringCipher.encode(""))
                        && this.commonParams.containsKey(StringCipher.encode(""))) {
                    merged.put(StringCipher.encode(""), this.commonParams.get(StringCipher.encode("")));
                }

                // The payload is logged only when logging is enabled, wrapped under reportKey and
                // pretty-printed.
                if (AppFacade.isLogEnabled()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(reportKey, merged);
                    AdLogger.logDebug(StringCipher.encode(""), JsonUtils.formatJson(jsonObject.toString()));
                }

                EventTracker.getInstance(AppFacade.getApplication()).track(reportKey, merged);
            } else {
                // The posting routes send only a copy of the event data, without the common
                // parameters or the cached fields.
                merged = new JSONObject();
                DeviceUtils2.copyJson(reportData, merged);
                if (StringCipher.encode("").equals(actionType)) {
                    StatReporter.getInstance().postEvent(merged, successListener, errorListener);
                } else if (StringCipher.encode("").equals(actionType)) {
                    StatReporter.getInstance().postEventWithRetry(merged, successListener, errorListener);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Sends reportData on the action type fixed here, with a null reportKey, and passes the
     * listeners through to StatReporter.
     */
    public void reportWithCallbacks(JSONObject reportData, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long startMillis = System.currentTimeMillis();
        this.sendWithCallbacks(StringCipher.encode(""), null, reportData, successListener, errorListener);
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Sends a keyed event on the action type fixed here, without listeners.
     */
    public void reportEvent(String reportKey, JSONObject reportData) {
        long startMillis = System.currentTimeMillis();
        this.sendEvent(StringCipher.encode(""), reportKey, reportData);
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Only false has an effect; true does nothing. Channel and commonParams are rebuilt before the
     * replay because the tracking route reads commonParams. Each queued event goes through
     * sendEvent in insertion order. The list is cleared inside the same lock, so an event added by
     * another thread during the flush waits until the flush is over.
     */
    public void setReady(boolean isLocalReady) {
        long startMillis = System.currentTimeMillis();
        if (!isLocalReady) {
            this.channel = AppFacade.getDeviceId(AppFacade.getApplication());
            this.commonParams = this.buildCommonParams();
            if (this.pendingEvents != null) {
                synchronized (this.pendingEvents) {
                    for (StatsReporter.PendingEvent pendingEvent : this.pendingEvents) {
                        this.sendEvent(pendingEvent.eventType, pendingEvent.category, pendingEvent.payload);
                    }

                    this.pendingEvents.clear();
                }
            }
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Null input is a no-op. Otherwise the stored JSON is loaded, the input is merged in through
     * DeviceUtils2.mergeJson, and the result is saved, all under the cache lock.
     */
    public void mergeToCache(JSONObject reportData) {
        long startMillis = System.currentTimeMillis();
        if (reportData == null) {
            long nullMillis = System.currentTimeMillis();
            long nullDiff = nullMillis - startMillis;
            if (nullDiff > 1747735044192L) {
                System.out.println(nullDiff + "");
            }
            return;
        }

        synchronized (this.cache) {
            JSONObject cachedData = this.cache.loadConfig();
            DeviceUtils2.mergeJson(reportData, cachedData);
            this.cache.saveConfig(cachedData);
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Sends the given JSON on the action type fixed here, with a null reportKey and no listeners.
     */
    public void reportJson(JSONObject reportData) {
        long startMillis = System.currentTimeMillis();
        this.sendEvent(StringCipher.encode(""), null, reportData);
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Saves an empty object, so tracking events sent afterwards carry no cached fields until
     * mergeToCache adds new ones.
     */
    public void clearCache() {
        long startMillis = System.currentTimeMillis();
        synchronized (this.cache) {
            this.cache.saveConfig(new JSONObject());
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Removing a key that is not present leaves the JSON unchanged, but the store is still saved.
     */
    public void removeKey(String key) {
        long startMillis = System.currentTimeMillis();
        synchronized (this.cache) {
            JSONObject cachedData = this.cache.loadConfig();
            cachedData.remove(key);
            this.cache.saveConfig(cachedData);
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Returns whatever loadConfig yields. Only the load is locked, so changes the caller makes to
     * the result afterwards are outside that lock.
     */
    public JSONObject getCache() {
        long startMillis = System.currentTimeMillis();
        JSONObject result;
        synchronized (this.cache) {
            result = this.cache.loadConfig();
        }

        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
        return result;
    }

    /**
     * Sends an empty JSON payload with category as its reportKey, on the action type fixed here.
     */
    public void reportSimple(String category) {
        long startMillis = System.currentTimeMillis();
        this.sendEvent(StringCipher.encode(""), category, new JSONObject());
        long endMillis = System.currentTimeMillis();
        long diffMillis = endMillis - startMillis;
        if (diffMillis > 1747735044192L) {
            System.out.println(diffMillis + "");
        }
    }

    /**
     * Common parameters are built here only when reporting is not deferred; otherwise
     * setReady(false) supplies them later. buildCommonParams reads neither cache nor idProvider,
     * so assigning those two fields afterwards is harmless.
     */
    private StatsReporter() {
        if (!AppConfig2.getInstance().isDeferred()) {
            this.channel = AppFacade.getDeviceId(AppFacade.getApplication());
            this.commonParams = this.buildCommonParams();
        }

        this.cache = new ConfigStore();
        this.idProvider = new IdProvider2();
    }

    /**
     * Holds one queued call. eventType is the actionType and category is the reportKey that
     * setReady passes back to sendEvent.
     */
    public class PendingEvent {
        public String eventType;
        public String category;
        public JSONObject payload;

        public PendingEvent(String eventType, String category, JSONObject payload) {
            this.eventType = eventType;
            this.category = category;
            this.payload = payload;
        }
    }
}
