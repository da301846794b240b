package unnamed

import android.content.Context

/** Sign-in: starts the WeChat sign-in of the SDK (scene 1), which reports the account document to the dialog's callback. */
object LoginHelper {
    @JvmStatic
    fun loadConfig(context: Context, callback: WechatCallback) {
        AppFacade.loadConfig(context, callback)
    }
}
