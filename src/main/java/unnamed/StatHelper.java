/*
 * Static helpers for the Stat statistics pipeline. createStat builds a Stat stamped with the
 * current session id and TimeChecker time. buildUploadPayload turns a list of such Stats into one
 * JSON object holding an array of items, each carrying its age measured against a single time
 * read. The Handler helpers start a new named HandlerThread on every call and return a Handler
 * bound to its Looper. parseStringArray reads one string field from each object in a response
 * array.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatHelper {

    @NonNull
    public static Handler createHandler(@NonNull String name){
        long startTime = System.currentTimeMillis();
        // Delegates with no Handler.Callback; each call still starts its own thread.
        Handler result = createHandlerWithCallback(name, null);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
        return result;
    }

    @Nullable
    public static JSONObject buildUploadPayload(List<Stat> searches,long currentTime) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Read once before the loop so that every item's age uses the same reference time; an
            // item cached at 1000 with an eventTime of 4000 gets 3000.
            long eventTime = TimeChecker.getTime();
            // The current session id goes into each item's content next to the Stat's stored
            // sessionId, so both the upload-time and the capture-time session are sent.
            String sessionId = ConfigUtil.getSessionId();
            for (Stat cacheItem : searches) {
                JSONObject item = new JSONObject();
                item.put(StringCipher.encode(""), cacheItem.eventName);
                item.put(StringCipher.encode(""), cacheItem.sessionId);
                JSONObject contentObject;
                // Null or empty content starts a new object; non-empty content must be valid JSON,
                // or the JSONException ends the whole loop.
                if (TextUtils.isEmpty(cacheItem.content)) {
                    contentObject = new JSONObject();
                } else {
                    contentObject = new JSONObject(cacheItem.content);
                }
                // add sessionId to content
                contentObject.put(StringCipher.encode(""), sessionId);
                contentObject.put(StringCipher.encode(""), currentTime);
                contentObject.put(StringCipher.encode(""), cacheItem.sessionId);
                item.put(StringCipher.encode(""), contentObject);
                item.put(StringCipher.encode(""), eventTime - cacheItem.statCacheTime);

                jsonArray.put(item);
            }
            jsonObject.put(StringCipher.encode(""), jsonArray);
        } catch (JSONException e) {
            log(StringCipher.encode("") + e);
        }
        if (jsonObject.has(StringCipher.encode(""))) {
            JSONObject result = jsonObject;
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735046664L) {
                System.out.println(cost + "");
            }
            return result;
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
        return null;
    }

    public static void log(String tag){
        long startTime = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
    }

    @NonNull
    public static Stat createStat(String eventName, JSONObject content){
        long startTime = System.currentTimeMillis();
        Stat statCacheItem = new Stat();
        statCacheItem.sessionId = ConfigUtil.getSessionId();
        statCacheItem.eventName = eventName;
        // Null content is stored as an empty string, which buildUploadPayload later turns into an
        // empty object.
        statCacheItem.content = content == null ? "" : content.toString();
        statCacheItem.statCacheTime = TimeChecker.getTime();
        // Both upload flags start out false, and nothing in this class changes them.
        statCacheItem.uploadEnable = false;
        statCacheItem.uploadSuccess = false;
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
        return statCacheItem;
    }

    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String name, @Nullable Handler.Callback callback){
        long startTime = System.currentTimeMillis();
        HandlerThread handlerThread = new HandlerThread(name);
        // The thread is started before getLooper, which waits until the thread's Looper is ready.
        // The thread is not quit here, so stopping it through the Looper is left to the caller.
        handlerThread.start();
        Handler result = new Handler(handlerThread.getLooper(), callback);
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
        return result;
    }

    @Nullable
    public static  List<String> parseStringArray(JSONObject response){
        long startTime = System.currentTimeMillis();
        if(response == null){
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735046664L) {
                System.out.println(cost + "");
            }
            return null;
        }
        JSONArray array = response.optJSONArray(StringCipher.encode(""));
        // A missing key, a non-array value and an empty array all return null rather than an empty
        // list.
        if(array == null || array.length() == 0){
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1747735046664L) {
                System.out.println(cost + "");
            }
            return null;
        }
        List<String> segments = new ArrayList<>(array.length());
        for(int i = 0; i < array.length(); i++){
            // Each element must be a JSON object. optString reads the field and gives an empty
            // string when it is absent.
            JSONObject jsonObject = array.optJSONObject(i);
            segments.add(jsonObject.optString(StringCipher.encode("")));
        }
        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1747735046664L) {
            System.out.println(cost + "");
        }
        return segments;
    }
}
