/*
 * Builds diagnostic log lines about ad positions, requests, loaders, error codes, switch state,
 * payments and the startup environment, and hands each to AdLogger at info, debug or warning
 * level. Every method that writes a line first asks AppFacade.isLogEnabled() and returns without
 * building anything when it is false, so callers can call these methods freely. Each message is
 * built in a StringBuilder from StringCipher.encode parts joined with the caller's values. The
 * only shared state is reportedKeys, which reportOnce uses so that each request id is logged once.
 * reportEnvironment, reached directly or through init, also queues two later checks on
 * TaskExecutor2.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * All members shown are static, so no instance is needed to use the class.
 */
public class AdEventLogger {

    // Request ids already logged by reportOnce
    public static HashSet<String> reportedKeys;

    /**
     * Logs one line for an ad position: the position id, then the getStgId() value from
     * AdPositionCache when a config exists for that id, then the request id followed by at most
     * one tag chosen from what the request id contains.
     */
    public static void reportPosition(String positionId, String requestId) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringCipher.encode(""));
        sb.append(positionId);
        sb.append(StringCipher.encode(""));
        // A null config is allowed. The getStgId() segment is then left out, and the rest of the
        // line is still written.
        PositionConfigBean findPositionConfig = AdPositionCache.findPositionConfig(positionId);
        if (findPositionConfig != null) {
            String encode = StringCipher.encode("");
            sb.append(encode);
            sb.append(findPositionConfig.getStgId());
        }
        // append is the same builder as sb, because StringBuilder.append returns the builder
        // itself, so the request id goes into the same line.
        StringBuilder append = sb.append(StringCipher.encode(""));
        append.append(requestId);
        // The branches are tested in order and the first match wins, so at most one suffix is
        // appended. If none match, the line ends with the request id. requestId must not be null
        // here, since contains is called on it.
        if (requestId.contains(StringCipher.encode(""))) {
            String encode2 = StringCipher.encode("");
            sb.append(encode2);
        } else if (requestId.contains(StringCipher.encode("")) || requestId.contains(StringCipher.encode("")) || requestId.contains(StringCipher.encode(""))) {
            String encode3 = StringCipher.encode("");
            sb.append(encode3);
        } else if (requestId.contains(StringCipher.encode("")) || requestId.contains(StringCipher.encode(""))) {
            String encode4 = StringCipher.encode("");
            sb.append(encode4);
        } else if (requestId.contains(StringCipher.encode(""))) {
            String encode5 = StringCipher.encode("");
            sb.append(encode5);
        }
        AdLogger.i(StringCipher.encode(""), sb.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs a request's id together with a target name, at most once per request id, while logging
     * is enabled.
     */
    public static void reportOnce(AdRequest2 adRequest2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        // reportedKeys is created on the first call that passes the log check, so it stays null
        // for as long as logging is off.
        if (reportedKeys == null) {
            reportedKeys = new HashSet<>();
        }
        // A null request is ignored and adds nothing to reportedKeys.
        if (adRequest2 != null) {
            // A duplicate id returns early. If the same request is reported twice, the second call
            // logs nothing.
            if (reportedKeys.contains(adRequest2.getRequestId())) {
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1747735044069L) {
                    System.out.println(currentTimeMillis3 + "");
                    return;
                }
                return;
            }
            // The id is recorded before the lookup and the logging that follow, so it counts as
            // reported from this point on.
            reportedKeys.add(adRequest2.getRequestId());
            // loadSource may return null. In that case the request's getFallbackKey() is written
            // in place of the target name.
            AdVersionRegistry.TargetInfo loadSource = AdVersionRegistry.loadSource(adRequest2.getRequestId());
            StringBuilder sb = new StringBuilder();
            String encode = StringCipher.encode("");
            sb.append(encode);
            sb.append(adRequest2.getRequestId());
            String encode2 = StringCipher.encode("");
            sb.append(encode2);
            if (loadSource != null) {
                sb.append(loadSource.getTargetName());
            } else {
                sb.append(adRequest2.getFallbackKey());
            }
            AdLogger.i(StringCipher.encode(""), sb.toString());
        }
        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis4 > 1747735044069L) {
            System.out.println(currentTimeMillis4 + "");
        }
    }

    /**
     * Logs the label str. When adRequestInfo is non-null, its request type and request id follow.
     * With null info, the line holds only the label and its surrounding parts.
     */
    public static void reportLoad(String str, AdRequestInfo adRequestInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        String encode = StringCipher.encode("");
        sb.append(encode);
        sb.append(str);
        String encode2 = StringCipher.encode("");
        sb.append(encode2);
        if (adRequestInfo != null) {
            String encode3 = StringCipher.encode("");
            sb.append(encode3);
            sb.append(adRequestInfo.getRequestType());
            String encode4 = StringCipher.encode("");
            sb.append(encode4);
            sb.append(adRequestInfo.getRequestId());
        }
        AdLogger.i(StringCipher.encode(""), sb.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs a numeric code with a text tied to known codes, plus the message str. z picks debug
     * level; otherwise z2 picks info; with both false, the line goes to debug.
     */
    public static void reportCode(int i, String str, boolean z, boolean z2) {
        String str2;
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        // Codes 5, 6, 7, 10, 10029 and 10030 each get their own text. Any other code gets an empty
        // suffix, so the line shows the bare number. For example, i = 42 puts the number directly
        // before the separator and str.
        if (5 == i) {
            str2 = StringCipher.encode("");
        } else {
            if (6 == i) {
                str2 = StringCipher.encode("");
            } else if (7 == i) {
                str2 = StringCipher.encode("");
            } else if (10 == i) {
                str2 = StringCipher.encode("");
            } else {
                if (10029 == i) {
                    str2 = StringCipher.encode("");
                } else {
                    if (10030 == i) {
                        str2 = StringCipher.encode("");
                    } else {
                        str2 = "";
                    }
                }
            }
        }
        // z takes precedence over z2: with z true the line is debug even when z2 is also true. All
        // three branches append the same sequence of parts (prefix, code, code text, separator,
        // str, closing part), and only the log level differs.
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringCipher.encode(""));
            sb.append(i);
            sb.append(str2);
            sb.append(StringCipher.encode(""));
            sb.append(str);
            sb.append(StringCipher.encode(""));
            AdLogger.d(StringCipher.encode(""), sb.toString());
        } else if (z2) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringCipher.encode(""));
            sb2.append(i);
            sb2.append(str2);
            sb2.append(StringCipher.encode(""));
            sb2.append(str);
            sb2.append(StringCipher.encode(""));
            AdLogger.i(StringCipher.encode(""), sb2.toString());
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringCipher.encode(""));
            sb3.append(i);
            sb3.append(str2);
            sb3.append(StringCipher.encode(""));
            sb3.append(str);
            sb3.append(StringCipher.encode(""));
            AdLogger.d(StringCipher.encode(""), sb3.toString());
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * With z true, logs the current user id from AppFacade at info. With z false, logs a fixed
     * debug line and never reads the user id.
     */
    public static void reportSwitch(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringCipher.encode(""));
            sb.append(AppFacade.getCurrentUserId());
            AdLogger.i(StringCipher.encode(""), sb.toString());
        } else {
            AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs a series of startup lines describing adConfig, the channel, the device ids and the
     * tags, then queues two later checks on TaskExecutor2.
     */
    public static void reportEnvironment(AdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        // A null adConfig writes nothing and queues no tasks.
        if (adConfig == null) {
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1747735044069L) {
                System.out.println(currentTimeMillis3 + "");
                return;
            }
            return;
        }
        // A header line goes out first, before any field of adConfig is read.
        AdLogger.i(StringCipher.encode(""), StringCipher.encode(""));
        StringBuilder sb = new StringBuilder();
        String encode = StringCipher.encode("");
        sb.append(encode);
        String str;
        // getTimeout() is compared only against 1, so every other value, including 0, takes the
        // second text.
        if (adConfig.getTimeout() == 1) {
            str = StringCipher.encode("");
        } else {
            str = StringCipher.encode("");
        }
        sb.append(str);
        String str2;
        if (adConfig.isFullScreen()) {
            str2 = StringCipher.encode("");
        } else {
            str2 = StringCipher.encode("");
        }
        sb.append(str2);
        // Only the pairing of timeout 1 with not full screen is logged at info. Any other pairing
        // goes to debug with an extra part appended; for example, timeout 1 with full screen true
        // goes to debug.
        if (adConfig.getTimeout() == 1 && !adConfig.isFullScreen()) {
            AdLogger.i(StringCipher.encode(""), sb.toString());
        } else {
            AdLogger.d(StringCipher.encode(""), sb.toString() + StringCipher.encode(""));
        }
        String channel = AppFacade.getChannelName2();
        StringBuilder sb2 = new StringBuilder();
        String encode2 = StringCipher.encode("");
        sb2.append(encode2);
        sb2.append(adConfig.getWeight());
        String encode3 = StringCipher.encode("");
        sb2.append(encode3);
        sb2.append(channel);
        // A trailing part is added unless the channel equals the reference text. equals is called
        // on the encoded text rather than on channel, so channel itself is never dereferenced
        // here.
        sb2.append(StringCipher.encode("").equals(channel) ? "" : StringCipher.encode(""));
        AdLogger.i(StringCipher.encode(""), sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        String encode4 = StringCipher.encode("");
        sb3.append(encode4);
        String str3;
        // isDismissible() chooses between two texts for a third info line.
        if (adConfig.isDismissible()) {
            str3 = StringCipher.encode("");
        } else {
            str3 = StringCipher.encode("");
        }
        sb3.append(str3);
        AdLogger.i(StringCipher.encode(""), sb3.toString());
        // The device id from getDeviceIdOrDefault is compared with the Android id from
        // DeviceInfo2. When they differ, both are logged at debug; when they are equal, only the
        // device id is logged at info. equals is called on deviceIdOrDefault, so that value must
        // be non-null.
        String deviceIdOrDefault = AppFacade.getDeviceIdOrDefault(AppFacade.getApplication());
        String androidId = DeviceInfo2.getAndroidId(AppFacade.getApplication());
        if (!deviceIdOrDefault.equals(androidId)) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(StringCipher.encode(""));
            sb4.append(deviceIdOrDefault);
            String encode5 = StringCipher.encode("");
            sb4.append(encode5);
            sb4.append(androidId);
            String encode6 = StringCipher.encode("");
            sb4.append(encode6);
            AdLogger.d(StringCipher.encode(""), sb4.toString());
        } else {
            AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + deviceIdOrDefault);
        }
        // Tags are written only when the config has a non-empty array. Each tag is followed by a
        // separator, so the joined text ends with one: tags a and b give a, separator, b,
        // separator. getConfig() is called again for each check and for the read.
        if (AppFacade.getConfig().getTags() != null && AppFacade.getConfig().getTags().length > 0) {
            StringBuilder sb5 = new StringBuilder();
            String[] tags = AppFacade.getConfig().getTags();
            for (String tag : tags) {
                sb5.append(tag);
                sb5.append(StringCipher.encode(""));
            }
            AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + sb5.toString());
        }
        // The first task is passed 5000L and the second 60000L. This task writes a debug line if
        // StandardCheckManager reports check 0 as not done. It reads that state when it runs, not
        // at this call, and it does not repeat the isLogEnabled test.
        TaskExecutor2.execute(() -> {
            long currentTimeMillis4 = System.currentTimeMillis();
            if (!StandardCheckManager.isChecked(0)) {
                AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
            }
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
            if (currentTimeMillis5 > 1747735044069L) {
                System.out.println(currentTimeMillis5 + "");
            }
        }, 5000L);
        // Writes a debug line if PreloadManager is not requesting at the time this task runs.
        TaskExecutor2.execute(() -> {
            long currentTimeMillis4 = System.currentTimeMillis();
            if (!PreloadManager.getInstance().isRequesting()) {
                AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
            }
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis4;
            if (currentTimeMillis5 > 1747735044069L) {
                System.out.println(currentTimeMillis5 + "");
            }
        }, 60000L);
        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis4 > 1747735044069L) {
            System.out.println(currentTimeMillis4 + "");
        }
    }

    /**
     * Wraps str between a prefix part and a suffix part and logs it at info. StringBuilder appends
     * a null str as the text null.
     */
    public static void logMessage(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        String encode = StringCipher.encode("");
        sb.append(encode);
        sb.append(str);
        String encode2 = StringCipher.encode("");
        sb.append(encode2);
        AdLogger.i(StringCipher.encode(""), sb.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Writes one fixed info line and takes no input.
     */
    public static void reportStart() {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        AdLogger.i(StringCipher.encode(""), StringCipher.encode(""));
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Wraps str between a prefix and a suffix like logMessage. z true logs at info; z false logs
     * at debug, with the parts built by separate encode calls.
     */
    public static void logConditional(String str, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (z) {
            StringBuilder sb = new StringBuilder();
            String encode = StringCipher.encode("");
            sb.append(encode);
            sb.append(str);
            String encode2 = StringCipher.encode("");
            sb.append(encode2);
            AdLogger.i(StringCipher.encode(""), sb.toString());
        } else {
            StringBuilder sb2 = new StringBuilder();
            String encode3 = StringCipher.encode("");
            sb2.append(encode3);
            sb2.append(str);
            String encode4 = StringCipher.encode("");
            sb2.append(encode4);
            AdLogger.d(StringCipher.encode(""), sb2.toString());
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Writes up to two info lines. The first holds str when TextUtils.isEmpty says it is neither
     * null nor empty. The second holds the code, message, errorType and errorDetail fields of
     * errorInfo when errorInfo is non-null. When both are absent, nothing is written.
     */
    public static void reportError(ErrorInfo errorInfo, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + str);
        }
        if (errorInfo != null) {
            StringBuilder sb = new StringBuilder();
            String encode = StringCipher.encode("");
            sb.append(encode);
            sb.append(errorInfo.code);
            String encode2 = StringCipher.encode("");
            sb.append(encode2);
            sb.append(errorInfo.message);
            String encode3 = StringCipher.encode("");
            sb.append(encode3);
            sb.append(errorInfo.errorType);
            String encode4 = StringCipher.encode("");
            sb.append(encode4);
            sb.append(errorInfo.errorDetail);
            AdLogger.i(StringCipher.encode(""), sb.toString());
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs the label str, adding the ad source's name only when both adLoader and its
     * getAdSource() are non-null. getAdSource() is called twice: once for the check and once for
     * the name.
     */
    public static void reportAdLoader(String str, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        String encode = StringCipher.encode("");
        sb.append(encode);
        sb.append(str);
        String encode2 = StringCipher.encode("");
        sb.append(encode2);
        if (adLoader != null && adLoader.getAdSource() != null) {
            String encode3 = StringCipher.encode("");
            sb.append(encode3);
            sb.append(adLoader.getAdSource().getSourceName());
        }
        AdLogger.i(StringCipher.encode(""), sb.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs at debug only when z is false and AppConfig2 reports the switch off; z true, or the
     * switch on, gives the info line. Because && stops early, isSwitchOn is not consulted when z
     * is true.
     */
    public static void reportState(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (!z && !AppConfig2.getInstance().isSwitchOn()) {
            AdLogger.d(StringCipher.encode(""), StringCipher.encode(""));
        } else {
            AdLogger.i(StringCipher.encode(""), StringCipher.encode(""));
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Has the same shape as logMessage: str between a prefix and a suffix, at info.
     */
    public static void logInfo(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        String encode = StringCipher.encode("");
        sb.append(encode);
        sb.append(str);
        String encode2 = StringCipher.encode("");
        sb.append(encode2);
        AdLogger.i(StringCipher.encode(""), sb.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Logs code i and str at info, followed by an extra part that depends on the code.
     */
    public static void reportCodeMessage(int i, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!AppFacade.isLogEnabled()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747735044069L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Only 183002 and 183004 add text. 183002 adds a part whose middle depends on whether
        // getConfig().getMode() is 1, and 183004 adds one fixed part. Any other code leaves sb
        // empty, so nothing follows str; for example, i = 500 logs just the code and str.
        if (i != 183002) {
            if (i == 183004) {
                sb.append(StringCipher.encode(""));
            }
        } else {
            String encode = StringCipher.encode("");
            sb.append(encode);
            String str2;
            if (AppFacade.getConfig().getMode() == 1) {
                str2 = StringCipher.encode("");
            } else {
                str2 = StringCipher.encode("");
            }
            sb.append(str2);
            String encode2 = StringCipher.encode("");
            sb.append(encode2);
        }
        StringBuilder sb2 = new StringBuilder();
        String encode3 = StringCipher.encode("");
        sb2.append(encode3);
        sb2.append(i);
        String encode4 = StringCipher.encode("");
        sb2.append(encode4);
        sb2.append(str);
        // sb is appended last, so the code-specific part always follows the caller's message.
        sb2.append(sb.toString());
        AdLogger.i(StringCipher.encode(""), sb2.toString());
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747735044069L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /** Logs, in debug builds, the environment the SDK starts with. */
    public static void init(AdConfig adConfig) {
        // Delegates entirely, so the log-enabled and null checks of reportEnvironment apply, and
        // its two later tasks are queued from here as well.
        reportEnvironment(adConfig);
    }

    /** Logs, in debug builds, a paid order. */
    public static void logPaySuccess(String orderId) {
        if (!AppFacade.isLogEnabled()) {
            return;
        }
        // orderId is joined by string concatenation, so a null id becomes the text null.
        AdLogger.i(StringCipher.encode(""), StringCipher.encode("") + orderId);
    }

    /** Logs, in debug builds, a payment that failed, with its code and message. */
    public static void logPayFailure(int code, String message) {
        if (!AppFacade.isLogEnabled()) {
            return;
        }
        // Goes out at warning level through AdLogger.w, the only method here that uses that level.
        // A separator part sits between code and message.
        AdLogger.w(StringCipher.encode(""), StringCipher.encode("") + code + StringCipher.encode("") + message);
    }
}
