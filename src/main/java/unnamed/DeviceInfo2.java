/*
 * Collects device, network, telephony, screen and package facts as static lookups over Android
 * system services, returning strings, numbers or flags. Several results are kept in static fields:
 * the IMEI, MAC address, Android id, location, tablet flag and first-install time. Later calls
 * return the stored value instead of querying again, and a null or zero result is usually left
 * uncached so it is retried. getUniqueId consults AdConfig2 from ServiceLocator, then the
 * IdProvider lookups, then getAndroidId, in that priority order. initUserAgent queues a background
 * task that fills cachedId and userAgent, so getCachedId and getUserAgent return null until that
 * task has run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Iterator;
import java.util.Locale;

/**
 * All members are static, so the cached fields below are shared by every caller in the process for
 * its whole lifetime.
 */
public class DeviceInfo2 {

    /**
     * Evaluated once when the class loads; true on API level 19 and above.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;

    /**
     * Null means not yet resolved, or that the permission or configuration branch of getImei
     * blocked the read, which resets it to null so the next call checks again.
     */
    private static String imei = null;
    /**
     * Filled by getMacAddress from whichever source suits the API level; a null result leaves it
     * null, so the lookup runs again next time.
     */
    private static String macAddress = null;
    /**
     * Written by setCachedId, normally from the task queued in initUserAgent; once non-null it
     * also stops initUserAgent from queuing that task.
     */
    private static String cachedId = null;
    /**
     * Written by setUserAgent from the same background task; read back by getUserAgent.
     */
    private static String userAgent = null;
    /**
     * Shared memo for getAndroidId and getUniqueId; getUniqueId returns it ahead of the opt-out
     * check once it is set.
     */
    private static String androidId = null;
    /**
     * Set once the background task has been handed to TaskExecutor2, so later initUserAgent calls
     * return at once.
     */
    private static boolean userAgentScheduled = false;
    /**
     * Paired with isTablet: once this is true, isTablet(Context) returns the stored answer without
     * reading the configuration again.
     */
    private static boolean tabletChecked;
    private static boolean isTablet;
    /**
     * Holds longitude first and latitude second; stays null until a last-known fix has been found.
     */
    private static double[] location = null;
    /**
     * Zero means not yet read, and a failed package lookup also stores zero, so the read is
     * retried.
     */
    private static long firstInstallTime = 0;

    /**
     * Scans the network interfaces for one whose name equals a decoded name, ignoring case. It
     * formats each byte of that interface's hardware address with a decoded pattern, joins the
     * pieces and drops the last character. Any failure, or no matching interface, gives "".
     */
    private static String readMacAddress() {
        long d10 = java.lang.System.currentTimeMillis();
        
        try {
            java.util.Enumeration<java.net.NetworkInterface> list = NetworkInterface.getNetworkInterfaces();
            while (list.hasMoreElements()) {
                java.net.NetworkInterface next = list.nextElement();
                // A null entry ends the scan early; control then falls through to the final empty
                // return.
                if (next == null) {
                    break;
                }
                if (next.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                    // A matching interface without a readable hardware address yields "" rather
                    // than null.
                    byte[] hardwareAddress = next.getHardwareAddress();
                    if (hardwareAddress == null) {
                        long d12 = java.lang.System.currentTimeMillis() - d10;
                        if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
                        return "";
                    }
                    StringBuilder sb2 = new StringBuilder();
                    int length = hardwareAddress.length;
                    int i11 = 0;
                    while (i11 < length) {
                        // Boxed so the byte can be passed to String.format's Object varargs.
                        Byte b11 = hardwareAddress[i11];
                        sb2.append(String.format(
                                StringDecoder.decode(""), b11));
                        i11++;
                    }
                    // Guards the delete: with a zero-length address the builder is empty, and
                    // deleting at index -1 would throw.
                    if (!TextUtils.isEmpty(sb2)) {
                        sb2.deleteCharAt(sb2.length() - 1);
                    }
                    String result = sb2.toString();
                    long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
                    return result;
                }
            }
        } catch (java.lang.Exception d11) {
            // Any exception during enumeration or formatting is printed and the method returns "".
            d11.printStackTrace();
        }
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return "";
    }

    /**
     * Returns its argument unchanged so the call can be used inline, as the background task in
     * initUserAgent does.
     */
    public static String setCachedId(String s) {
        long d10 = java.lang.System.currentTimeMillis();
        cachedId = s;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return s;
    }

