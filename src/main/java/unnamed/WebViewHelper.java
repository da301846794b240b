/*
 * Static helpers for Android WebViews. configureWebView applies one fixed settings profile and
 * then registers the view in a shared list of weak references. setBlockNetworkImages later walks
 * that list to switch network-image blocking on each registered view that still exists. Both
 * methods that touch the list hold the class lock and prune entries whose view has been collected.
 * The remaining methods build and run JavaScript snippets, post JSON bodies, hand URLs to external
 * apps, publish WebEvent on the default EventBus, and tear views down.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * WebView 工具类
 */
public class WebViewHelper {


    /**
     * 设置已登记的 WebView 是否屏蔽网络图片
     *
     * @param block 是/否
     */
    public static void setBlockNetworkImages(boolean block) {
        long s = System.currentTimeMillis();
        synchronized (WebViewHelper.class) {
            // Only views previously passed to registerWebView are affected; before the first
            // registration the list is null and the call does nothing.
            if (webViews != null) {
                // Dead entries are collected here and removed after the loop, because removing
                // from an ArrayList inside a for-each loop throws ConcurrentModificationException.
                ArrayList<WeakReference<WebView>> needRemove = new ArrayList<>();
                for (WeakReference<WebView> w : webViews) {
                    if (w == null) {
                        needRemove.add(w);
                        continue;
                    }
                    // get() returns null once the WebView has been garbage collected; the list
                    // holds weak references so it never keeps a view alive.
                    WebView webView = w.get();
                    if (webView == null) {
                        needRemove.add(w);
                        continue;
                    }
                    WebSettings settings = webView.getSettings();
                    if (settings != null) {
                        settings.setBlockNetworkImage(block);
                    }
                }
                webViews.removeAll(needRemove);
            }
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 初始化 WebView 配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void configureWebView(Context context, WebView webView, boolean openGetInspect) {
        long s = System.currentTimeMillis();
        // With a null view or context nothing is configured and the view is not registered.
        if (webView == null || context == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        // The application context is used for getDir so the storage directory is not tied to a
        // short-lived Activity.
        Context applicationContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This flag is static and process-wide: it turns content debugging on or off for every
            // WebView in the app, not just this one.
            WebView.setWebContentsDebuggingEnabled(openGetInspect);
        }
        // Any chrome client set earlier on this view is replaced.
        webView.setWebChromeClient(new WebChromeClient());

        final WebSettings settings = webView.getSettings();
        // Returning here also skips registration, so setBlockNetworkImages will not reach a view
        // whose settings were null.
        if (settings == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置适应Html5的一些方法
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        //缩放操作
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        settings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false);
        // Plain file access is allowed, while the two calls at the end block file URLs from
        // reading other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);

        // getDir creates the private directory if absent; its path is used for the JavaScript
        // database storage.
        String dir = applicationContext.getDir(StringCipher.encode(""), Context.MODE_PRIVATE).getPath();
        // APIs to configure javascript database paths
        settings.setDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Registration is what lets a later setBlockNetworkImages call reach this view.
        registerWebView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // On API 17 and above this call does nothing.
        removeJsInterfaces(webView);
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 通过 EventBus 发送 WebEvent
     *
     * @param code    事件 code
     * @param jsonUrl json 数据
     */
    public static void postEvent(int code, String jsonUrl) {
        long s = System.currentTimeMillis();
        // A null payload posts no event; the code value itself is not checked.
        if (jsonUrl == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        WebEvent baseEvent = new WebEvent(code, jsonUrl);
        // Delivered to whatever subscribers are registered on the default bus for WebEvent.
        EventBus.getDefault().post(baseEvent);
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Null until the first registerWebView call. Every read and write happens under the
     * WebViewHelper.class lock, in both registerWebView and setBlockNetworkImages, so the two
     * cannot interleave.
     */
    private static ArrayList<WeakReference<WebView>> webViews;


    public static void registerWebView(WebView webView) {
        long s = System.currentTimeMillis();
        if (webView == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        // Same lock as setBlockNetworkImages, so iteration and insertion never overlap.
        synchronized (WebViewHelper.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            ArrayList<WeakReference<WebView>> needRemove = new ArrayList<>();
            for (WeakReference<WebView> w : webViews) {
                if (w == null) {
                    needRemove.add(w);
                    continue;
                }
                WebView webView1 = w.get();
                if (webView1 == null) {
                    needRemove.add(w);
                    continue;
                }
                // Matching is by identity. A view already present is not added twice; returning
                // here also skips removal of any dead entries gathered so far in this pass.
                if (webView1 == webView) {
                    long cost = System.currentTimeMillis() - s;
                    if (cost > 1747735044065L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
            }
            webViews.removeAll(needRemove);
            // Dead entries are pruned before the new reference is appended, which keeps the list
            // from growing with collected views.
            webViews.add(new WeakReference<>(webView));
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Post JSON 类型数据
     *
     * @param url      入口 URL
     * @param jsonPost JSON 数据内容
     */
    public static void postJson(WebView webView, String url, JSONObject jsonPost) {
        long s = System.currentTimeMillis();
        // The caller's payload is wrapped in a new object: two integer fields set to 0 plus the
        // payload under a third key.
        JSONObject object = new JSONObject();
        try {
            object.put(StringCipher.encode(""), 0);
            object.put(StringCipher.encode(""), 0);
            object.put(StringCipher.encode(""), jsonPost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // webView must be non-null or this throws NullPointerException. getBytes() encodes the
        // body with the platform default charset.
        webView.postUrl(url, object.toString().getBytes());
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 尝试用外部应用打开 URL
     *
     * @param context 上下文
     * @param url     需要打开的 URL
     * @return 已在此处理时为 true
     */
    public static boolean openExternalUrl(Context context, String url) {
        long s = System.currentTimeMillis();
        // url must be non-null: startsWith throws here before isSpecialUrl's own null check is
        // reached. These two prefixes return false, meaning the URL is not handled by this method.
        if (url.startsWith(StringCipher.encode(""))
                || url.startsWith(StringCipher.encode(""))) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return false;
        }
        // URLs with a special prefix are reported as handled without starting any activity.
        if (isSpecialUrl(url)) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return true;
        }

        // The Intent uses the URL as its data. A failure to start an activity, for example when no
        // app can handle it, is swallowed, and the method still reports true.
        try {
            Intent intent = new Intent(StringCipher.encode(""), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
        return true;
    }

    private static boolean isSpecialUrl(String url) {
        long s = System.currentTimeMillis();
        // A null URL counts as special, so callers treat it as handled.
        if (url == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return true;
        }
        // Four prefixes are tested in turn; any match makes the URL special.
        if (url.startsWith(StringCipher.encode(""))) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return true;
        }
        if (url.startsWith(StringCipher.encode(""))) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return true;
        }
        if (url.startsWith(StringCipher.encode(""))) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return true;
        }
        boolean b = url.startsWith(StringCipher.encode(""));
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
        return b;
    }

    /**
     * 在脚本的标记字符之后插入一个值，字符串值会被包裹
     *
     * @param script 脚本
     * @param value  插入的值
     */
    public static String injectValue(String script, Object value) {
        long s = System.currentTimeMillis();
        // A blank script or a null value returns the script unchanged.
        if (script == null || TextUtils.isEmpty(script.trim())) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return script;
        }
        if (value == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return script;
        }
        // Only the first occurrence of the marker is used. The value goes right after the marker's
        // first character. For example, with the marker at index 5, characters 0..5 are kept, then
        // the value, then the text from index 6. If there is no marker, the script is returned
        // unchanged.
        int index = script.indexOf(StringCipher.encode(""));
        if (index != -1) {
            Object data = value;
            // Only String values are wrapped; numbers, booleans and other objects are inserted via
            // their toString form.
            if (data instanceof String) {
                data = StringCipher.encode("") + data + StringCipher.encode("");
            }
            script = script.substring(0, index + 1) + data + script.substring(index + 1, script.length());
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
        return script;
    }

    /**
     * 插入多个变量
     *
     * @param args var1,var2,...varn
     */
    public static String formatWithArgs(String script, Object... args) {
        long s = System.currentTimeMillis();
        if (script == null || TextUtils.isEmpty(script.trim())) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return script;
        }
        // A null array returns the script unchanged. An empty array with a marker present rebuilds
        // the same script.
        if (args == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return script;
        }
        int index = script.indexOf(StringCipher.encode(""));
        if (index != -1) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(script.substring(0, index + 1));

            // count tracks only non-null arguments, so separators go between values that were
            // actually written. Null arguments are skipped entirely. For example, (1, null, "a")
            // yields 1, a separator, then the wrapped "a".
            int count = 0;
            for (Object value : args) {
                if (value != null) {
                    if (value instanceof String) {
                        value = StringCipher.encode("") + value + StringCipher.encode("");
                    }
                    if (count != 0) {
                        stringBuffer.append(StringCipher.encode(""));
                        stringBuffer.append(value);
                    } else {
                        stringBuffer.append(value);
                    }
                    count++;
                }
            }

            // Everything after the marker's first character follows the inserted list, mirroring
            // injectValue's split.
            String last = script.substring(index + 1, script.length());
            stringBuffer.append(last);
            script = stringBuffer.toString();
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
        return script;
    }

    /**
     * 执行 JS 代码
     */
    public static void evaluateScript(DWebView webView, String script) {
        long s = System.currentTimeMillis();
        // A null view or null script is ignored.
        if (webView == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (script == null) {
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        try {
            // Scripts that are empty after trimming are not sent to the view.
            if (!TextUtils.isEmpty(script.trim())) {
                // Errors thrown while evaluating are printed and not propagated to the caller.
                webView.evaluateJavascript(script);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 在 WebView 中执行检测脚本并回调结果
     *
     * @param webView         待检测的 webView
     * @param conditionScript 检测用的 js 内容
     * @param callback        js 检测结果回调
     */
    public static void checkJsCondition(final WebView webView, String conditionScript, final ValueCallback<Boolean> callback) {
        long s = System.currentTimeMillis();
        // An empty script reports false immediately, but only when a callback exists; with a null
        // callback execution continues below.
        if (TextUtils.isEmpty(conditionScript) && callback != null) {
            callback.onReceiveValue(false);
            long cost = System.currentTimeMillis() - s;
            if (cost > 1747735044065L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // replaceAll treats its first argument as a regular expression, so the script is
                // matched and stripped by pattern, not by literal text.
                conditionScript = conditionScript.replaceAll(StringCipher.encode(""), "");
                conditionScript = conditionScript.replaceAll(StringCipher.encode(""), "");
                final String finalConditionScript = conditionScript;
                // The script is inserted twice into a format template. The result arrives
                // asynchronously, after this method has returned, and the condition holds only
                // when the returned string equals one fixed value.
                webView.evaluateJavascript(String.format(StringCipher.encode(""), finalConditionScript, finalConditionScript), value -> {
                    long s1 = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onReceiveValue(TextUtils.equals(StringCipher.encode(""), value));
                    }
                    long cost = System.currentTimeMillis() - s1;
                    if (cost > 1747735044065L) {
                        System.out.println(cost + "");
                    }
                });
            } catch (Exception ignored) {
                // Any exception here, including a null script with a null callback reaching
                // replaceAll, is reported as true, so a failure counts as the condition being met.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        } else if (callback != null) {
            // Below KitKat the script is never run and the condition is reported as true.
            callback.onReceiveValue(true);
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 销毁 WebView
     *
     * @param webView 待销毁的 WebView
     */
    public static void destroyWebView(WebView webView) {
        long s = System.currentTimeMillis();
        if (webView != null) {
            // The parent is cast to ViewGroup, so a parent of any other type would throw
            // ClassCastException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // 销毁前先从父布局中移除
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            // The view is detached and emptied before destroy(), so it is never destroyed while
            // still attached to a layout. Its entry in the registered list is not removed here; it
            // is pruned once its reference clears.
            webView.removeAllViews();
            webView.destroy();
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Remove JavaScript Interface from WebView below API 17
     */
    public static void removeJsInterfaces(WebView webView) {
        long s = System.currentTimeMillis();
        // Only below API 17 are these three interface names removed; on newer versions the method
        // does nothing.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringCipher.encode(""));
            webView.removeJavascriptInterface(StringCipher.encode(""));
            webView.removeJavascriptInterface(StringCipher.encode(""));
        }
        long cost = System.currentTimeMillis() - s;
        if (cost > 1747735044065L) {
            System.out.println(cost + "");
        }
    }
}
