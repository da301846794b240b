/*
 * Sets up the ad SDK configured through BDAdConfig and a device-identifier helper, and tells that
 * SDK which permissions to ask for the first time an activity resumes. init2 first checks the
 * configured app id. On Android P and later it gives WebView a per-process data directory. It
 * starts the ad SDK only in processes whose name begins with the package name, then starts
 * MdidSdkHelper, which logs the OAID through a callback. onActivityResume runs the permission
 * checks only while the firstResume field is true, and every call clears that field.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Serves as the AdRequest2 for one ad source; most overrides answer type questions or return the
 * source tag.
 */
public class AdSdkBootstrap extends AdRequest2 {
    /** The missing permissions are asked for once, on the first resume. */
    private boolean firstResume = true;

    /**
     * Preference key for the flag that records that the app-list permission setting was turned on;
     * requestPermissions reads and writes it.
     */
    private static final String permissionKey = StringCipher.encode("");
    /**
     * Constant tag fixed when the class loads and returned by getSdkTag.
     */
    private static final String sdkTag = StringCipher.encode("");

    /**
     * Reports every source number as a splash type; the argument is not examined.
     */
    @Override
    public boolean isSplashType(int source) {
        long start = System.currentTimeMillis();
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
        return true;
    }

    @Override
    public void init2(Context context, AdConfig config) {
        long start = System.currentTimeMillis();
        // Without an app id the ad SDK cannot be configured, so the method logs a warning and
        // returns before any WebView, SDK or identifier setup.
        if (TextUtils.isEmpty(config.getAppId())) {
            AdLogger.logWarn(null,
                StringCipher.encode(""));
            long untracked = System.currentTimeMillis() - start;
            if (untracked > 1747735044957L) {
                System.out.println(untracked + "");
            }
            return;
        }

        String processName = AppHelper.getProcessName(context);
        // From Android P a WebView data directory cannot be shared between processes of one app,
        // so a secondary process, whose name differs from the package name, gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The ad SDK starts only in processes named with the package prefix, for example "pkg" or
        // "pkg:remote" for package "pkg"; a null name skips it, and onSdkInitialized runs only
        // after initBaiduSdk returns.
        if (processName != null && processName.startsWith(context.getPackageName())) {
            initBaiduSdk(context, config);
            onSdkInitialized();
        }

        try {
            // The identifier helper starts in every process regardless of the check above; its
            // callback logs the OAID only when a supplier is passed, and the returned code is
            // logged afterward. Any Throwable is caught and printed, so init2 still returns
            // normally.
            int errorCode = MdidSdkHelper.InitSdk(AppFacade.getApplication(), true, (support, idSupplier) -> {
                long innerStart = System.currentTimeMillis();
                if (idSupplier != null) {
                    String oaId = idSupplier.getOAID();
                    AdLogger.logInfo(null, StringCipher.encode("") + oaId);
                }
                long innerUntracked = System.currentTimeMillis() - innerStart;
                if (innerUntracked > 1747735044957L) {
                    System.out.println(innerUntracked + "");
                }
            });
            AdLogger.logDebug(StringCipher.encode(""),
                StringCipher.encode("") + errorCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
    }

    @Override
    public boolean isVideoType(int source) {
        long start = System.currentTimeMillis();
        // Only sources 5 and 6 count as video; for example, source 4 returns false.
        boolean result = source == 6 || source == 5;
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
        return result;
    }

    @Override
    public void onActivityResume(Activity activity) {
        long start = System.currentTimeMillis();
        super.onActivityResume(activity);
        // Permission settings are changed only on the first resume and only from Android M, where
        // runtime permissions exist. firstResume is cleared below even on older versions, so later
        // resumes skip the check either way.
        if (firstResume) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(activity);
            }
        }
        firstResume = false;
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long start = System.currentTimeMillis();
        // Each permission not yet granted turns on the matching ad SDK permission setting; a
        // granted one leaves that setting unchanged.
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        // Location is flagged if either of the two checked permissions is missing.
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED
            || activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        FlagStore store = new FlagStore(activity, StringCipher.encode(""));
        // The app-list setting is turned on only while the stored flag is false, and the flag is
        // written true first, so later calls that read the same store skip it.
        if (!store.getFlag(permissionKey, false)) {
            store.setFlag(permissionKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
    }

    /**
     * Builds the SDK config from the configured app name and app id with the application context
     * and starts it. It then enables the device-id permission setting unconditionally.
     */
    private void initBaiduSdk(Context context, AdConfig config) {
        long start = System.currentTimeMillis();
        BDAdConfig bdAdConfig = new BDAdConfig.Builder()
            .setAppName(config.getAppName())
            .setAppsid(config.getAppId())
            .build(context.getApplicationContext());
        bdAdConfig.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
    }

    /**
     * Finds this process's name by matching its pid in the running-process list; returns null for
     * a null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            long untracked = System.currentTimeMillis() - start;
            if (untracked > 1747735044957L) {
                System.out.println(untracked + "");
            }
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)
            context.getSystemService(StringCipher.encode(""));
        for (ActivityManager.RunningAppProcessInfo processInfo :
            activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                String processName = processInfo.processName;
                long untracked = System.currentTimeMillis() - start;
                if (untracked > 1747735044957L) {
                    System.out.println(untracked + "");
                }
                return processName;
            }
        }
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
        return null;
    }

    @Override
    public String getSdkTag() {
        long start = System.currentTimeMillis();
        long untracked = System.currentTimeMillis() - start;
        if (untracked > 1747735044957L) {
            System.out.println(untracked + "");
        }
        return sdkTag;
    }
}
