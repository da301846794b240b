/*
 * Brings up the GDT ad SDK and reports the outcome to callers. startInit uses initStarted so that
 * only one caller at a time runs the setup; other callers get an immediate success when isReady()
 * holds or are queued in callbacks. The running caller resolves the app id from AdConfig, applies
 * GlobalSetting options, then calls GDTAdSdk.initWithoutStart followed by start. The start
 * listener routes success or failure through dispatchResult into notifyListeners, which clears
 * initStarted and notifies the direct callback and then every queued one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtSdkInitializer extends AdRequest2 {

    /**
     * Set at the start of each startInit run and read by the start listener's logs and by
     * reportAppId; it is null until the first run.
     */
    private String appId;

    /**
     * True while a startInit run is in progress. It is set by compareAndSet in startInit and reset
     * in notifyListeners, so after any result a later startInit call runs the full setup again.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Holds the callbacks of callers that arrived while a run was in progress and is guarded by
     * its own lock. Because it is a set, adding the same callback twice yields one notification.
     */
    private final Set<InitCallback> callbacks = new HashSet<>();

    @Override
    public void setPrivacyAgreed(boolean agreed) {
        long localVar = System.currentTimeMillis();
        // 广点通隐私策略开关
        GlobalSetting.setAgreePrivacyStrategy(agreed);
        AdLogger.verbose(null, getSdkName() + StringCipher.encode("") + agreed);
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
    }

    @Override
    public boolean isAgreeCode(int code) {
        long localVar = System.currentTimeMillis();
        boolean result = code == 6;
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return result;
    }

    @Override
    public boolean isDenyCode(int code) {
        long localVar = System.currentTimeMillis();
        // Returns true for codes 6 and 12, so code 6 satisfies both isAgreeCode and isDenyCode.
        boolean result = code == 6 || code == 12;
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return result;
    }


    @Override
    public void startInit(Context context, AdConfig adConfig, InitCallback callback) {
        long firstLocalVar = System.currentTimeMillis();
        // Only the caller that flips initStarted from false to true runs the setup. Any other
        // caller takes this branch and returns without waiting, and a null callback here receives
        // no notification at all.
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // If the SDK is already ready, the callback fires at once with success. Otherwise
                // it is queued, and notifyListeners calls it when the running attempt finishes.
                if (isReady()) {
                    callback.onResult(true, null);
                } else {
                    synchronized (callbacks) {
                        callbacks.add(callback);
                    }
                }
                AdLogger.info(null, StringCipher.encode(""));
            }
            if (System.currentTimeMillis() - firstLocalVar > (1747735038347L)) {
                System.out.println(System.currentTimeMillis() - firstLocalVar + "");
            }
            return;
        }
        final String encoded = StringCipher.encode("");
        // The app id comes from AdConfig.getAppId(). When that is empty, the first entry of the
        // string list stored under the encoded key is used instead; a missing or empty list leaves
        // the id empty.
        appId = adConfig.getAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> ids = adConfig.getStringFor(encoded);
            if (ids != null && ids.size() > 0) {
                appId = ids.get(0);
            }
        }
        // Without an app id, init fails at once and the SDK is never started. notifyListeners
        // reports false, resets initStarted and drains any queued callbacks.
        if (TextUtils.isEmpty(appId)) {
            StringCipher.encode("");
            AdLogger.error(null, StringCipher.encode(""));
            notifyListeners(false, StringCipher.encode(""), callback);
            if (System.currentTimeMillis() - firstLocalVar > (1747735038347L)) {
                System.out.println(System.currentTimeMillis() - firstLocalVar + "");
            }
            return;
        }
        // The global settings below are applied in order before initWithoutStart and start. Every
        // entry in both maps is false, and two extra read-privacy entries are added only when
        // AppFacade.isAudioEnabled() is true.
        Map<String, Boolean> convOptimizeInfo = new HashMap<>();
        convOptimizeInfo.put(StringCipher.encode(""), false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);

        Map<String, Boolean> readPrivacyAgreeMap = new HashMap<>();
        readPrivacyAgreeMap.put(StringCipher.encode(""), false);
        readPrivacyAgreeMap.put(StringCipher.encode(""), false);
        if (AppFacade.isAudioEnabled()) {
            readPrivacyAgreeMap.put(StringCipher.encode(""), false);
            readPrivacyAgreeMap.put(StringCipher.encode(""), false);
        }
        if (AppFacade.isLogEnabled()) {
            AdLogger.debug(null, StringCipher.encode("") + readPrivacyAgreeMap.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(readPrivacyAgreeMap);
        // 关闭应用安装状态收集
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // 广点通多进程开关
        MultiProcessFlag.setMultiProcess(true);
        // 初始化广点通 SDK 并启动
        GDTAdSdk.initWithoutStart(context, appId);

        // start reports its outcome through this listener, and startInit returns right after
        // registering it, so callers learn the result only through their callback.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                long secondLocalVar = System.currentTimeMillis();
                // This counts as the main thread only when a main Looper exists and is the current
                // thread's Looper. A thread without a Looper counts as not main.
                final boolean isMainThread = Looper.getMainLooper() != null
                        && Looper.getMainLooper().equals(Looper.myLooper());
                AdLogger.debug(null, getSdkName() + StringCipher.encode("") + readAppId(GdtSdkInitializer.this) + StringCipher.encode("") + isMainThread);
                Runnable runnable = () -> notifySuccess(callback);
                // On the main thread the result is delivered inline; otherwise it is handed to
                // TaskExecutor2.execute and delivered when that runs it.
                if (isMainThread) {
                    runnable.run();
                } else {
                    TaskExecutor2.execute(runnable);
                }


                if (System.currentTimeMillis() - secondLocalVar > (1747735038345L)) {
                    System.out.println(System.currentTimeMillis() - secondLocalVar + "");
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                long thirdLocalVar = System.currentTimeMillis();
                final boolean isMainThread = Looper.getMainLooper() != null
                        && Looper.getMainLooper().equals(Looper.myLooper());
                // The same message is logged and then passed to every callback as the error
                // string; the exception e itself is not part of it.
                String error = getSdkName() + StringCipher.encode("") + readAppId(GdtSdkInitializer.this)
                        + StringCipher.encode("") + isMainThread;
                AdLogger.error(null, error);
                Runnable runnable = () -> notifyFailed(error, callback);
                if (isMainThread) {
                    runnable.run();
                } else {
                    TaskExecutor2.execute(runnable);
                }
                if (System.currentTimeMillis() - thirdLocalVar > (1747735038346L)) {
                    System.out.println(System.currentTimeMillis() - thirdLocalVar + "");
                }
            }

            private void notifyFailed(String error, InitCallback callback) {
                long fourthLocalVar = System.currentTimeMillis();
                dispatchResult(GdtSdkInitializer.this, false, error, callback);
                if (System.currentTimeMillis() - fourthLocalVar > (1747735038346L)) {
                    System.out.println(System.currentTimeMillis() - fourthLocalVar + "");
                }
            }

            private void notifySuccess(InitCallback callback) {
                long localVar = System.currentTimeMillis();
                // onSdkInitialized runs before any callback is told of success.
                onSdkInitialized();
                dispatchResult(GdtSdkInitializer.this, true, null, callback);
                if (System.currentTimeMillis() - localVar > (1747735038346L)) {
                    System.out.println(System.currentTimeMillis() - localVar + "");
                }
            }
        });
        if (System.currentTimeMillis() - firstLocalVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - firstLocalVar + "");
        }

    }

    @Override
    public void onActivityReady(Activity activity) {
        long localVar = System.currentTimeMillis();
        super.onActivityReady(activity);
        // 动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are requested only on API 23 and later, where
            // Activity.checkSelfPermission and requestPermissions exist.
            requestPermissions(activity);
        }
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
    }

    @Override
    public int getVersionCode() {
        long localVar = System.currentTimeMillis();
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return 30931;
    }

    @Override
    public String getSdkName() {
        long localVar = System.currentTimeMillis();
        String encode = StringCipher.encode("");
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return encode;
    }

    @Override
    public String getSdkTag() {
        long localVar = System.currentTimeMillis();

        String encode = StringCipher.encode("");
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return encode;
    }

    @Override
    public void initSdk(Context context, AdConfig adConfig) {
        long localVar = System.currentTimeMillis();
        AdLogger.info(null, StringCipher.encode(""));
        // With a null callback, only already-queued callbacks hear the result. If a run is already
        // in progress, this call does nothing.
        startInit(context, adConfig, null);
        if (System.currentTimeMillis() - localVar > (1747735038346L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
    }

    /**
     * 打印并返回当前 appId
     */
    public String reportAppId() {
        // Unlike readAppId, this also logs the id before returning it; the value is null before
        // startInit has run.
        long localVar = System.currentTimeMillis();
        AdLogger.debug(null, getSdkName() + StringCipher.encode("") + appId);
        String var = appId;
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return var;
    }

    /**
     * 动态申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long localVar = System.currentTimeMillis();
        // Collects only those of the three checked permissions that are not yet granted.
        List<String> mRequestPermission = new ArrayList<>();
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            mRequestPermission.add(StringCipher.encode(""));
        }
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            mRequestPermission.add(StringCipher.encode(""));
        }
        if (activity.checkSelfPermission(StringCipher.encode("")) != PackageManager.PERMISSION_GRANTED) {
            mRequestPermission.add(StringCipher.encode(""));
        }
        // No dialog is shown when all three are granted. The grant outcome arrives later in the
        // activity's onRequestPermissionsResult with request code 0x400 (1024), and this method
        // does not wait for it.
        if (mRequestPermission.size() > 0) {
            String[] permission = new String[mRequestPermission.size()];
            mRequestPermission.toArray(permission);
            activity.requestPermissions(permission, 0x400);
        }
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
    }

    /**
     * The start listener uses this to forward a result to notifyListeners of the given instance.
     */
    public static void dispatchResult(GdtSdkInitializer initializer, boolean success, String error, InitCallback callback) {
        long localVar = System.currentTimeMillis();
        initializer.notifyListeners(success, error, callback);
        if (System.currentTimeMillis() - localVar > (1747735038348L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }

    }

    private void notifyListeners(boolean success, String error, InitCallback callback) {
        long localVar = System.currentTimeMillis();
        if (AppFacade.isLogEnabled()) {
            final boolean isMainThread = Looper.getMainLooper() != null
                    && Looper.getMainLooper().equals(Looper.myLooper());
            AdLogger.debug(null, getSdkName() + StringCipher.encode("") + appId + StringCipher.encode("") + isMainThread);
        }
        // initStarted is cleared before any callback runs, so a callback that calls startInit
        // again starts a fresh setup instead of being queued.
        initStarted.set(false);
        if (callback != null) {
            // The caller's own callback is notified first, then every queued one.
            callback.onResult(success, error);
        }
        // Queued callbacks run while the lock is held. The set is emptied afterwards so that each
        // is notified once per attempt.
        synchronized (callbacks) {
            if (callbacks.size() > 0) {
                for (InitCallback listener : callbacks) {
                    listener.onResult(success, error);
                }
                callbacks.clear();
            }
        }
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
    }

    /**
     * Returns the field without logging; the start listener's log and error messages use it.
     */
    public static String readAppId(GdtSdkInitializer initializer) {
        long localVar = System.currentTimeMillis();
        String var = initializer.appId;
        if (System.currentTimeMillis() - localVar > (1747735038347L)) {
            System.out.println(System.currentTimeMillis() - localVar + "");
        }
        return var;
    }
}
