/*
 * Wraps a WebView in a FrameLayout and adds a no-network overlay, link and download hand-off, and
 * an SSL error prompt. Every constructor inflates the layout and configures the WebView, so the
 * client callbacks are in place before setUrl loads a page. When a load fails, the WebView client
 * sets the shared loadError flag, and onPageFinished turns that flag into the visible overlay.
 * Tapping the overlay hides it and reloads the stored url. Child views are fetched through a
 * per-id cache.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCipher

class WallpaperWebView : FrameLayout {
    /**
     * Holds the last address passed to setUrl, and retryLoad reloads whatever is here.
     */
    private var url = StringCipher.encode("")

    // Set when loading failed; the no-network view is shown once the page finishes.
    private var loadError = false
    /**
     * Maps view ids to views found under this layout. Entries stay until clearViewCache runs, so a
     * view replaced later is still returned from here.
     */
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflateLayout()
    }

    /**
     * After clearing, the next findCachedView call for each id searches the hierarchy again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // Looks up a child view by id and remembers it for later calls.
    fun <T : View> findCachedView(id: Int): T? {
        // When findViewById returns null, the non-local return exits before getOrPut stores
        // anything, so a missing id is looked up again next time. The cast is unchecked, so each
        // id is cached once, whatever T the first caller asked for.
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T?
    }

    private fun inflateLayout() {
        // initWebView runs after the view is added, so the WebView and overlay ids can be found.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
        initWebView()
    }

    private fun initWebView() {
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.javaScriptEnabled = true
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.javaScriptCanOpenWindowsAutomatically = true
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.loadWithOverviewMode = true
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.domStorageEnabled = true
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.blockNetworkImage = false
        findCachedView<WebView>(R.id.seahorseWebview)!!.settings.useWideViewPort = true
        findCachedView<WebView>(R.id.seahorseWebview)!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String) {
                super.onPageFinished(view, url)
                // The flag is cleared here so one failure shows the overlay once.
                if (loadError) {
                    loadError = false
                    findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
                }
            }

            @RequiresApi(api = 23)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Failures of subresources such as images are ignored, so only the page itself
                // triggers the overlay.
                if (!request.isForMainFrame)
                    return
                loadError = true
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A null request compares as false, so only a non-null main-frame request sets the
                // flag.
                if (request?.isForMainFrame == true) loadError = true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                // Both buttons and the Back key cancel the handler, so the page with the
                // certificate error does not proceed.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(StringCipher.encode(""))
                builder.setPositiveButton(StringCipher.encode("")) { _, _ ->
                    handler.cancel()
                }
                builder.setNegativeButton(StringCipher.encode("")) { _, _ ->
                    handler.cancel()
                }
                builder.setOnKeyListener { dialog, i, keyEvent ->
                    if (keyEvent.action == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                        handler.cancel()
                        dialog.dismiss()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }
                }
                builder.create().show()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Tag.log(StringCipher.encode("") + request?.url)
                // A null request makes this comparison false, so request!! below runs only with a
                // non-null request. Matching URLs go to an external activity, and returning true
                // stops the WebView from loading them.
                if (request?.url?.scheme == StringCipher.encode("")) {
                    val intent = Intent(StringCipher.encode(""), request!!.url)
                    // NEW_TASK lets the start succeed when the view's context is not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This older callback sets the flag for any failing URL, with no main-frame check.
                loadError = true
            }
        }
        findCachedView<WebView>(R.id.seahorseWebview)!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }
        }
        // Each download is passed to startDownload instead of being handled by the WebView.
        findCachedView<WebView>(R.id.seahorseWebview)!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            startDownload(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.setOnClickListener {
            retryLoad()
        }
    }

    /**
     * If the reload fails again, the error callbacks and onPageFinished show the overlay anew.
     */
    private fun retryLoad() {
        findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = View.GONE
        findCachedView<WebView>(R.id.seahorseWebview)!!.loadUrl(url)
    }

    private fun startDownload(
        url: String?,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        Tag.log(StringCipher.encode("") + url)
        // Only url reaches the intent; the other download details are not passed on.
        val uri = Uri.parse(url)
        val intent = Intent(StringCipher.encode(""), uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }

    fun setUrl(url: String) {
        // The address is stored first so that retryLoad repeats it.
        this.url = url
        findCachedView<WebView>(R.id.seahorseWebview)!!.loadUrl(url)
    }

    /**
     * Returns true when it took the back step, so on false a caller can use its own back handling.
     * The overlay is hidden because the previous page may load fine, and a failure there raises it
     * again.
     */
    fun goBackIfPossible(): Boolean {
        if (findCachedView<WebView>(R.id.seahorseWebview)!!.canGoBack()) {
            findCachedView<ConstraintLayout>(R.id.clNoNetRoot)!!.visibility = View.GONE
            findCachedView<WebView>(R.id.seahorseWebview)!!.goBack()
            return true
        }
        return false
    }
}
