/*
 * Gathers the app's statistics and ad reports behind one process-wide singleton. Most report
 * methods build a JSONObject under fixed keys and pass it to dispatchEvent. dispatchEvent either
 * keeps the event in an in-memory list or posts it through StatSender in the background, depending
 * on AdConfig2.isDirectReport(). flushPending later replays that list and flushes
 * StatCacheManager. Ad lifecycle methods instead forward their arguments unchanged to
 * EventReporter, and a few methods also send the same payload to EventDispatcher or
 * AdConfig2.report. A static source string set by setPendingSource is attached to the next
 * reportWithReferrer call and then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报入口
 */
public class ReportManager {

    /**
     * Created lazily by getInstance; once set, it is reused for the life of the process.
     */
    private static ReportManager instance;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context appContext;

    /**
     * Sender used by dispatchEvent for background posting and by trackClickUrl for URL requests;
     * built once in the constructor.
     */
    private StatSender eventQueue;
    /**
     * Holds events back while AdConfig2 reports direct mode; null until the first addPendingEvent
     * and emptied by flushPending.
     */
    private List<PendingEvent> pendingEvents;
    /**
     * Source value consumed by the next reportWithReferrer call; volatile, so a value set on one
     * thread is visible to the thread that reads and clears it.
     */
    private static volatile String pendingSource;

