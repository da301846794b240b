/*
 * Exposes methods to WebView JavaScript: two forward to an optional WebViewCallback after logging,
 * and the others return report JSON or the basic VIP state.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class VipWebBridge {
    var callback: WebViewCallback? = null

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.log(StringCipher.encode(""))
        // With a null callback the page call is only logged.
        callback?.onPageFinished()
    }

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.log(StringCipher.encode(""))
        callback?.onReport()
    }

    @JavascriptInterface
    fun getHeader(): String {
        return AppStateManager.buildReportJson().toString()
    }

    @JavascriptInterface
    fun isVip(): Boolean {
        val vip = AppStateManager.hasBasicVip()
        val stringBuilder = StringBuilder()
        stringBuilder.append(StringCipher.encode(""))
        stringBuilder.append(vip)
        Tag.log(stringBuilder.toString())
        return vip
    }
}
