package unnamed

import android.content.Context

/** Sign-in: hands the dialog's callback to the sign-in service, which reports the user info and the account document to it. */
object LoginHelper {
    @JvmStatic
    fun loadConfig(context: Context, callback: WechatCallback) {
        ServiceLocator.getService(ConfigService::class.java)?.setLoginListener(callback)
    }
}
