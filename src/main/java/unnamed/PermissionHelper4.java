/*
 * Singleton that gates work behind a runtime permission, running runnableAgree when access is
 * granted and runnableRefuse when it is not. requestPermission first checks the current grant. If
 * a stored request time is less than a day old, it refuses at once and shows a tip dialog that
 * links to a settings screen. Otherwise it records the time, schedules a delayed tip and asks
 * through PermissionUtils, whose callbacks cancel the tip before running agree or refuse. Request
 * timestamps live in a FlagStore and are mirrored in two fields that are loaded once in the
 * constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper4 {
    private static final String TAG = StringDecoder.encode("");
    /**
     * In-memory copies of the two stored request timestamps; secondKeyTime drives the one-day
     * cooldown in requestPermission, and 0 means nothing has been recorded.
     */
    private long firstKeyTime;
    private long secondKeyTime;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static PermissionHelper4 instance;
    // 1天的毫秒数
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Scheduled by markAsked before the system request and cancelled by resetRequestRecord in both
     * the granted and the denied callback.
     */
    private DelayedPermissionTip tip;

    private PermissionHelper4() {
        // Reads both timestamps once, so later writes reach the fields only through
        // recordRequestTime.
        FlagStore preferenceStore = new FlagStore(AppConfig.getApplication(), StringDecoder.encode(""));
        firstKeyTime = preferenceStore.getLong(StringDecoder.encode(""));
        secondKeyTime = preferenceStore.getLong(StringDecoder.encode(""));
        tip = new DelayedPermissionTip();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops a second thread from building another one after waiting on the lock.
     */
    public static PermissionHelper4 getInstance() {
        long __start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (PermissionHelper4.class) {
                try {
                    if (instance == null) {
                        instance = new PermissionHelper4();
                    }
                } catch (Throwable e) {
                    long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + "");
                    throw e;
                }
            }
        }

        PermissionHelper4 _result = instance;
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); return _result;
    }

    /**
     * 请求权限，已授予时执行runnableAgree，被拒绝时执行runnableRefuse
     *
     * @param activity
     * @param tipText
     * @param runnableAgree
     * @param runnableRefuse
     */
    public void requestPermission(Activity activity, String tipText,
                                  Runnable runnableAgree, Runnable runnableRefuse) {
        long __start = System.currentTimeMillis(); int currentApiVersion = Build.VERSION.SDK_INT;

        // The two-permission check is used only when both the device and the app's
        // targetSdkVersion are API 33 (Tiramisu) or higher. Either permission, or all-files
        // access, counts as granted.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.TIRAMISU &&
                activity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.TIRAMISU) {
            //判断当前是否是android 13(Tiramisu)及以上 && 目标版本是否是android13(Tiramisu)及以上
            if (ContextCompat.checkSelfPermission(
                    activity,
                    StringDecoder.encode("")) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                            activity,
                            StringDecoder.encode("")) == PackageManager.PERMISSION_GRANTED ||
                    Environment.isExternalStorageManager()) {
                //调用授权成功回调
                runnableAgree.run();
                long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
                return;
            }
        } else {
            // Below that combination, a single permission is checked instead.
            if (ContextCompat.checkSelfPermission(activity, StringDecoder.encode(""))
                    == PackageManager.PERMISSION_GRANTED) {
                runnableAgree.run();
                long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
                return;
            }
        }

        // Null or empty tip text is replaced with the default decoded text, so the dialogs always
        // get a message.
        if (TextUtils.isEmpty(tipText)) {
            tipText = StringDecoder.encode("");
        }
        // 记录的时间在一天内，则弹框提醒
        if (secondKeyTime != 0 && System.currentTimeMillis() - secondKeyTime < ONE_DAY_MILLIS) {
            AdLogger.debug(TAG, StringDecoder.encode(""));
            runnableRefuse.run();
            showPermissionTip(activity, tipText);
            long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
            return;
        }

        // 记录请求权限的时间
        recordRequestTime(StringDecoder.encode(""));

        // The delayed tip is armed before the request, and each PermissionUtils callback cancels
        // it through resetRequestRecord.
        markAsked(tipText);
        // requestTime feeds the 500 ms check in onDenied. tipText is reassigned above, so it is
        // copied into a final local the anonymous callback can capture.
        long requestTime = System.currentTimeMillis();
        final String finalTipText = tipText;
        String[] perms;
        // Uses the same API/targetSdk test as the grant check, so the permissions requested match
        // the ones checked.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.TIRAMISU &&
                activity.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.TIRAMISU) {
            //判断当前是否是android 13(Tiramisu)及以上 && 目标版本是否是android13(Tiramisu)及以上
            perms = new String[]{StringDecoder.encode(""), StringDecoder.encode("")};
        } else {
            perms = PermissionConstants.getPermissions(StringDecoder.encode(""));
        }
        // Builds the request chain; nothing is asked until request(), and the callbacks run later,
        // after this method has returned.
        PermissionUtils.permission(perms)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                        // Continues the request straight away instead of showing a separate
                        // rationale screen.
                        long __start = System.currentTimeMillis(); shouldRequest.again(true);
                        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044200L) System.out.println(__duration + ""); 
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        long __start = System.currentTimeMillis(); resetRequestRecord();
                        runnableAgree.run();
                        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044200L) System.out.println(__duration + ""); 
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        long __start = System.currentTimeMillis(); resetRequestRecord();
                        // Null-safe checks for whether the callback reported permanently denied
                        // and plain denied permissions.
                        boolean denyNever = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                        boolean denyOnce = permissionsDenied != null && permissionsDenied.size() > 0;
                        // 两类拒绝都有且在500ms以内返回，则弹框提醒
                        if (denyNever && denyOnce) {
                            // The tip shows only when both kinds of denial arrive within 500 ms of
                            // the request. A result after 200 ms shows it, one after 800 ms does
                            // not. The refuse callback runs in both cases.
                            if (System.currentTimeMillis() - requestTime < 500) {
                                showTip(PermissionHelper4.this, activity, finalTipText);
                            }
                        }
                        runnableRefuse.run();
                        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044200L) System.out.println(__duration + ""); 
                    }

                })
                .theme(ScreenUtils::setFullScreen)

                .request();
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    /**
     * Static wrapper that takes the instance explicitly, so the anonymous callback can reach the
     * private showPermissionTip.
     */
    public static void showTip(PermissionHelper4 __this, Activity activity, String tipText) {
        long __start = System.currentTimeMillis(); __this.showPermissionTip(activity, tipText);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    private void showPermissionTip(final Activity activity, String tipText) {
        // Shows the tip dialog with a decoded title and the given text. The first runnable acts on
        // confirmation and the second does nothing.
        long __start = System.currentTimeMillis(); new PermissionTipDialog(activity)
                .show(StringDecoder.encode(""), tipText, new Runnable() {
                    @Override
                    public void run() {
                        long __start = System.currentTimeMillis(); ToastUtils.showLong(StringDecoder.encode(""));
                        // Builds an intent whose action and URI scheme are decoded strings,
                        // pointing at this app's package, and starts it in a new task after a long
                        // toast.
                        Intent intent = new Intent(StringDecoder.encode(""));
                        Uri uri = Uri.fromParts(StringDecoder.encode(""), activity.getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        long __start = System.currentTimeMillis(); long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
                    }
                });
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    /**
     * 重置申请记录
     */
    public void resetRequestRecord() {
        // Only cancels the pending tip; the stored timestamps and the in-memory fields stay as
        // they are.
        long __start = System.currentTimeMillis(); tip.cancelTip();
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    /**
     * 获取指定key的时间
     *
     * @param key
     * @return long
     */
    public long getRequestTime(String key) {
        // Opens the store again on each call and reads any key, not just the two mirrored ones.
        long __start = System.currentTimeMillis(); long _result = new FlagStore(AppConfig.getApplication(), StringDecoder.encode(""))
                .getLong(key);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); return _result;
    }

    /**
     * @param tipText
     */
    public void markAsked(String tipText) {
        long __start = System.currentTimeMillis(); tip.scheduleTip(tipText);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    /**
     * 记录指定key的时间
     *
     * @param key
     */
    public void recordRequestTime(String key) {
        long __start = System.currentTimeMillis(); // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // The store is written before the fields, so the persisted value and the mirrored field
        // hold the same currentTimeMillis.
        new FlagStore(AppConfig.getApplication(), StringDecoder.encode(""))
                .putLong(key, currentTimeMillis);
        // 记录
        if (StringDecoder.encode("").equals(key)) {
            firstKeyTime = currentTimeMillis;
        } else if (StringDecoder.encode("").equals(key)) {
            secondKeyTime = currentTimeMillis;
        }
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }

    /**
     * 更新权限模式
     *
     * @param context
     */
    public void updatePermissionMode(Context context) {
        // Devices below API 23 (M) post status 1, and all others post status 2.
        long __start = System.currentTimeMillis(); if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AdLogger.debug(TAG, StringDecoder.encode(""));
            ConfigManager.getInstance().postNetworkStatus(1);
            long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
            return;
        }
        ConfigManager.getInstance().postNetworkStatus(2);
        long __duration = System.currentTimeMillis() - __start; if (__duration > 1747735044201L) System.out.println(__duration + ""); 
    }
}
