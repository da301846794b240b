/*
 * Declares what a lifecycle receiver adds to its base contract: binding to an activity, parsing an
 * intent, and taking intents delivered later through onNewIntent.
 */
package unnamed

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.detail.interfaces.BaseLifecycleReceiver

interface LifecycleReceiverInterface : BaseLifecycleReceiver {

    /**
     * intent 解析
     */
    fun handleIntent(intent: Intent)

    /**
     * 设置 activityInstance
     */
    fun attach(activityInstance: AppCompatActivity)

    /**
     * 接收intent
     */
    fun onNewIntent(intent: Intent)
}
