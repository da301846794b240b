/*
 * Wraps a WebView from an inflated layout in a RelativeLayout, enabling JavaScript, DOM storage
 * and cookies, including third-party cookies, on a transparent background. The init block must
 * inflate first, because the WebView setup and the key setup reach mWebView through that layout.
 * The back key goes through handleBackKey, which steps back through web history. loadUrl sends
 * each request with one extra header, and addJsInterface exposes objects to page scripts.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AccountHolder
import unnamed.StringCipher
import java.util.HashMap

class KuYinWebView<E> @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) :
    RelativeLayout(context, attr), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Order matters: the two setup calls use mWebView, which exists only after inflation.
     */
    init {
        inflateLayout()
        setupWebView()
        setupKeyListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view,this)
    }

    private fun setupWebView(){
        // A transparent colour and zero background alpha let the views behind show through
        // transparent parts of the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.background?.alpha = 0
        mWebView.webViewClient = createWebViewClient()
        mWebView.webChromeClient = createChromeClient()
        // The value is a percentage, so 100 loads pages at their natural size.
        mWebView.setInitialScale(100)
        val ws = mWebView.settings
        configureSettings(ws)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled per WebView; setAcceptCookie alone does not allow them.
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)
        mWebView.requestFocus()
        // This WebView setting applies to the whole process, not just this view.
        WebView.setWebContentsDebuggingEnabled(AccountHolder.isDebugEnabled())
    }

    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun configureSettings(ws: WebSettings) {
        ws.javaScriptEnabled = true
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.domStorageEnabled = true
        ws.setSupportMultipleWindows(true)
    }

    private fun setupKeyListener() {
        // The unhandled-key listener exists from API 28; older versions fall back to an
        // OnKeyListener on this view.
        if (Build.VERSION.SDK_INT >= 28) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    /**
     * Consumes the back key only when there is page history; otherwise it returns false so the
     * host can handle back itself.
     */
    private fun handleBackKey(event: KeyEvent?): Boolean {
        return if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    fun goBack(){
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean{
        return mWebView?.canGoBack() == true
    }

    fun loadUrl(url: String){
        // The header map has one entry, whose value is the URL being loaded.
        val map = HashMap<String, String>()
        map[StringCipher.encode("")] = url
        mWebView?.loadUrl(url, map)
    }

    @SuppressLint("JavascriptInterface")
    fun <T : Any> addJsInterface(@NonNull jsBean: T, @NonNull name: String){
        mWebView.addJavascriptInterface(jsBean, name)
    }

}
