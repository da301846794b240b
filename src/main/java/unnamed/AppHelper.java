/*
 * Wraps PackageManager, Intent and process-name lookups in static helpers, many of which catch
 * their own failures and return an empty string, zero, false or null instead of throwing. Every
 * helper notes the start time, does its work and, before each return, prints the elapsed
 * milliseconds only when they exceed MIN_TIME_ELAPSED. startFileIntent feeds createFileIntent into
 * startActivitySafely, and the package-URI openers and startActionActivitySafely also launch
 * through startActivitySafely. getProcessName tries several strategies and ends with
 * getProcessNameReflect. The only mutable shared state is cachedInstallTime, which
 * getFirstInstallTime fills on its first successful lookup.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 与包有关的操作
 */
public class AppHelper {

    /**
     * Threshold in milliseconds for the timing printout; a method prints its elapsed time only
     * when the difference between two System.currentTimeMillis readings is larger than this value.
     */
    private static final long MIN_TIME_ELAPSED = 1747735043480L;

    /**
     * Process-wide cache for getFirstInstallTime. 0 means not loaded yet, so the package lookup
     * repeats on each call until one succeeds and stores a non-zero value.
     */
    private static long cachedInstallTime = 0;

    /**
     * 使用某个程序处理和打开文件
     *
     * @param context 上下文信息
     * @param file    要打开的文件
     * @return 若调用成功则返回 true，否则返回 false
     */
    public static boolean startFileIntent(Context context, File file) {
        // The timing window covers building the Intent and launching it.
        long tall = System.currentTimeMillis();
        // An Intent always comes back, even for a missing file, so a failed launch is reported
        // only by the boolean from startActivitySafely.
        Intent intent = createFileIntent(context, file);
        // Uses the application context so no Activity is held. This relies on createFileIntent
        // adding FLAG_ACTIVITY_NEW_TASK, which a non-Activity context needs in order to start an
        // activity. A null context throws in createFileIntent before this line is reached.
        boolean startActivitySafely = startActivitySafely(context.getApplicationContext(), intent);
        long spent = System.currentTimeMillis() - tall;
        // Shared reporting rule: a 3 ms run, or any run not longer than MIN_TIME_ELAPSED, prints
        // nothing.
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        // Reports only whether startActivity threw. A missing file is not reported separately.
        return startActivitySafely;
    }

