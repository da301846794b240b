/*
 * Shows a web page in a WebView. onInitView sets the title and configures the WebView: JavaScript,
 * DOM storage, caching, zoom and a JsBridge object. onLoadData then loads the page, taking the
 * debug or release base URL according to AccountHolder.isDebug() and appending pagePath. The
 * bridge has to be added before loadUrl for the page to see it on this load.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_widget_course.*
import unnamed.AccountHolder
import unnamed.JsBridge
import unnamed.StringCipher

class WidgetCourseAct : BaseActivity() {

    /**
     * Page scripts reach the JsBridge instance as a global object with this name.
     */
    var jsInterfaceName = StringCipher.decode("")

    /**
     * 加载网址
     */
    var debugUrl = StringCipher.decode("")

    var releaseUrl = StringCipher.decode("")

    var pagePath = StringCipher.decode("")


    override fun getLayoutId(): Int = R.layout.activity_widget_course

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        // Remote inspection of WebView pages through DevTools is on only when
        // AccountHolder.isDebug() is true.
        WebView.setWebContentsDebuggingEnabled(AccountHolder.isDebug())
        val webSettings: WebSettings = mWebView.settings
        //设置WebView属性，能够执行Javascript脚本
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        //开启缓存
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        //设置自适应屏幕，两者合用
        webSettings.useWideViewPort = true //将图片调整到适合WebView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        //缩放操作
        webSettings.setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
        webSettings.builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        //其他细节操作
        webSettings.loadsImagesAutomatically = true //支持自动加载图片
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT //使用默认缓存模式
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false)
        // Every public method of JsBridge marked @JavascriptInterface becomes callable from any
        // page loaded in this WebView.
        mWebView.addJavascriptInterface(JsBridge(), jsInterfaceName)
    }

    override fun onInitView() {
        super.onInitView()
        tvTitle.text = StringCipher.decode("")
        initWebView()
    }

    override fun onLoadData() {
        super.onLoadData()
        // Base and path are joined with no separator, so the slash must come from one of the two
        // values.
        val loadUrl = if (AccountHolder.isDebug()) {
            "$debugUrl$pagePath"
        } else {
            "$releaseUrl$pagePath"
        }
        mWebView.loadUrl(loadUrl)
    }

    override fun onInitEvent() {
        super.onInitEvent()
    }

}