    /**
     * Reads an integer secure setting under a decoded key, with 0 as the default when the setting
     * is absent. Any non-zero value gives true; a missing setting or any Throwable gives false.
     */
    public static boolean isAdbEnabled(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        try {
            if (Settings.Secure.getInt(context.getContentResolver(),
                    StringDecoder.decode(""), 0) != 0) {
                long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
                return true;
            }
        } catch (Throwable d11) {
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return false;
        }
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return false;
    }

    /**
     * True when either of the two decoded location providers is enabled. Neither the service
     * lookup nor the provider checks are wrapped in a try block, so exceptions reach the caller,
     * which is getLocation.
     */
    private static boolean isLocationEnabled(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        boolean x12 = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean x13 = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean mz10 = x12 || x13;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return mz10;
    }

    /**
     * Same read-and-compare shape as isAdbEnabled: a secure integer setting under a decoded key,
     * default 0, true only when non-zero, false on any Throwable.
     */
    public static boolean isDevelopmentEnabled(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        try {
            if (Settings.Secure.getInt(context.getContentResolver(),
                    StringDecoder.decode(""), 0) != 0) {
                long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
                return true;
            }
        } catch (Throwable d11) {
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return false;
        }
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return false;
    }

    /**
     * Trims Build.MANUFACTURER, substituting a decoded default when it is null. It then compares
     * the result with a decoded constant ignoring case, so " Foo " and "foo" match alike.
     */
    public static boolean isManufacturerMatch() {
        long d10 = java.lang.System.currentTimeMillis();
        
        String s11 = Build.MANUFACTURER;
        String s12 = s11 == null ? StringDecoder.decode("") : s11.trim();
        boolean mz10 = StringDecoder.decode("").equalsIgnoreCase(s12);
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return mz10;
    }

