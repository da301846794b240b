/*
 * Collects the parameters of one tracking event into a flat JSON object and queues it for
 * reporting through EventReporter3. The values come from four places in order: an optional source
 * config, application-wide values from AppFacade, the numbers passed in by the caller, and fields
 * copied from the ad config and stop-reason objects, including three optional nested objects. Each
 * copied field falls back to a fixed default when it is absent, and a failure partway through
 * still reports whatever was already collected.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 埋点参数构建
 */
public class EventReporter6 {
    /**
     * type, the three durations and failInfo are written as given. Either JSON argument may be
     * null, and then its whole block of fields is left out of the event.
     */
    public static void buildReport(JSONObject adconfig, JSONObject stopReasonInfo, int type, String loader, long vendorShowTime, long vendorCostTime, long downloadCostTime, String failInfo) {
        long time  = System.currentTimeMillis();
        String event = StringDecoder.decode("");
        JSONObject mapJson = new JSONObject();
        try {

            // The config lookup is optional, and with no config only its key is missing from the
            // event. Under org.json a null methodName also removes the key rather than storing it.
            MemberInfo config = AdSourceManager.getConfig(StringDecoder.decode(""));
            if (config != null) {
                mapJson.put(StringDecoder.decode(""), config.methodName);
            }

            //公共参数
            mapJson.put(StringDecoder.decode(""), AppFacade.getErrorCodeValue());
            mapJson.put(StringDecoder.decode(""), AppFacade.getDefaultString());
            mapJson.put(StringDecoder.decode(""), AppFacade.getAppKey());
            mapJson.put(StringDecoder.decode(""), type);
            mapJson.put(StringDecoder.decode(""), downloadCostTime);
            mapJson.put(StringDecoder.decode(""), (vendorCostTime));
            mapJson.put(StringDecoder.decode(""), vendorShowTime);
            // A null failInfo makes put remove the key, so a missing failure text leaves no key at
            // all instead of an empty one.
            mapJson.put(StringDecoder.decode(""), failInfo);

            //广告配置参数
            if (adconfig != null) {
                // Missing or unconvertible fields get defaults rather than errors: strings become
                // empty, and the int and double fields become -1, so missing numbers show up as -1
                // rather than 0.
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optInt(StringDecoder.decode(""), -1));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), adconfig.optDouble(StringDecoder.decode(""), -1D));
            }
            if (stopReasonInfo != null) {
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), -1));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                // This int is stored as a string: a value of 7 becomes "7" and a missing one
                // becomes "0".
                mapJson.put(StringDecoder.decode(""), "" + stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                // The first double defaults to 0 while the next two default to -1, so a missing
                // value is recorded differently across these three keys.
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optDouble(StringDecoder.decode(""), 0D));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optDouble(StringDecoder.decode(""), -1D));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optDouble(StringDecoder.decode(""), -1D));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optLong(StringDecoder.decode(""), 0L));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optLong(StringDecoder.decode(""), 0L));
                //Boolean=====> 1：是，0：否
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0) > 0);
                //Boolean=====> 1：是，0：否
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0) > 0);
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optInt(StringDecoder.decode(""), 0));
                mapJson.put(StringDecoder.decode(""), stopReasonInfo.optString(StringDecoder.decode(""), ""));

                //嵌套的子对象参数
                JSONObject subInfo = stopReasonInfo.optJSONObject(StringDecoder.decode(""));
                // optJSONObject returns null when the key is missing or is not an object, so each
                // nested block is skipped on its own; a missing sub-object does not stop the extra
                // or detail blocks.
                if (subInfo != null) {
                    mapJson.put(StringDecoder.decode(""), subInfo.optString(StringDecoder.decode(""), ""));
                    mapJson.put(StringDecoder.decode(""), subInfo.optString(StringDecoder.decode(""), ""));
                    // This key gets a decoded value chosen by comparing one sub-object field with
                    // a fixed decoded value, rather than the field's own text.
                    mapJson.put(StringDecoder.decode(""), StringDecoder.decode(StringDecoder.decode("").equals(subInfo.optString(StringDecoder.decode(""), "")) ? "" : ""));
                    mapJson.put(StringDecoder.decode(""), subInfo.optString(StringDecoder.decode(""), ""));
                    mapJson.put(StringDecoder.decode(""), subInfo.optInt(StringDecoder.decode(""), 0));
                }
                JSONObject extraInfo = stopReasonInfo.optJSONObject(StringDecoder.decode(""));
                if (extraInfo != null) {
                    mapJson.put(StringDecoder.decode(""), extraInfo.optString(StringDecoder.decode(""), ""));
                    mapJson.put(StringDecoder.decode(""), extraInfo.optString(StringDecoder.decode(""), ""));
                }
                JSONObject detailInfo = stopReasonInfo.optJSONObject(StringDecoder.decode(""));
                if (detailInfo != null) {
                    mapJson.put(StringDecoder.decode(""), detailInfo.optString(StringDecoder.decode(""), ""));
                    mapJson.put(StringDecoder.decode(""), detailInfo.optString(StringDecoder.decode(""), ""));
                }
            }
        } catch (Exception exception) {
            //出错时仍上报已收集的参数
        }

        // This point is reached both after a full build and after the catch, so a partly filled
        // mapJson is handled the same way; the JSON is serialized for the debug log only when
        // AppFacade reports logging enabled.
        if (AppFacade.isLogEnabled())
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + event + " " + mapJson.toString());
        // The event name and the built object go to the shared EventReporter3 instance, which does
        // the queueing and sending, and this method returns nothing about whether that succeeds.
        EventReporter3.getInstance().enqueueRecord(event, mapJson);
        long time2  = System.currentTimeMillis()- time;
        if (time2 > 1747735043832L){
            System.out.println(time2 +"");
        }
    }
}
