/*
 * Collects device and app identifiers from the AdChannelType service, the Android Build fields and
 * helper classes, and packs them into org.json objects for requests. buildPayload puts the object
 * from buildDeviceJson into a caller's JSON and then wraps that in one more object via
 * wrapInObject; wrapArray and optNestedObject wrap or unwrap a value under a key from
 * StringDecoder. Identifiers are encrypted through encryptWithCache, which keeps two process-wide
 * ConcurrentHashMap caches, one per cipher, shared by all threads. The environment getters pick a
 * branch by the service's environment code, and every method times itself and prints the elapsed
 * milliseconds only past a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Maps plain text to its CodeUtil.encrypt result and is read and written only by
     * encryptWithCache with useConvert false. Entries are never removed, so the map gains one
     * entry per distinct non-empty input for the life of the process.
     */
    private static final Map<String, String> plainCache = new ConcurrentHashMap<>();
    /**
     * Same shape as plainCache but holds Convert.encrypt results for useConvert true; keeping them
     * apart lets one input have two cached ciphertexts without one overwriting the other.
     */
    private static final Map<String, String> convertCache = new ConcurrentHashMap<>();

    /**
     * Prefers the id the service reports and falls back to DeviceInfo2.getUniqueId only when that
     * is null or empty; buildDeviceJson repeats this fallback when the service does not ask for
     * its default id.
     */
    public static String getDeviceId(Context context) {
        long start = System.currentTimeMillis();
        String deviceId = ServiceLocator.getService(AdChannelType.class).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfo2.getUniqueId(context);
        }
        long end = System.currentTimeMillis();
        // Elapsed time is printed only when it exceeds this fixed threshold; the same check closes
        // every method in the class and never changes the return value.
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return deviceId;
    }

    /**
     * Looks the service up once, then branches on its environment code: 0, 2, 3, or anything else.
     * Each branch returns its own StringDecoder.encode result, so supporting another environment
     * means adding a branch before the final else.
     */
    public static String getUniqueId() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        // getEnvironment is called again for each comparison, so an environment of 3 costs three
        // calls and any other value four.
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");

        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");

        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");

        }
    }

    /**
     * Returns an empty string for null or empty input without touching a cache; otherwise serves a
     * cached result or encrypts, using Convert when useConvert is true and CodeUtil otherwise.
     * Exceptions from either cipher propagate to the caller.
     */
    private static String encryptWithCache(String plainText, boolean useConvert) throws Exception {
        long start = System.currentTimeMillis();

        // This check also keeps null out of the maps, since ConcurrentHashMap rejects null keys.
        if (TextUtils.isEmpty(plainText)) {

            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return "";
        }
        if (useConvert) {
            // Example: a second call with "abc" finds the key stored by the first and returns that
            // ciphertext without calling Convert.encrypt again.
            if (convertCache.containsKey(plainText)) {
                String cached = convertCache.get(plainText);
                long end = System.currentTimeMillis();
                if (end - start > 1747735043436L) {
                    System.out.println((end - start) + "");
                }
                return cached;
            }
            String encrypted = Convert.encrypt(plainText);
            // Only non-empty results are stored, because ConcurrentHashMap rejects null values; an
            // empty result is recomputed on the next call instead of being kept.
            if (!TextUtils.isEmpty(encrypted)) {
                convertCache.put(plainText, encrypted);
            }
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return encrypted;
        } else {
            if (plainCache.containsKey(plainText)) {
                String cached = plainCache.get(plainText);
                long end = System.currentTimeMillis();
                if (end - start > 1747735043436L) {
                    System.out.println((end - start) + "");
                }
                return cached;
            }
            // The non-convert path uses CodeUtil and stores into plainCache, never into
            // convertCache.
            String encrypted = CodeUtil.encrypt(plainText);
            if (!TextUtils.isEmpty(encrypted)) {
                plainCache.put(plainText, encrypted);
            }
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return encrypted;
        }
    }

    /**
     * Always takes the CodeUtil path and plainCache; buildDeviceJson uses it for the device id,
     * hardware id and IMEI.
     */
    private static String encryptString(String plainText) throws Exception {
        long start = System.currentTimeMillis();
        String encrypted = encryptWithCache(plainText, false);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return encrypted;
    }

    /**
     * Same four-way environment switch as getUniqueId; the result depends only on the environment
     * code, not on any IMEI read from the device.
     */
    public static String getImei() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");

        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Same environment switch, here yielding the app id for each environment.
     */
    public static String getAppId() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Same environment switch, yielding the channel id per environment.
     */
    public static String getChannelId() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Chosen by environment code alone, independent of the serial number the service reports and
     * buildDeviceJson sends.
     */
    public static String getSerialNumber() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Server host per environment; adding an environment means editing each of these getters in
     * the same way.
     */
    public static String getServerHost() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Gateway host per environment, following the same branch order as getServerHost.
     */
    public static String getGatewayHost() {
        long start = System.currentTimeMillis();
        AdChannelType service = getDeviceService();
        if (service.getEnvironment() == 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 2) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else if (service.getEnvironment() == 3) {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        } else {
            long end = System.currentTimeMillis();
            if (end - start > 1747735043436L) {
                System.out.println((end - start) + "");
            }
            return StringDecoder.encode("");
        }
    }

    /**
     * Places the array under a single key in a new object; if put throws, the exception is
     * swallowed and an empty object is returned, never null.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long start = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.encode(""), array);
        } catch (Exception ignored) {

        }
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return jsonObject;
    }

    /**
     * Returns null for a null response, and also when the key is missing or maps to something
     * other than a JSON object, as optJSONObject does.
     */
    @Nullable
    public static JSONObject optNestedObject(JSONObject response) {
        long start = System.currentTimeMillis();
        JSONObject nested = null;
        if (response != null) {
            nested = response.optJSONObject(StringDecoder.encode(""));
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return nested;
    }

    /**
     * Concatenates the three arguments in order, adds one of two suffixes depending on whether a
     * StringDecoder marker already occurs in them, then a separator and the current time in
     * milliseconds. Null arguments are appended as the text null. Example: "d", "a", "b" gives
     * "dab" followed by suffix, separator and clock value, so calls in different milliseconds give
     * different strings.
     */
    public static String buildSignature(String deviceId, String param1, String param2) {
        long start = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(deviceId);
        sb.append(param1);
        sb.append(param2);

        // indexOf searches only the concatenated arguments, since no suffix has been added yet.
        if (sb.indexOf(StringDecoder.encode("")) == -1) {
            sb.append(StringDecoder.encode(""));
        } else {
            sb.append(StringDecoder.encode(""));
        }

        sb.append(StringDecoder.encode(""));
        // The clock is read again here, apart from the timing start, so the embedded value marks
        // when the string was finished.
        sb.append(System.currentTimeMillis());

        String signatureStr = sb.toString();
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return signatureStr;
    }

    /**
     * Mutates the caller's inner object by adding the device JSON, then returns a new object
     * holding inner under one key. inner must be non-null: only JSONException is caught, so a null
     * inner throws to the caller.
     */
    public static JSONObject buildPayload(JSONObject inner, Context context) {
        long start = System.currentTimeMillis();
        try {
            // 将 device info 包装进 inner，再统一 wrap
            inner.put(StringDecoder.encode(""), buildDeviceJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapper is built even if adding the device JSON failed, in which case the payload
        // carries inner without device fields.
        JSONObject payload = wrapInObject(inner);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return payload;
    }

    // 收集设备相关信息，返回 JSONObject，包含被加密后的 device 生成 JSON
    public static JSONObject buildDeviceJson(Context context) {
        // Returns an empty object when context is null. Otherwise fields are put in a fixed order
        // inside one try, so an exception partway, including from a null service, stops filling
        // and returns the fields already added.
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        AdChannelType service = ServiceLocator.getService(AdChannelType.class);
        AccountService accountService = ServiceLocator.getService(AccountService.class);

        if (context != null) {
            try {
                String deviceId = "";
                // When the service asks for its default id, a StringDecoder value is used and
                // neither the service id nor DeviceInfo2 is consulted.
                if (service.useDefaultDeviceId()) {
                    deviceId = StringDecoder.encode("");
                } else {
                    deviceId = service.getDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceInfo2.getUniqueId(context);
                    }
                }
                // The device id is stored twice, once per cipher and cache; if the CodeUtil call
                // throws, the Convert value is skipped as well because both share this try.
                try {
                    String encryptedDeviceId = encryptString(deviceId);
                    json.put(StringDecoder.encode(""), encryptedDeviceId);
                    String convertedDeviceId = encryptWithCache(deviceId, true);
                    json.put(StringDecoder.encode(""), convertedDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The hardware id has its own try so a failure here does not stop the remaining
                // fields.
                try {
                    String encryptedUniqueId = encryptString(DeviceIds.getHardwareId(context));
                    json.put(StringDecoder.encode(""), encryptedUniqueId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                json.put(StringDecoder.encode(""), StringDecoder.encode(""));
                json.put(StringDecoder.encode(""), service.getProductId());
                json.put(StringDecoder.encode(""), service.getChannel());
                json.put(StringDecoder.encode(""), service.getSubChannel());
                json.put(StringDecoder.encode(""), service.getSdkVersionName());
                json.put(StringDecoder.encode(""), service.getSDKVersionCode());
                // The version name is read from DeviceInfo2 with the context, while the version
                // code on the next line comes from the service.
                json.put(StringDecoder.encode(""), DeviceInfo2.getVersionName(context));
                json.put(StringDecoder.encode(""), service.getAppVersionCode());
                json.put(StringDecoder.encode(""), service.getActivityChannel());
                try {
                    // The IMEI key is added only for a non-empty IMEI, so readers of this JSON
                    // must treat it as optional; failures here are caught locally.
                    String imei = service.getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        String encryptedImei = encryptString(imei);
                        json.put(StringDecoder.encode(""), encryptedImei);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The serial key is always present: an empty string when the service has none,
                // otherwise the URL-encoded serial. An unsupported charset name makes URLEncoder
                // throw UnsupportedEncodingException, which ends the outer try and drops every
                // later field.
                String serialNumber = service.getSerialNumber();
                String encodedSerialNumber = "";
                if (!TextUtils.isEmpty(serialNumber)) {
                    encodedSerialNumber = URLEncoder.encode(serialNumber, StringDecoder.encode(""));
                }
                json.put(StringDecoder.encode(""), encodedSerialNumber);
                json.put(StringDecoder.encode(""), Build.BRAND);
                json.put(StringDecoder.encode(""), Build.MANUFACTURER);
                json.put(StringDecoder.encode(""), Build.MODEL);
                json.put(StringDecoder.encode(""), Build.VERSION.RELEASE);
                json.put(StringDecoder.encode(""), context.getPackageName());

                // OAID is optional like the IMEI and is left out when null or empty.
                String oaid = service.getOaid();
                if (!TextUtils.isEmpty(oaid)) {
                    json.put(StringDecoder.encode(""), oaid);
                }
                // The account service is the only lookup checked for null; the user id is added
                // only when both it and its user info exist.
                if (accountService != null) {
                    UserInfo server = accountService.getUserInfo();
                    if (server != null) {
                        json.put(StringDecoder.encode(""), server.getUserId());
                    }
                }
                // Extra info is put last, so any earlier failure in the outer try leaves it out.
                json.put(StringDecoder.encode(""), service.getExtraInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return json;
    }

    /**
     * Single lookup point for the environment getters; getDeviceId and buildDeviceJson call
     * ServiceLocator directly instead.
     */
    private static AdChannelType getDeviceService() {
        long start = System.currentTimeMillis();
        AdChannelType service = ServiceLocator.getService(AdChannelType.class);
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return service;
    }

    /**
     * Returns a new object holding inner under one key; inner is reassigned only after put
     * succeeds, so if put throws the original object comes back unwrapped.
     */
    public static JSONObject wrapInObject(JSONObject inner) {
        long start = System.currentTimeMillis();
        JSONObject wrapper = new JSONObject();
        try {
            wrapper.put(StringDecoder.encode(""), inner);
            inner = wrapper;
        } catch (Exception ignored) {

        }
        long end = System.currentTimeMillis();
        if (end - start > 1747735043436L) {
            System.out.println((end - start) + "");
        }
        return inner;
    }

    /**
     * Deprecated but holds 0, the same value as MODE_DEFAULT, so code moving to MODE_DEFAULT keeps
     * the same number.
     */
    @Deprecated
    public static final int MODE_LEGACY = 0;

    public static final int MODE_DEFAULT = 0;

}
