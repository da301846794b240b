package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of the ad waterfall: a loader's load start, a record with a result code, an empty config fetch.
 * The events go out through EventReporter3 (session-tagged JSON to StatsReporter).
 */
public final class AdStatReporter {

    /** Log tag of the crowd (product id -> ad position) config. */
    public static final String KEY_CROWD_ID = StringCipher.encode("");

    private static final AdStatReporter INSTANCE = new AdStatReporter();

    private AdStatReporter() {
    }

    public static AdStatReporter getInstance() {
        return INSTANCE;
    }

    /** A loader of a waterfall node starts loading. */
    public void reportLoad(boolean bidding, String sourceType, String positionId, String sourceId, String loaderSourceId,
                           String sessionId, int adType, int slotType, boolean cached, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringCipher.encode(""), bidding);
            json.put(StringCipher.encode(""), sourceType);
            json.put(StringCipher.encode(""), positionId);
            json.put(StringCipher.encode(""), sourceId);
            json.put(StringCipher.encode(""), loaderSourceId);
            json.put(StringCipher.encode(""), sessionId);
            json.put(StringCipher.encode(""), adType);
            json.put(StringCipher.encode(""), slotType);
            json.put(StringCipher.encode(""), cached);
            json.put(StringCipher.encode(""), time);
        } catch (JSONException ignored) {
        }
        EventReporter3.sendJson(StringCipher.encode(""), json);
    }

    /** A record with a result code and message. */
    public static void report(ProfileRecord record, int code, String message) {
        EventReporter3.reportWithTag(record, code, message);
    }

    /** A fetch that came back empty or failed (the record holds its timing). */
    public static void reportEmpty(ProfileRecord record) {
        EventReporter3.reportRich(record);
    }
}
