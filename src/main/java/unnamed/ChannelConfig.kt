package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper

/** Actions of the set / open statistics per entry (ReportEvent.action), and the channel's detail-page skin. */
object ChannelConfig {
    fun current(): String = StringCipher.encode("")
    fun getChannel(): String = StringCipher.encode("")
    fun getPreviewChannel(): String = StringCipher.encode("")
    fun getSource(): String = StringCipher.encode("")
    fun getPlatform(): String = StringCipher.encode("")

    /** the detail adapters of the channel's skin module, when that module is in the app (ARouter service) */
    fun getNatureHelper(): INatureDetailAdapterHelper? = try {
        ARouter.getInstance().navigation(INatureDetailAdapterHelper::class.java)
    } catch (e: Exception) {
        null
    }
}
