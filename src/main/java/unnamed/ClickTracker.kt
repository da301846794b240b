/*
 * Singleton that, when mode is 1, shows bound views and sends their clicks, debounced per view, to
 * an event track and then a web view launch. The web view receives a JSON string whose nested
 * object holds one of two values, chosen by AccountHolder.isPrivacyConfirmed, plus two true flags
 * and one false flag. bindView reads the mode only once, so setMode must be called before it.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

object ClickTracker {

    private var mode: Int? = 0

    private fun onViewClick(view: View) {
        // DebouncingUtils.isValid rejects a click on this view that comes within 1000 ms of the
        // last accepted one.
        if (!DebouncingUtils.isValid(view, 1000L)) return
        val context = view.context
        trackClick(context)
    }

    private fun trackClick(context: Context) {
        EventTracker.track(
            StringCipher.deobfuscate(""),
            EventTracker.createEvent(
                StringCipher.deobfuscate(""),
                StringCipher.deobfuscate(""),
                StringCipher.deobfuscate(""),
                StringCipher.deobfuscate("")
            )
        )

        val obj = JSONObject()
        val innerObj = JSONObject()
        obj.put(StringCipher.deobfuscate(""), StringCipher.deobfuscate(""))
        obj.put(StringCipher.deobfuscate(""), innerObj)

        if (AccountHolder.isPrivacyConfirmed()) {
            innerObj.put(StringCipher.deobfuscate(""), StringCipher.deobfuscate(""))
        } else {
            innerObj.put(StringCipher.deobfuscate(""), StringCipher.deobfuscate(""))
        }

        innerObj.put(StringCipher.deobfuscate(""), true)
        innerObj.put(StringCipher.deobfuscate(""), true)
        innerObj.put(StringCipher.deobfuscate(""), false)

        AppFacade.openWebView(context, obj.toString())
    }

    fun setMode(mode: Int?) {
        this.mode = mode
    }

    fun isMode(): Boolean {
        return mode != null && mode == 1
    }

    fun bindView(view: View) {
        if (isMode()) {
            view.visibility = View.VISIBLE
            view.setOnClickListener { onViewClick(view) }
        }
    }
}