    /**
     * Private, so instances come only from getInstance.
     */
    private ReportManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventQueue = new StatSender(appContext);
    }

    /**
     * Returns jsonStr with a nested object, found or created under a fixed key, that holds key and
     * value under fixed keys. An existing nested object is updated in place rather than replaced.
     * Any failure, such as jsonStr being null or not a JSON object, is caught and the input string
     * is returned unchanged.
     */
    public static String addFieldsToJson(String jsonStr, String key, String value) {
        long startTime = System.currentTimeMillis();
        String result;
        try {
            JSONObject json = new JSONObject(jsonStr);

            // 获取嵌套对象（如果不存在则创建）
            JSONObject nested = json.optJSONObject(StringCipher.encode(""));
            // optJSONObject returns null both when the key is missing and when it maps to a
            // non-object value, so in either case a fresh object is stored there.
            if (nested == null) {
                nested = new JSONObject();
                json.put(StringCipher.encode(""), nested);
            }

            // 添加字段
            nested.put(StringCipher.encode(""), key);
            nested.put(StringCipher.encode(""), value);

            // Serialised only after both puts succeed, so a partly updated result is never
            // returned.
            result = json.toString();

        } catch (Exception e) {
            e.printStackTrace();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return jsonStr; // 返回原 JSON 字符串
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Compares only the DAY_OF_YEAR fields of the timestamp and the current time, both in the
     * default time zone; the year is not compared. For example, a timestamp from 23:59 yesterday
     * gives a different day number and returns false, even though it is one minute old.
     */
    private boolean isSameDay(long timestamp) {
        long startTime = System.currentTimeMillis();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        int sessionDay = then.get(Calendar.DAY_OF_YEAR);
        int today = now.get(Calendar.DAY_OF_YEAR);
        boolean sameDay = sessionDay == today;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
        return sameDay;
    }

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each constructing one.
     * The context is used only on the first call; later callers get the existing instance whatever
     * context they pass.
     */
    public static ReportManager getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        ReportManager result = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Stores the value for reportWithReferrer; a second call before that report overwrites it, and
     * null or empty means no source is added.
     */
    public static void setPendingSource(String source) {
        long startTime = System.currentTimeMillis();
        pendingSource = source;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Pairs an event name with its payload until flushPending replays it. The payload may be null
     * and is kept by reference, so later changes to that JSONObject show up when it is sent.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject eventData;

        public PendingEvent(String name, JSONObject data) {
            this.eventName = name;
            this.eventData = data;
        }
    }

    /**
     * Maps a network name to the enum by checking three fixed names in order. Any other value,
     * including null, gives ADN.other, because equals is called on the fixed string.
     */
    private UROIAdEnum.ADN parseAdn(String adnName) {
        long startTime = System.currentTimeMillis();
        if (StringCipher.encode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return adn;
        } else if (StringCipher.encode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.gdt;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return adn;
        } else if (StringCipher.encode("").equals(adnName)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.baidu;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return adn;
        } else {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.other;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return adn;
        }
    }

    /**
     * Creates the list on first use, then appends. Duplicates are kept, so the same event queued
     * twice is sent twice on flush.
     */
    private void addPendingEvent(String eventName, JSONObject eventData) {
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, eventData));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Wraps eventName under a fixed key and dispatches it under a fixed event name; if put throws,
     * nothing is dispatched.
     */
    public void reportEvent(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), eventName);
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Passes every argument unchanged to EventReporter.requestConfig; no JSON is built here and
     * dispatchEvent is not involved.
     */
    public void reportAdShow(int type, String placementId, String chainId, String sourceId, String extra) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .requestConfig(type, placementId, chainId, sourceId, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Unlike most builders here, the dispatch sits outside the try, so if a put fails the event is
     * still sent with whatever fields were added before it.
     */
    public void reportPair(String firstValue, String secondValue )
    {
        long startTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put(StringCipher.encode(""), firstValue);
            data.put(StringCipher.encode(""), secondValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dispatchEvent(StringCipher.encode(""), data);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards unchanged to EventReporter.reportExposure; extra may be null.
     */
    public void reportAdClick(AdEvent2 event, String placementId, String chainId, int waterfallRank, @Nullable Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .reportExposure(event, placementId, chainId, waterfallRank, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a record with type, the event's value, placement and chain ids and the current city,
     * then adds value only when positive and copies extra last. Because extra entries are put
     * after the fixed keys, an extra entry with the same key overwrites the fixed field.
     */
    public void reportAdRecord(int type, AdEvent2 event, String placementId, String chainId, long value, Map<String, Object> extra )
    {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), type);
            data.put(StringCipher.encode(""), event.getValue());
            data.put(StringCipher.encode(""), placementId);
            data.put(StringCipher.encode(""), chainId);
            UserInfo userInfo = ServiceLocator.get(UserDataApi.class).getUserInfo();
            // getUserInfo may return null, and city is then null. org.json's put with a null value
            // removes the key rather than storing null, so the record then has no city field.
            String city = userInfo != null ? userInfo.getCurrentCity() : null;
            data.put(StringCipher.encode(""), city);

            // Zero or negative values are left out entirely; for example, value 0 produces no
            // field and value 15 adds 15.
            if (value > 0) {
                data.put(StringCipher.encode(""), value);
            }

            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }

            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns without reporting when accountId is null or empty; accountType and trackId are
     * optional and added only when non-empty.
     */
    public void reportAccount(String trackId, String accountId, String accountType) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(accountId)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), accountId);
            if (!TextUtils.isEmpty(accountType)) {
                data.put(StringCipher.encode(""), accountType);
            }
            if (!TextUtils.isEmpty(trackId)) {
                data.put(StringCipher.encode(""), trackId);
            }
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends page name and duration under fixed keys; duration is stored as given, with no range
     * check.
     */
    public void reportDuration(String pageName, long duration) {
        long startTime = System.currentTimeMillis();

        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), pageName);
            data.put(StringCipher.encode(""), duration);
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards unchanged to EventReporter.reportFill; extra may be null.
     */
    public void reportAdExtended(
            AdEvent2 event,
            String placementId,
            String chainId,
            int waterfallRank,
            @Nullable Map<String, Object> extra,
            Map<String, Object> map
    ) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .reportFill(event, placementId, chainId, waterfallRank, extra, map);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Dispatches a fixed event name with a null payload; dispatchEvent passes the null along to
     * either the buffer or the sender.
     */
    public void reportNullEvent() {
        long startTime = System.currentTimeMillis();
        dispatchEvent(StringCipher.encode(""), null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * When skipDispatch is true, nothing happens. Otherwise each buffered event goes back through
     * dispatchEvent in insertion order, the list is cleared, and StatCacheManager is flushed.
     */
    public void flushPending(boolean skipDispatch) {
        long startTime = System.currentTimeMillis();
        if (!skipDispatch) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Re-dispatching runs the config check again, so an event reaches StatSender
                    // only if direct mode is now off.
                    dispatchEvent(event.eventName, event.eventData);
                }
                pendingEvents.clear();
            }
            // Runs even when there were no buffered events, so the cache flush happens on every
            // call that is not skipped.
            StatCacheManager.getInstance(appContext).flush();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Adds extra only when non-empty. The same JSONObject instance, not a copy, then goes to both
     * dispatchEvent and EventDispatcher under fixed event names.
     */
    public void reportWithExtra(String name, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), name);
            if (!TextUtils.isEmpty(extra)) {
                data.put(StringCipher.encode(""), extra);
            }
            dispatchEvent(StringCipher.encode(""), data);
            EventDispatcher.getInstance().dispatch(appContext, StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same shape as reportEvent: one field with eventName under a fixed key, dispatched under a
     * fixed name.
     */
    public void reportSimple(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject data = new JSONObject();
            data.put(StringCipher.encode(""), eventName);
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards unchanged to EventReporter.reportLoad; extra may be null.
     */
    public void reportAdShowExt(AdEvent2 event, String placementId, String chainId, int waterfallRank, @Nullable Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .reportLoad(event, placementId, chainId, waterfallRank, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Unlike the other builders, eventName is used directly as the dispatched event name, and a
     * null map dispatches a null payload. Exceptions from converting the map are caught, so
     * nothing is sent when conversion fails.
     */
    public void reportMap(String eventName, Map<?, ?> params) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject json = params == null ? null : new JSONObject(params);
            dispatchEvent(eventName, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Puts type, placement and event name under fixed keys, adds extra only when non-empty, and
     * dispatches under a fixed name.
     */
    public void reportTypedEvent(int type, String placementId, String eventName, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringCipher.encode(""), type);
            json.put(StringCipher.encode(""), placementId);
            json.put(StringCipher.encode(""), eventName);
            if (!TextUtils.isEmpty(extra)) {
                json.put(StringCipher.encode(""), extra);
            }
            dispatchEvent(StringCipher.encode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a new session object and hands it to StatCacheManager; nothing goes through
     * dispatchEvent.
     */
    public void uploadSession() {
        long startTime = System.currentTimeMillis();
        StatCacheManager.getInstance(appContext).cacheSession(new SessionFactory().newSession());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    public void trackEmpty() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Central routing point for the JSON reports. When AdConfig2.isDirectReport() is true, the
     * event is only stored in pendingEvents; otherwise StatSender posts it in the background.
     * ServiceLocator must have an AdConfig2 available before any report is made, since config is
     * used without a null check.
     */
    public void dispatchEvent(String eventName, JSONObject data) {
        long startTime = System.currentTimeMillis();
        AdConfig2 config = ServiceLocator.get(AdConfig2.class);
        if (config.isDirectReport()) {
            addPendingEvent(eventName, data);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        eventQueue.postStatInBackground(eventName, data);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Adds pendingSource only when non-empty and then clears it, so the source rides on one
     * report. For example, setPendingSource("x") followed by two calls sends the source only with
     * the first. The payload then goes to both dispatchEvent and EventDispatcher.
     */
    public void reportWithReferrer(String name) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject();
            json.put(StringCipher.encode(""), name);
            if (!TextUtils.isEmpty(pendingSource)) {
                json.put(StringCipher.encode(""), pendingSource);
                pendingSource = null;
            }
            dispatchEvent(StringCipher.encode(""), json);
            EventDispatcher.getInstance().dispatch(appContext, StringCipher.encode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Drops the request, with a warning, when url is empty, timestamp is zero or negative, or
     * isSameDay finds the timestamp on a different day number than today.
     */
    public void trackClickUrl(String url, long timestamp) {
        long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(url) || timestamp <= 0) {
            AdLogger.warn(null, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (!isSameDay(timestamp)) {
            AdLogger.warn(null, StringCipher.encode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735046662L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // buildUpon keeps the existing query and appends two parameters: a fixed pair and the
        // current time in milliseconds, so repeated calls yield distinct URLs.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(StringCipher.encode(""), StringCipher.encode(""));
        builder.appendQueryParameter(StringCipher.encode(""), String.valueOf(System.currentTimeMillis()));

        String finalUrl = builder.build().toString();
        AdLogger.info(null, StringCipher.encode("") + finalUrl);
        // The URL that is logged and the URL that is requested are the same string.
        eventQueue.requestAndApply(finalUrl);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Adds name to the caller's object in place, so the caller sees the extra key afterwards; a
     * null object is replaced with a new one.
     */
    public void reportWithData(String name, JSONObject data) {
        long startTime = System.currentTimeMillis();
        try {
            if (data == null) {
                data = new JSONObject();
            }
            data.put(StringCipher.encode(""), name);
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds two fixed fields and sends them through AdConfig2.report directly, bypassing
     * dispatchEvent and its buffering. Put failures are caught and the report is still sent.
     */
    public void reportAppLaunch() {
        long startTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        try {
            data.put(StringCipher.encode(""), StringCipher.encode(""));
            data.put(StringCipher.encode(""), StringCipher.encode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AdConfig2.class).report(StringCipher.encode(""), data);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards unchanged to EventReporter.reportSkip; extraParams1 may be null.
     */
    public void reportAdFull(
            AdEvent2 event,
            String basicId,
            String strategyId,
            int strategyType,
            @Nullable Map<String, Object> extraParams1,
            Map<String, Object> extraParams2
    ) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .reportSkip(event, basicId, strategyId, strategyType, extraParams1, extraParams2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same behaviour as reportWithData: mutates or creates the object, adds eventName under a
     * fixed key and dispatches under a fixed name.
     */
    public void reportJson(String eventName, JSONObject data )
    {
        long startTime = System.currentTimeMillis();
        try {
            if (data == null)
            {
                data = new JSONObject();
            }
            data.put(StringCipher.encode(""), eventName );
            dispatchEvent(StringCipher.encode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Forwards unchanged to EventReporter.reportError; extra may be null.
     */
    public void reportAdPlay(String placementId, String chainId, String adChainId, int chainType, @Nullable Map<String, Object> extra) {
        long startTime = System.currentTimeMillis();
        EventReporter.getInstance(appContext)
                .reportError(placementId, chainId, adChainId, chainType, extra);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735046662L) {
            System.out.println(elapsed + "");
        }
    }
}
