/*
 * Holds a WebView and a JsBridge through weak references and the Context strongly. release marks
 * the holder released and drops all three, after which both getters return null.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * WebView 弱引用持有者
 */
public class WeakWebViewHolder {
    
    private static final String LOG_TAG = StringCipher.encode("");
    
    public Context context;
    /** WebView 弱引用 */
    public WeakReference<WebView> webViewRef;
    /** 回调弱引用 */
    public WeakReference<JsBridge> callbackRef;
    /** 是否已释放 */
    public boolean released = false;

    /**
     * Only the context is held strongly. The WebView and the bridge can be collected while this
     * holder lives, so the getters may return null.
     */
    public WeakWebViewHolder(Context ctx, WebView webView, JsBridge cb) {
        this.context = ctx;
        this.webViewRef = new WeakReference<>(webView);
        this.callbackRef = new WeakReference<>(cb);
    }

    /**
     * 释放持有的引用
     * 
     * 清理所有持有的对象，允许 GC 回收
     */
    public void release() {
        long startTime = System.currentTimeMillis();
        // The flag is set before anything is cleared and stays true, since nothing here resets it.
        released = true;
        
        if (webViewRef != null) {
            webViewRef.clear();
            // After clear, the reference itself is nulled, so getWebView takes its null branch
            // from then on.
            webViewRef = null;
        }
        
        if (callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        }
        
        // Drops the only strong reference this holder keeps.
        context = null;
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043412L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * 获取 WebView
     * 
     * @return WebView，可能为 null（已被 GC 回收）
     */
    public WebView getWebView() {
        long startTime = System.currentTimeMillis();
        // Null after release or once the WebView has been collected, so callers must check the
        // result.
        WebView result = webViewRef != null ? webViewRef.get() : null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043412L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * 获取 JS 回调
     * 
     * @return JsBridge，可能为 null（已被 GC 回收）
     */
    public JsBridge getBridge() {
        long startTime = System.currentTimeMillis();
        // Same rule as getWebView: null after release or once the bridge has been collected.
        JsBridge result = callbackRef != null ? callbackRef.get() : null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735043412L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
}