    /**
     * 预备一个能使用某个程序打开指定文件的 Intent 对象
     *
     * @param context 上下文
     * @param file    要打开的文件
     * @return 若文件存在，则返回带有该文件数据的 Intent 对象，否则返回未设置数据的 Intent 对象
     */
    public static Intent createFileIntent(Context context, File file) {
        long time = System.currentTimeMillis();
        // The action string comes from StringCipher.encode. The Intent is built before the checks,
        // so both branches return this same object.
        Intent fileIntent = new Intent(StringCipher.encode(""));
        // NEW_TASK lets a non-Activity context start the activity. READ_URI_PERMISSION lets the
        // receiving app read the content URI set below.
        fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Because of short-circuit evaluation, a null context skips the file checks entirely. With
        // a non-null context, a null file throws NullPointerException. A missing file or a
        // directory leaves the Intent without data.
        if ((context != null) && (file.exists() && file.isFile())) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            Uri uri;
            // A FileProvider content URI is used only when both the app's target SDK and the
            // running OS are at least 24. For example, target 23 on an API 30 device falls back to
            // Uri.fromFile.
            if ((appInfo.targetSdkVersion >= 24) && (Build.VERSION.SDK_INT >= 24)) {
                // The authority is the package name plus a suffix from StringCipher.encode. It has
                // to match a FileProvider this package declares that covers the file's directory.
                // Otherwise getUriForFile throws, and the exception is not caught here.
                String provider = context.getPackageName() + StringCipher.encode("");
                uri = FileProvider.getUriForFile(context, provider, file);
            } else {
                uri = Uri.fromFile(file);
            }

            // The MIME type also comes from StringCipher.encode. setDataAndType sets both values
            // together, whereas setData alone clears the type and setType alone clears the data.
            String mimeType = StringCipher.encode("");
            fileIntent.setDataAndType(uri, mimeType);
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return fileIntent;
        } else {
            // Fallback path: the caller gets an Intent with only its action and flags, which may
            // match no activity.
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return fileIntent;
        }
    }

    /**
     * 打开一个 activity 来处理 Intent
     *
     * @param context 上下文
     * @param intent  intent
     * @return 如果未发生任何异常则返回 true
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long time = System.currentTimeMillis();
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the intent. The
            // catch below turns that, or any other exception, into false.
            context.startActivity(intent);
        } catch (Exception e) {
            // A null context also ends up here as a NullPointerException, so callers get false
            // rather than a crash.
            e.printStackTrace();
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return false;
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return true;
    }

    /**
     * 设备中是否存在能处理该 URI Intent 的程序？
     *
     * @param context 上下文
     * @return true 存在
     */
    public static boolean isUriIntentResolvable(Context context) {
        long time = System.currentTimeMillis();
        // The URI and the action both come from StringCipher.encode. The method only checks
        // whether the Intent resolves and never launches anything.
        Uri uri = Uri.parse(StringCipher.encode(""));
        String action = StringCipher.encode("");
        Intent intent = new Intent(action, uri);
        // resolveActivity returns null when no installed activity matches. A null context throws
        // here because nothing is caught.
        boolean present = intent.resolveActivity(context.getPackageManager()) != null;
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return present;
    }

    /**
     * 在给定上下文和指定程序相关信息的情况下获取应用程序的标签
     *
     * @param context 上下文
     * @param info    提供其标签的程序
     * @return 标签。除非有问题，否则不会是空值。
     */
    @NonNull
    public static String getAppLabel(Context context, ApplicationInfo info) {
        long time = System.currentTimeMillis();
        String label = "";
        // A null context or null info returns the empty string, so the @NonNull contract holds on
        // both branches.
        if ((context != null) && (info != null)) {
            PackageManager pm = context.getPackageManager();
            // loadLabel falls back to nonLocalizedLabel and then to the package name, so cs is
            // normally non-null. If it is null, label stays empty.
            CharSequence cs = info.loadLabel(pm);
            if (cs != null) {
                String ls = cs.toString();
                label = ls;
            }
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return label;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return "";
        }
    }

    /**
     * 检查设备中是否已安装某个程序包（应用程序）？
     *
     * @param context     上下文信息
     * @param packageName 程序包名称
     * @return 如果已安装该程序，则返回 true，否则返回 false
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        long time = System.currentTimeMillis();
        boolean appInstalled = false;
        // Null arguments return false without querying PackageManager.
        if ((context != null) && (packageName != null)) {
            PackageInfo info = null;
            try {
                // getPackageInfo throws NameNotFoundException for an absent package. That, or any
                // other exception, leaves info null, which is reported as not installed. On
                // Android 11 and later, package-visibility rules can also hide installed packages
                // from this lookup.
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception ex) {
            }

            if (info != null) {
                appInstalled = true;
            }

            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return appInstalled;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return false;
        }
    }

    /**
     * 测试给定组件是否能被解析为可用的 activity
     *
     * @param context       上下文
     * @param componentName 组件名称
     * @return true 可用
     */
    public static boolean isComponentAvailable(Context context, ComponentName componentName) {
        long time = System.currentTimeMillis();
        if ((context != null) && (componentName != null)) {
            try {
                PackageManager pm = context.getPackageManager();
                // An explicit Intent that carries only the component, so the query can match just
                // that one activity.
                Intent intent = new Intent();
                intent.setComponent(componentName);
                // A non-empty list means the component exists as an activity. A null or empty list
                // returns false.
                List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                if ((apps != null) && (!apps.isEmpty())) {
                    long spent = System.currentTimeMillis() - time;
                    if (spent > AppHelper.MIN_TIME_ELAPSED) {
                        System.out.println(spent + "");
                    }
                    return true;
                } else {
                    long spent = System.currentTimeMillis() - time;
                    if (spent > AppHelper.MIN_TIME_ELAPSED) {
                        System.out.println(spent + "");
                    }
                    return false;
                }
            } catch (Exception ex) {
                // Any exception from the query is reported as unavailable rather than propagated.
                ex.printStackTrace();
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return false;
            }
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return false;
        }
    }

    /**
     * 获取给定包名称的应用程序图标
     *
     * @param context 上下文信息
     * @param pkgName 相关包的名称
     * @return 包图标，若 pkgName 无效或发生错误则为 null
     */
    @Nullable
    public static Drawable getAppIcon(Context context, String pkgName) {
        long time = System.currentTimeMillis();
        if ((context != null) && (pkgName != null)) {
            Drawable icon;
            try {
                PackageManager pm = context.getPackageManager();
                // An unknown package throws NameNotFoundException, which the first catch turns
                // into null.
                ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
                icon = info.loadIcon(pm);
            } catch (Exception e1) {
                e1.printStackTrace();
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return null;
            } catch (OutOfMemoryError e2) {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return null;
            }

            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return icon;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }
    }

    /**
     * 获取应用程序名称
     *
     * @param context 上下文
     * @return 该名称。除非有问题，否则不为 null。
     */
    public static String getAppName(Context context) {
        long time = System.currentTimeMillis();
        String name = "";
        try {
            // The first source is AppUtils from the utilcode library. Any exception is swallowed
            // so the label lookup below still runs.
            name = AppUtils.getAppName();
        } catch (Exception ex) {
        }

        try {
            // This app's own label is used only when the first attempt gave null or an empty
            // string. If both fail, the empty string is returned. A null context also fails
            // silently inside this try.
            if (TextUtils.isEmpty(name)) {
                ApplicationInfo info = context.getApplicationInfo();
                PackageManager pm = context.getPackageManager();
                name = info.loadLabel(pm).toString();
            }
        } catch (Exception ex) {
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return name;
    }

    /**
     * Loads a class named by StringCipher.encode through the framework class loader without
     * initializing it. It then calls a no-argument static method on that class by reflection and
     * returns the result only if it is a String. A missing class or method, an access refusal or
     * an error inside the call is caught as a Throwable and yields null.
     */
    @Nullable
    public static String getProcessNameReflect() {
        long time = System.currentTimeMillis();
        try {
            ClassLoader loader = Application.class.getClassLoader();
            String clsName = StringCipher.encode("");
            // Passing false for initialize loads the class without running its static initializer.
            Class loaded = Class.forName(clsName, false, loader);
            Method declared = loaded.getDeclaredMethod(StringCipher.encode(""));
            // Allows a call to a non-public method. On recent Android versions, hidden-API
            // restrictions can still block the call, and the Throwable catch turns that into null.
            declared.setAccessible(true);
            // The null receiver invokes the method as static. If the method is not static, the
            // call throws and ends in the catch.
            Object processObj = declared.invoke(null);
            if (processObj instanceof String) {
                String ps = (String) processObj;
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return ps;
            } else {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return null;
            }
        } catch (Throwable e) {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }
    }

    /**
     * 获取应用程序的首次安装时间
     *
     * @param context 要求的应用程序的上下文
     * @return 首次安装应用程序的绝对时间（毫秒）
     */
    public static long getFirstInstallTime(Context context) {
        long time = System.currentTimeMillis();
        // Any non-zero cached value short-circuits the lookup. A stored value of 0 is
        // indistinguishable from "not loaded", so it would be looked up again on every call.
        if (cachedInstallTime != 0) {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return cachedInstallTime;
        }
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        PackageInfo packInfo;
        try {
            // Flags 0 are enough because firstInstallTime and lastUpdateTime are basic PackageInfo
            // fields.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packInfo.firstInstallTime;
            // Logs the first-install and last-update times through AdLogger, with label text from
            // StringCipher.encode.
            AdLogger.log(StringCipher.encode(""), StringCipher.encode("") + firstInstallTime + StringCipher.encode("") + packInfo.lastUpdateTime);
            // The cache is written only after the lookup succeeds. On failure it stays 0, the call
            // returns 0, and the next call tries again.
            cachedInstallTime = firstInstallTime;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long result = cachedInstallTime;
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return result;
    }

    /**
     * 获取程序包的版本名
     *
     * @param context     上下文
     * @param packageName 包名称
     * @return 版本名称
     */
    public static String getVersionName(Context context, String packageName) {
        long time = System.currentTimeMillis();
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // An unknown package throws NameNotFoundException and the result stays empty. A
            // package that declares no versionName yields null here, and that null is returned.
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            String strName = packInfo.versionName;
            versionName = strName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return versionName;
    }

    /**
     * 获取当前进程的名称
     *
     * @param context 上下文
     * @return 指定进程名称的字符串
     */
    @Nullable
    public static String getProcessName(Context context) {
        long time = System.currentTimeMillis();
        // Application.getProcessName exists from API 28. An empty result falls through to the next
        // strategies.
        if (Build.VERSION.SDK_INT >= 28) {
            String msg = Application.getProcessName();
            if (!TextUtils.isEmpty(msg)) {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return msg;
            }
        }

        try {
            // Second strategy: reads the first line of a file whose path is built from
            // StringCipher.encode parts around this process's pid.
            BufferedReader reader = new BufferedReader(new FileReader(new File(StringCipher.encode("") + android.os.Process.myPid() + StringCipher.encode(""))));
            // readLine returns null for an empty file. The resulting NullPointerException is
            // caught below, and control moves on to the third strategy.
            String processName = reader.readLine().trim();
            reader.close();
            if (!TextUtils.isEmpty(processName)) {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Last strategy: scans the process list from the system service named by
        // StringCipher.encode for an entry whose pid equals this one.
        int pid = android.os.Process.myPid();
        String serviceName = StringCipher.encode("");
        Object amObj = context.getSystemService(serviceName);
        // The cast assumes that service is an ActivityManager. If the service is null, the next
        // call throws, and nothing here catches it.
        ActivityManager am = ((ActivityManager) amObj);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // A non-null list with no matching pid returns null. Only a null list triggers the
        // reflective lookup.
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    long spent = System.currentTimeMillis() - time;
                    if (spent > AppHelper.MIN_TIME_ELAPSED) {
                        System.out.println(spent + "");
                    }
                    return info.processName;
                }
            }
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        } else {
            String pn = getProcessNameReflect();
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return pn;
        }
    }

    /**
     * 获取应用程序图标
     *
     * @param context     上下文
     * @param appInfo     要为其检索应用程序图标的应用程序信息
     * @return 指定应用程序图标的可用 Drawable 对象
     */
    @Nullable
    public static Drawable getAppIcon(Context context, ApplicationInfo appInfo) {
        long time = System.currentTimeMillis();
        if ((context != null) && (appInfo != null)) {
            PackageManager pm = context.getPackageManager();
            // Unlike the package-name overload, this one has no catch, so a failure in loadIcon
            // reaches the caller.
            Drawable icon = appInfo.loadIcon(pm);
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return icon;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }
    }

    /**
     * 若已获得权限则启动相应的 activity，否则向用户请求权限
     *
     * @param context 上下文
     */
    public static void requestPermissionIfNeeded(Context context) {
        long time = System.currentTimeMillis();
        // When the permission named by StringCipher.encode is already granted, this starts an
        // activity for an action that also comes from StringCipher.encode. There is no try, so a
        // missing handler throws to the caller.
        if (ContextCompat.checkSelfPermission(context, StringCipher.encode("")) == PackageManager.PERMISSION_GRANTED) {
            String intentAction = StringCipher.encode("");
            Intent intent = new Intent(intentAction);
            // NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (context instanceof Activity) {
            Activity act = (Activity) context;
            String permission = StringCipher.encode("");
            String[] requestPermissions = new String[]{permission};
            // 1001 is the request code the Activity receives in onRequestPermissionsResult to
            // recognise this request.
            ActivityCompat.requestPermissions(act, requestPermissions, 1001);
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
    }

    /**
     * 打开指向本应用包名的 URI，首选方式不可用时换用备选 URI
     *
     * @param context 上下文
     */
    public static void openOwnPackageUri(Context context) {
        long time = System.currentTimeMillis();
        // The URI is a prefix from StringCipher.encode followed by this app's package name.
        String scheme = StringCipher.encode("");
        Uri uri = Uri.parse(scheme + context.getPackageName());
        String intentAction = StringCipher.encode("");
        Intent intent = new Intent(intentAction);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        // The Intent is checked with resolveActivity before launching. If the first URI has no
        // handler, a second prefix is tried on the same Intent object.
        if (intent.resolveActivity(packageManager) != null) {
            startActivitySafely(context, intent);
        } else {
            // Reusing the Intent keeps its action, and only the data changes. If neither URI
            // resolves, nothing starts and no error is reported.
            scheme = StringCipher.encode("");
            uri = Uri.parse(scheme + context.getPackageName());
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(packageManager) != null) {
                startActivitySafely(context, intent);
            }
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
    }

    /**
     * 获取指定包的版本代码
     *
     * @param context     上下文
     * @param packageName 指定的包名称
     * @return 版本代码，若发生错误，则返回 0
     */
    public static int getVersionCode(Context context, String packageName) {
        long time = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            // Reads the int versionCode field. An unknown package throws, and the result stays 0.
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return versionCode;
    }

    /**
     * Starts the activity for an action from StringCipher.encode in a new task. Unlike
     * startActionActivitySafely, there is no catch, so ActivityNotFoundException or a null-context
     * failure reaches the caller.
     */
    public static void startActionActivity(Context context) {
        long time = System.currentTimeMillis();
        Intent intent = new Intent(StringCipher.encode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
    }

    /**
     * 获取指定包名称的应用程序标签
     *
     * @return 应用程序的实际标签
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        long time = System.currentTimeMillis();
        String label = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationLabel resolves the label from the ApplicationInfo. An unknown package
            // throws NameNotFoundException and leaves the empty string.
            CharSequence labelText = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            label = labelText.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return label;
    }

    /**
     * 运行应用程序
     *
     * @return true 成功
     */
    public static boolean launchApp(Context context, String packageName) {
        long time = System.currentTimeMillis();
        boolean launched;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package is unknown or has no launch
            // activity. That null goes straight to startActivity, and any exception that follows
            // is reported as false.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            launched = true;
        } catch (Exception e) {
            e.printStackTrace();
            launched = false;
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return launched;
    }

    /**
     * 获取所有非系统应用包
     *
     * @param context 上下文
     * @return 包名称
     */
    @Nullable
    public static List<String> getNonSystemPackages(Context context) {
        long time = System.currentTimeMillis();
        if (context == null) {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }

        PackageManager pm = context.getPackageManager();
        // Flags 0 return basic PackageInfo for each package visible to this app. On Android 11 and
        // later, what is visible depends on the manifest's package queries.
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<String> result = new ArrayList<>();
        for (PackageInfo pi : pkgList) {
            ApplicationInfo ai = pi.applicationInfo;
            // Keeps a package only if its FLAG_SYSTEM bit is clear. For example, flags 0x1 has
            // FLAG_SYSTEM set and is skipped, while 0x0 is kept. Updated system apps still carry
            // FLAG_SYSTEM and are skipped too.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.add(pi.packageName);
            }
        }

        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return result;
    }

    /**
     * 安全地启动处理指定 action 的 activity
     *
     * @param context 上下文
     */
    public static void startActionActivitySafely(Context context) {
        long time = System.currentTimeMillis();
        // Uses the same action source as startActionActivity, but launches through
        // startActivitySafely. A missing handler is printed and ignored, and the boolean result is
        // discarded.
        Intent intent = new Intent(StringCipher.encode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
    }

    /**
     * 打开给定的 URI 字符串
     *
     * @param context 上下文
     * @param uri     要打开的 URI 字符串
     * @return true：URI 已打开
     */
    public static boolean openUri(Context context, String uri) {
        long time = System.currentTimeMillis();
        // Null input is rejected up front because Uri.parse throws on null.
        if (uri == null) {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return false;
        }
        boolean opened = false;
        Uri u = Uri.parse(uri);
        // Uri.parse does not validate syntax, so malformed text still produces a Uri. The problem
        // only shows up when startActivity finds no handler.
        if (u != null) {
            String intentAction = StringCipher.encode("");
            Intent intent = new Intent(intentAction, u);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // opened becomes true only after startActivity returns. Any exception, including
                // one from a null context, leaves it false.
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return opened;
    }

    /**
     * 获取外部存储的路径
     *
     * @return 外部存储的路径，若存储状态不符合则为 null
     */
    @Nullable
    public static String getExternalStorageDir() {
        long time = System.currentTimeMillis();
        // Compares the storage state, ignoring case, with a value from StringCipher.encode. Any
        // other state returns null.
        boolean mounted = Environment.getExternalStorageState().equalsIgnoreCase(StringCipher.encode(""));
        if (mounted) {
            // Returns the primary shared-storage root as a path string. Under scoped storage,
            // being able to read or write there is a separate question.
            File file = Environment.getExternalStorageDirectory();
            String path = file.toString();
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return path;
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
        return null;
    }

    /**
     * 获取给定 packageName 字符串的启动 Intent 对象
     *
     * @return Intent 对象，或者在无效参数的情况下为 null
     */
    @Nullable
    public static Intent getLaunchIntent(String packageName, Context context) {
        long time = System.currentTimeMillis();
        if ((packageName != null) && (context != null)) {
            PackageManager pm = context.getPackageManager();
            // The result can still be null when the package is unknown or has no launch activity,
            // so @Nullable covers both the argument check and this case.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return intent;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }
    }

    /**
     * 获取给定包名称的应用程序图标资源
     *
     * @param context     上下文
     * @param packageName 相关包的名称
     * @return 相应包的图标资源 ID，若遇到任何错误则为 0
     */
    public static int getAppIconRes(Context context, String packageName) {
        long time = System.currentTimeMillis();
        if ((context != null) && (packageName != null)) {
            int iconRes;
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                // info.icon is a resource ID inside that package's own resources, not this app's.
                // 0 means the package declares no icon.
                iconRes = info.icon;
            } catch (Exception e1) {
                e1.printStackTrace();
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return 0;
            } catch (OutOfMemoryError e2) {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return 0;
            }

            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return iconRes;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return 0;
        }
    }

    /**
     * 打开指向给定包名的 URI，首选方式不可用时换用备选 URI
     *
     * @param context     上下文
     * @param packageName 相关包的名称
     */
    public static void openPackageUri(Context context, String packageName) {
        long time = System.currentTimeMillis();
        // Same two-step scheme as openOwnPackageUri, but for any package. A null packageName is
        // concatenated as the text "null" rather than rejected.
        String scheme = StringCipher.encode("");
        Uri uri = Uri.parse(scheme + packageName);
        String intentAction = StringCipher.encode("");
        Intent intent = new Intent(intentAction);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        if (intent.resolveActivity(packageManager) != null) {
            startActivitySafely(context, intent);
        } else {
            // Fallback prefix on the same Intent. If this one does not resolve either, the method
            // silently does nothing.
            scheme = StringCipher.encode("");
            uri = Uri.parse(scheme + packageName);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(packageManager) != null) {
                startActivitySafely(context, intent);
            }
        }
        long spent = System.currentTimeMillis() - time;
        if (spent > AppHelper.MIN_TIME_ELAPSED) {
            System.out.println(spent + "");
        }
    }

    /**
     * Loads one activity's icon with PackageManager.getActivityIcon, which falls back to the
     * application icon when the activity has none. Returns null for null arguments, for an unknown
     * component (NameNotFoundException) or when loading runs out of memory.
     */
    @Nullable
    public static Drawable getActivityIcon2(Context context, ComponentName componentName) {
        long time = System.currentTimeMillis();
        if ((context != null) && (componentName != null)) {
            Drawable icon = null;
            try {
                PackageManager pm = context.getPackageManager();
                icon = pm.getActivityIcon(componentName);
            } catch (Exception e) {
                e.printStackTrace();
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return null;
            } catch (OutOfMemoryError e) {
                long spent = System.currentTimeMillis() - time;
                if (spent > AppHelper.MIN_TIME_ELAPSED) {
                    System.out.println(spent + "");
                }
                return null;
            }

            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return icon;
        } else {
            long spent = System.currentTimeMillis() - time;
            if (spent > AppHelper.MIN_TIME_ELAPSED) {
                System.out.println(spent + "");
            }
            return null;
        }
    }
}
