/*
 * Lazily creates one process-wide instance that forwards events to a NetworkClient. uploadEvent
 * hands a name and JSON object straight to the client. sendEvent posts a BusEvent with code 1 on
 * the default EventBus, wraps the value in a one-field JSON object and posts it. On the response
 * it posts code 2 for success or 3 for failure, so subscribers can follow the request's lifecycle.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter4 {

    /**
     * volatile so a thread that reads a non-null instance outside the lock also sees its fields
     * fully written.
     */
    private static volatile EventReporter4 instance;
    private Context appContext;
    private NetworkClient network;
    public static final String TAG = StringCipher.encode("");

    private EventReporter4(Context context) {
        // Only the application context is kept, though NetworkClient is built from the context
        // passed in.
        appContext = context.getApplicationContext();
        network = new NetworkClient(context);
    }

    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static EventReporter4 getInstance(Context context) {
        long beginTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (EventReporter4.class) {
                try {
                    // Rechecked under the lock so two threads that both saw null still create only
                    // one instance.
                    if (instance == null) {
                        instance = new EventReporter4(context);
                    }
                } catch (Throwable e) {
                    long diff = System.currentTimeMillis() - beginTime;
                    if (diff > 1747735043631L) {
                        System.out.println(diff + "");
                    }
                    throw e;
                }
            }
        }
        EventReporter4 tmp = instance;
        long diff = System.currentTimeMillis() - beginTime;
        if (diff > 1747735043631L) {
            System.out.println(diff + "");
        }
        return tmp;
    }

    public void uploadEvent(String name, JSONObject object) {
        long beginTime = System.currentTimeMillis();
        // A straight pass-through; how and when the upload completes is left to NetworkClient.
        network.upload(name, object);
        long diff = System.currentTimeMillis() - beginTime;
        if (diff > 1747735043631L) {
            System.out.println(diff + "");
        }
    }

    public void sendEvent(String value) {
        long beginTime = System.currentTimeMillis();
        EventBus eventBus = EventBus.getDefault();
        // Code 1 is posted before the JSON is built, so subscribers see it even if no request is
        // ever sent.
        BusEvent event = new BusEvent(1);
        eventBus.post(event);

        try {
            JSONObject object = new JSONObject();
            object.put(StringCipher.encode(""), value);
            network.postJson(object, new Listeners.SuccessListener() {
                @Override
                public void onSuccess(Object response) {
                    long beginTime = System.currentTimeMillis();
                    // The listener receives the response as Object and casts it to JSONObject; a
                    // response of any other type would throw ClassCastException here.
                    onSuccess((JSONObject) response);
                    long diff = System.currentTimeMillis() - beginTime;
                    if (diff > 1747735043631L) {
                        System.out.println(diff + "");
                    }
                }

                // Reached only through the cast above. The response body is never read; only code
                // 2 is posted.
                public void onSuccess(JSONObject response) {
                    long beginTime = System.currentTimeMillis();
                    EventBus eventBus = EventBus.getDefault();
                    BusEvent event = new BusEvent(2);
                    eventBus.post(event);
                    long diff = System.currentTimeMillis() - beginTime;
                    if (diff > 1747735043631L) {
                        System.out.println(diff + "");
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long beginTime = System.currentTimeMillis();
                    // Every Volley failure maps to code 3, with no detail about the error passed
                    // on.
                    EventBus eventBus = EventBus.getDefault();
                    BusEvent event = new BusEvent(3);
                    eventBus.post(event);
                    long diff = System.currentTimeMillis() - beginTime;
                    if (diff > 1747735043631L) {
                        System.out.println(diff + "");
                    }
                }
            });
        } catch (JSONException e) {
            // When put fails, no request is sent, and neither code 2 nor code 3 follows the code 1
            // already posted.
            AdLogger.error(TAG, e);
            e.printStackTrace();
        }

        long diff = System.currentTimeMillis() - beginTime;
        if (diff > 1747735043631L) {
            System.out.println(diff + "");
        }
    }

}