    /**
     * Returns the first non-empty id in priority order. The order is the configured custom id,
     * then the debug-only lookups, then the cached Android id. After that, an opted-out config
     * returns "", and otherwise a fresh getAndroidId read is made. For example, with an empty
     * custom id, debug off, no cached id and no opt-out, control reaches the getAndroidId call.
     */
    public static String getUniqueId(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        AdConfig2 adConfig2 = ServiceLocator.get(AdConfig2.class);
        Object obj = null;
        // A null config skips both the custom id and the debug lookups and goes straight to the
        // Android id path.
        if (adConfig2 != null) {
            obj = adConfig2.getCustomId();
            if (!TextUtils.isEmpty((String) obj)) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                        if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return (String) obj;
            }
        }
        // Only in debug mode are resolveDeviceId and then IdProvider.queryId tried, both keyed by
        // the config's channel key.
        if (adConfig2 != null && adConfig2.isDebug()) {
            obj = resolveDeviceId(context, adConfig2.getChannelKey());
            if (!TextUtils.isEmpty((String) obj)) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                        if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return (String) obj;
            }
            obj = IdProvider.queryId(context, adConfig2.getChannelKey());
            if (!TextUtils.isEmpty((String) obj)) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                        if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return (String) obj;
            }
        }
        // The cached Android id is returned before the opt-out check, so a value cached before
        // opting out keeps being returned.
        if (androidId != null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return androidId;
        }
        if (adConfig2 != null && adConfig2.isOptedOut()) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return "";
        }
        // getAndroidId already writes the shared field; this line re-stores only a non-empty
        // result, and a null or "" result is returned as is.
        obj = getAndroidId(context);
        if (!TextUtils.isEmpty((String) obj)) {
            androidId = (String) obj;
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return (String) obj;
    }

    /**
     * Same shape as isManufacturerMatch, comparing the trimmed manufacturer with its own decoded
     * constant, ignoring case.
     */
    public static boolean isManufacturerMatchAlt() {
        long d10 = java.lang.System.currentTimeMillis();
        
        String s11 = Build.MANUFACTURER;
        String s12 = s11 == null ? StringDecoder.decode("") : s11.trim();
        boolean mz10 =  StringDecoder.decode("").equalsIgnoreCase(s12);
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return mz10;
    }

    /**
     * Queues, at most once per flag lifetime, a background task that reads a system property into
     * cachedId and the WebView default user agent into userAgent. Callers read those values later
     * through getCachedId and getUserAgent.
     */
    public static void initUserAgent(final Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        if (userAgentScheduled) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return;
        }
        // Either value already present means the task has run, or the values were set directly, so
        // nothing is queued.
        if (userAgent != null || cachedId != null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return;
        }
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                long d10x = java.lang.System.currentTimeMillis();
                
                try {
                    // Stored first, so it survives even if getDefaultUserAgent throws on the next
                    // line; System.getProperty yields null when the property is absent.
                    DeviceInfo2.setCachedId(System.getProperty(StringDecoder.decode("")));
                    DeviceInfo2.setUserAgent(WebSettings.getDefaultUserAgent(context));
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                long d11 = java.lang.System.currentTimeMillis() - d10x;
                if (d11 > 1747735043481l) java.lang.System.out.println(d11 + "");
            }
        });
        // Set only after execute returns, so if TaskExecutor2.execute throws, the flag stays false
        // and a later call can queue the task again.
        userAgentScheduled = true;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
    }

    /**
     * Returns "" when the package lookup fails; on success the versionName itself may still be
     * null.
     */
    public static String getVersionName(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String s11 = "";
        try {
            s11 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
    }

    /**
     * Starts from a decoded default and keeps it when the context is null or the telephony call
     * throws; otherwise it returns whatever getSimOperator gives.
     */
    public static String getSimOperator2(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String str = StringDecoder.decode("");
        if (context != null) {
            try {
                str = ((TelephonyManager) context.getSystemService(StringDecoder.decode(""))).getSimOperator();
            } catch (Throwable unused) {
            }
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return str;
    }

    @SuppressLint({"HardwareIds"})
    public static String getImei(final Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // A cached non-null value, including "", is returned straight away; the lookup is logged
        // only when the value is non-empty.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                AdLogger.info(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + imei);
            }
            String s12 = imei;
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return s12;
        }
        String deviceId = null;

        final AdConfig2 adConfig2 = ServiceLocator.get(AdConfig2.class);
        // From API 29 the method returns "" without reading telephony, and the "" is cached so
        // every later call short-circuits.
        if (Build.VERSION.SDK_INT >= 29) {
            imei = "";
            String s12 = imei;
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return s12;
        } else if (adConfig2.isImeiDisabled() || ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0) {
            imei = null;
            AdLogger.warn(
                    StringDecoder.decode(""), StringDecoder.decode(""));
            String s12 = imei;
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return s12;
        } else {
            TelephonyManager clo = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            // API 26 and above use getImei; older levels use getDeviceId.
            if (Build.VERSION.SDK_INT >= 26) {
                deviceId = clo.getImei();
            } else {
                deviceId = clo.getDeviceId();
            }
            if (deviceId == null) {
                imei = "";
                AdLogger.warn(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else {
                AdLogger.info(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + deviceId);
            }
        }
        // Caches the id just read, so a non-null id is served from the field on later calls.
        imei = deviceId;
        String s12 = imei;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return s12;
    }

    public static double[] getLocation(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // The returned array is the cached instance itself, so a caller that writes into it
        // changes what later calls see.
        if (location != null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return location;
        }
        // On API 23 and above, null is returned only when both decoded permissions are denied;
        // holding either one lets the lookup continue.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != 0
                && ContextCompat.checkSelfPermission(
                        context,
                        StringDecoder.decode("")) != 0) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return null;
        }
        // Location services being off gives null without caching, so the check repeats next time.
        if (!isLocationEnabled(context)) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        Iterator<String> it = locationManager.getProviders(true).iterator();
        Location location = null;
        // Keeps the enabled provider's last fix with the smallest accuracy radius. For example,
        // fixes with accuracies 20 and 5 leave the second one chosen.
        while (it.hasNext()) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(it.next());
            if (lastKnownLocation != null
                    && (location == null || lastKnownLocation.getAccuracy() < location.getAccuracy())) {
                location = lastKnownLocation;
            }
        }
        // With no fix from any provider, the field stays null and null is returned, so the search
        // is repeated next call.
        if (location != null) {
            DeviceInfo2.location = new double[]{location.getLongitude(), location.getLatitude()};
        }
        double[] ds12 = DeviceInfo2.location;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return ds12;
    }

    /**
     * Builds width, a decoded separator and height from the default display's metrics, in that
     * order.
     */
    public static String getScreenSize(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay()
                .getMetrics(displayMetrics);
        int i11 = displayMetrics.widthPixels;
        int i12 = displayMetrics.heightPixels;
        String s13 = i11 + StringDecoder.decode("") + i12;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s13;
    }

    /**
     * Width in pixels from the default display's metrics, the same source getScreenSize uses.
     */
    public static int getScreenWidth(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay()
                .getMetrics(displayMetrics);
        int i11 = displayMetrics.widthPixels;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return i11;
    }

    /**
     * Below API 19 it returns true without checking. Otherwise it returns false when the decoded
     * app-op is in any mode other than 0 (allowed), or when the package or service lookup throws.
     */
    public static boolean isAppOpsAllowed(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        if (Build.VERSION.SDK_INT < 19) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return true;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            appOpsManager.checkOpNoThrow(
                    StringDecoder.decode(""), applicationInfo.uid, applicationInfo.packageName);
            if (appOpsManager.checkOpNoThrow(
                    StringDecoder.decode(""),
                    applicationInfo.uid, applicationInfo.packageName) != 0) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                        if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return false;
            }
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return false;
    }

    /**
     * Maps the active network to a decoded label. No active network gives "". Type 1 is Wi-Fi,
     * type 0 is mobile and is split further by subtype, and any other type gets its own label. An
     * exception returns whatever label was set so far, normally "".
     */
    public static String getNetworkType(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String x11 = "";
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                    .getSystemService(StringDecoder.decode("")))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
                return "";
            }
            if (activeNetworkInfo.getType() == 1) {
                x11 = StringDecoder.decode("");
                long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return x11;
            }
            if (activeNetworkInfo.getType() == 0) {
                // The subtype is a TelephonyManager network-type code. Codes 1 and 2 share one
                // label, the block of 3 to 12, 14, 15 and 17 shares another, and 13 gets its own.
                // Codes not listed, such as 0 or 16, fall to the default label.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                        x11 = StringDecoder.decode("");
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        x11 = StringDecoder.decode("");
                        break;
                    case 13:
                        x11 = StringDecoder.decode("");
                        break;
                    default:
                        x11 = StringDecoder.decode("");
                        break;
                }
            } else {
                x11 = StringDecoder.decode("");
            }
        } catch (Exception unused) {
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return x11;
    }

    /**
     * Delegates to PhoneUtils; if that call throws, the method answers true rather than false.
     */
    public static boolean isSimCardReady() {
        long d10 = java.lang.System.currentTimeMillis();
        
        try {
        boolean mz10 = PhoneUtils.isSimCardReady();
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return mz10;
        } catch (Throwable th) {
            long d12 = java.lang.System.currentTimeMillis() - d10;
            if (d12 > 1747735043483l) java.lang.System.out.println(d12 + "");
            return true;
        }
    }

    /**
     * Calls verifySignature with true. The result is true when the device id ends in a character
     * with an odd code, and false when it ends in an even one or the id is empty.
     */
    public static boolean isSignatureValidDefault() {
        long d10 = java.lang.System.currentTimeMillis();
        
        boolean z11 = verifySignature(true);
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return z11;
    }

    /**
     * True only for a connected active network of type 1; a null context, a missing service or an
     * exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        boolean z11 = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                            && activeNetworkInfo.getType() == 1) {
                        z11 = true;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return z11;
    }

    /**
     * Runs a decoded command and returns the trimmed first line of its standard output, or null
     * when there is no output or an IOException occurs.
     */
    private static String execShellOutput() {
        long d10 = java.lang.System.currentTimeMillis();
        
        String s11 = null;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(Runtime.getRuntime()
                    .exec(StringDecoder.decode(""))
                    .getInputStream());
            LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
            // Takes the first line of the command's output
            for (String readLine = "";
                    readLine != null;
         ) {
                // The loop stops at the first non-null line or at end of stream, so at most one
                // line is kept.
                readLine = lineNumberReader.readLine();
                if (readLine != null) {
                    s11 = readLine.trim();
                    break;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
    }

    public static int getCpuCount() {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Reports the processors currently available to the runtime, which can differ between
        // calls.
        int i11 = Runtime.getRuntime().availableProcessors();
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return i11;
    }

    public static String getAndroidId(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // A cached value, including "", is returned before the opt-out check.
        String str = androidId;
        if (str != null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return str;
        }
        AdConfig2 adConfig2 = ServiceLocator.get(AdConfig2.class);
        // Opting out returns "" without caching it, so the config is checked again on each call.
        if (adConfig2 != null && adConfig2.isOptedOut()) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return "";
        }
        // Cleared before reading, so a null context leaves the cache null and the next call
        // retries.
        androidId = null;
        if (context != null) {
            // Reads a secure string setting under a decoded key; the result, possibly null,
            // becomes the shared cache.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decode(""));
        }
        String str2 = androidId;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return str2;
    }

    public static String getCachedId() {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Null until setCachedId has been called, normally by the background task from
        // initUserAgent.
        String s11 = cachedId;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
    }

    /**
     * Tries IdProvider's primary lookup, then the secondary one, for the given channel key, and
     * returns the first non-empty answer or "".
     */
    public static String resolveDeviceId(Context context, String channelKey) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String queryPrimary = IdProvider.queryPrimary(context, channelKey);
        if (!TextUtils.isEmpty(queryPrimary)) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return queryPrimary;
        }
        String querySecondary = IdProvider.querySecondary(context, channelKey);
        if (!TextUtils.isEmpty(querySecondary)) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return querySecondary;
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return "";
    }

    /**
     * Like isWifiConnected but accepts any connected active network, whatever its type.
     */
    public static boolean isNetworkConnected(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        boolean z11 = false;
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(""));
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        z11 = true;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return z11;
    }

    /**
     * Formats the lowercased locale language with the lowercased SIM country through a decoded
     * pattern. For example, locale language "EN" and SIM country "US" are passed as "en" and "us".
     * A missing telephony service, a null or empty SIM country, or any Throwable falls back to the
     * locale's own country.
     */
    public static String getCountryCode(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String simCountryCode;
        Locale locale = Locale.getDefault();
        String str = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(""));
            if (!(telephonyManager == null || (simCountryCode = telephonyManager.getSimCountryIso()) == null || simCountryCode.equals(""))) {
                str = String.format(
                        StringDecoder.decode(""), locale.getLanguage().toLowerCase(),
                        simCountryCode.toLowerCase());
            }
        } catch (Throwable unused) {
        }
        // The fallback uses the same decoded pattern with the default locale's country in place of
        // the SIM country.
        if (str == null || str.equals("")) {
            str = String
                    .format(StringDecoder.decode(""), locale.getLanguage().toLowerCase(),
                            locale.getCountry().toLowerCase());
        }
        if (str == null) {
            str = StringDecoder.decode("");
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return str;
    }

    /**
     * Returns its argument unchanged, as setCachedId does, so it can be chained inside the
     * background task.
     */
    public static String setUserAgent(String str) {
        long d10 = java.lang.System.currentTimeMillis();
        
        userAgent = str;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return str;
    }

    /**
     * Returns true only on API 24 and above when at least one active recording configuration
     * exists. Below 24 it returns false, and any exception also gives false.
     */
    public static boolean isRecordingActive(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        try {
            // The service is fetched before the version check, so it is obtained even on levels
            // where it is not used.
            AudioManager audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
            boolean x11 = false;
            if (Build.VERSION.SDK_INT < 24) {
                long d11 = java.lang.System.currentTimeMillis() - d10;
                        if (d11 > 1747735043483l) java.lang.System.out.println(d11 + "");
return false;
            }
            if (!audioManager.getActiveRecordingConfigurations().isEmpty()) {
                x11 = true;
            }
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043483l) java.lang.System.out.println(d12 + "");
return x11;
        } catch (Exception e2) {
            long d12 = java.lang.System.currentTimeMillis() - d10;
            if (d12 > 1747735043483l) java.lang.System.out.println(d12 + "");
            return false;
        }
    }

    public static String getUserAgent() {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Null until the background task from initUserAgent, or another caller, has used
        // setUserAgent.
        String s11 = userAgent;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
    }

    /**
     * Returns the cached address if one is set. Otherwise API levels below 23 read it from
     * WifiManager, level 23 uses the first line of the shell command output, and 24 and above scan
     * the network interfaces.
     */
    public static String getMacAddress(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String str = macAddress;
        if (str != null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return str;
        }
        if (Build.VERSION.SDK_INT < 23) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < 24) {
            macAddress = execShellOutput();
        } else {
            macAddress = readMacAddress();
        }
        String str2 = macAddress;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return str2;
    }

    public static boolean isTablet(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // After the first call, the stored answer is returned even if the configuration has since
        // changed.
        if (tabletChecked) {
            boolean mz10 = isTablet;
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return mz10;
        }
        // Marked as checked before computing, so if checkLargeScreen throws, later calls return
        // the default false.
        tabletChecked = true;
        boolean checkLargeScreen = checkLargeScreen(context);
        isTablet = checkLargeScreen;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return checkLargeScreen;
    }

    private static boolean checkLargeScreen(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Masks the screen-layout size bits with 15 (0x0F); values 3 and above count as large. For
        // example, a size value of 2 gives false and 4 gives true.
        boolean z11 = (context.getResources().getConfiguration().screenLayout & 15) >= 3;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return z11;
    }

    public static long getFirstInstallTime(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Any positive stored time is returned; zero triggers a fresh package lookup.
        long j11 = firstInstallTime;
        if (j11 > 0) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return j11;
        }
        PackageManager packageManager = context.getPackageManager();
        long j12 = 0;
        try {
            // The package-manager install time in milliseconds; a missing package leaves 0, which
            // is also stored.
            j12 = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        long j13 = j12;
        firstInstallTime = j13;
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return j13;
    }

    /**
     * Inverts the given flag when the last character of the device id is even.
     */
    public static boolean verifySignature(boolean z1) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // The Application comes from the AdConfig2 instance found through ServiceLocator; without
        // one, the id is treated as empty.
        Application application = ServiceLocator.get(AdConfig2.class)
                .getApplication();
        String deviceId = null;
        if(application == null) {
            deviceId = "";
        }else{
            deviceId = DeviceInfoHelper.getDeviceId(application);
        }
        // An empty or missing device id returns false whatever flag was passed in.
        if (TextUtils.isEmpty(deviceId)) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return false;
        }
        // Uses the character code of the id's last character. For example, '7' (55) and 'a' (97)
        // are odd and leave the flag unchanged, while '4' (52) is even and inverts it.
        char charAt = deviceId.charAt(deviceId.length() - 1);
        if (charAt % 2 != 1) {
            z1 ^= true;
        }
        // Logs the examined character between two decoded text pieces, with a null tag.
        AdLogger.debug(
                null,
                StringDecoder.decode("") + charAt
                        + StringDecoder.decode(""));
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return z1;
    }

    public static String getSubscriberId2(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Apps targeting SDK 29 or higher log a warning and get a decoded default without touching
        // telephony.
        if (context.getApplicationInfo().targetSdkVersion >= 29) {
            AdLogger.warn(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""));
            String s11 = StringDecoder.decode("");
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
        } else if (ContextCompat.checkSelfPermission(context,
                        StringDecoder.decode("")) != 0) {
            String s11 = StringDecoder.decode("");
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return s11;
        } else {
            // With the permission granted, the raw getSubscriberId value is returned, and it may
            // be null.
            String subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder.decode("")))
                    .getSubscriberId();
            long d12 = java.lang.System.currentTimeMillis() - d10;
                    if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return subscriberId;
        }
    }

    public static int getVersionCode(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // Stays 0 when the package lookup fails; otherwise it holds the integer versionCode from
        // the package info.
        int x11 = 0;
        try {
            x11 = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return x11;
    }

    /**
     * Returns the SIM country ISO as given by telephony. When that is null, empty or unavailable,
     * it falls back to the default locale's country, lowercased.
     */
    public static String getSimCountryCode(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        String str = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                str = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable unused) {
        }
        if (str == null || str.equals("")) {
            str = Locale.getDefault().getCountry().toLowerCase();
        }
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return str;
    }

    private static String getWifiMacAddress(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        // A null context gives "", while a failed getConnectionInfo gives null further down.
        if (context == null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return "";
        }
        // Looked up through the application context rather than the given context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(StringDecoder.decode(""));
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (wifiInfo == null) {
            long d11 = java.lang.System.currentTimeMillis() - d10;
                    if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return null;
        }
        String macAddress2 = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(macAddress2)) {
            // Uppercased with Locale.ENGLISH so the letters convert the same way whatever the
            // default locale is.
            macAddress2 = macAddress2.toUpperCase(java.util.Locale.ENGLISH);
        }
        long d12 = java.lang.System.currentTimeMillis() - d10;
                if (d12 > 1747735043482l) java.lang.System.out.println(d12 + "");
return macAddress2;
    }

    /**
     * Height in pixels from the default display's metrics, the counterpart of getScreenWidth.
     */
    public static int getScreenHeight(Context context) {
        long d10 = java.lang.System.currentTimeMillis();
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay()
                .getMetrics(displayMetrics);
        int i11 = displayMetrics.heightPixels;
        long d11 = java.lang.System.currentTimeMillis() - d10;
                if (d11 > 1747735043482l) java.lang.System.out.println(d11 + "");
return i11;
    }
}
