/*
 * A FrameLayout that inflates a layout holding a WebView (seahorseWebview) and a no-network panel
 * (clNoNetRoot). Building the view only inflates that layout; nothing loads until setupWebView
 * runs. setupWebView applies shared settings, attaches a page client, a chrome client and a
 * JavaScript bridge, and then loads homeUrl. The caller's callback is stored in listener and also
 * handed to the bridge. handleBack lets the host step back through page history before it handles
 * Back itself.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.layout_wallpaper_web_view.view.*

import unnamed.AccountHolder
import unnamed.DeskWebViewClient
import unnamed.StringCipher
import unnamed.VipWebBridge
import unnamed.WebViewCallback

class DeskWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Chosen once, at construction, from the login state, so a later login or logout does not
     * change it for this instance.
     */
    private val homeUrl: String =
        if (AccountHolder.sessionState.isLoggedIn()) {
            StringCipher.encode("")
        } else {
            StringCipher.encode("")
        }
    private var listener: WebViewCallback? = null

    init {
        initView()
    }

    /**
     * 初始化控件
     * */
    private fun initView() {
        // With a null root, the layout_* attributes of the XML root are ignored, and addView gives
        // the child FrameLayout's default match_parent params.
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null)
        addView(view)
    }

    /**
     * Requires the view's context to be an Activity, or the cast throws ClassCastException.
     */
    private fun finishActivity() = (context as Activity).finish()

    /**
     *设置web view的基础设置
     * @param settings WebView 的设置
     */
    private fun configureSettings(settings: WebSettings) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            useWideViewPort = true   // 关键点
            loadWithOverviewMode = true // 关键点
            setSupportZoom(true) // 支持缩放
            builtInZoomControls = true // 设置内置的缩放控件。若为false，则该WebView不可缩放
            displayZoomControls = false// 隐藏原生的缩放控件
            loadsImagesAutomatically = true // 加载图片
            cacheMode = WebSettings.LOAD_DEFAULT
            // Together with javaScriptCanOpenWindowsAutomatically, this routes window.open calls
            // from pages to onCreateWindow below.
            setSupportMultipleWindows(true)
        }
    }

    fun setupWebView(callback: WebViewCallback?) {
        listener = callback
        with(seahorseWebview) {

            // 基础配置
            this.settings.apply {
                configureSettings(this)
            }
            this.webViewClient = DeskWebViewClient()
            // 支持新开窗口
            this.webChromeClient =
                object : WebChromeClient() {
                    // Hands a freshly configured WebView back through the WebViewTransport in
                    // resultMsg; returning true tells WebView that a window was supplied. The new
                    // view is not added to any layout here.
                    override fun onCreateWindow(
                        view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?
                    ): Boolean {
                        // 创建新的 WebView 实例
                        val newWebView = WebView(this@DeskWebView.context)
                        newWebView.settings.apply {
                            this@DeskWebView.configureSettings(this)
                        }
                        // Here this is the anonymous chrome client itself, so popups opened from a
                        // popup get the same handling.
                        newWebView.webChromeClient = this
                        // 关联 WebViewTransport
                        val transport = resultMsg!!.obj as WebView.WebViewTransport
                        transport.webView = newWebView
                        // 发送消息
                        resultMsg.sendToTarget()
                        return true
                    }

                    // Shows the page's message in a cancelable dialog and confirms right away, so
                    // the script resumes without waiting for the user to close it.
                    override fun onJsAlert(
                        view: WebView?, url: String?, message: String?, result: JsResult?
                    ): Boolean {
                        view!!.context.apply {
                            AlertDialog.Builder(this).setMessage(message).setCancelable(true).show()
                        }
                        result!!.confirm()
                        return true
                    }
                }

            // Page scripts reach VipWebBridge under the name produced by StringCipher, and the
            // bridge reports through the same callback.
            addJavascriptInterface(
                VipWebBridge().apply {
                    this.callback = callback
                }, StringCipher.encode("")
            )
            // Retry: tapping the no-network panel hides it and reloads the start page.
            this@DeskWebView.clNoNetRoot.setOnClickListener {
                this@DeskWebView.clNoNetRoot.visibility = View.GONE
                this@DeskWebView.seahorseWebview.loadUrl(homeUrl)
            }
            loadUrl(homeUrl)
        }
    }

    /**
     * Returns true when the WebView consumed Back by going back in its history, hiding any
     * no-network panel first; false leaves Back to the caller.
     */
    fun handleBack(): Boolean {
        return if (seahorseWebview.canGoBack()) {
            clNoNetRoot.visibility = View.GONE
            seahorseWebview.goBack()
            true
        } else {
            // 没有可返回的页面时交由调用方处理
            false
        }
    }
}
