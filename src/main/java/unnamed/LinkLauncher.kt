package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType

/** Opens the external community / customer-service link of a [LinkType] (QQ, Douyin, Kuaishou) in its app. */
object LinkLauncher {

    @JvmStatic
    fun launch(activity: Activity, type: LinkType) {
        val link = when (type) {
            LinkType.QQ_GROUP -> StringCipher.decode("")
            LinkType.QQ_CUSTOMER_SERVICES -> StringCipher.decode("")
            LinkType.DOU_YIN -> StringCipher.decode("")
            LinkType.KUAI_SHOU -> StringCipher.decode("")
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            ToastUtils.showShort(StringCipher.decode(""))
        }
    }

    @JvmStatic
    fun open(activity: Activity, type: LinkType) = launch(activity, type)

    @JvmStatic
    fun openLink(activity: Activity, type: LinkType) = launch(activity, type)
}
