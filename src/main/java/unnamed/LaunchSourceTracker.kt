package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.json.JSONObject

/** Where this launch came from (push, home widget, daily recommendation, or the icon), sent with every analytics event. */
object LaunchSourceTracker {

    var source: Int = 0
        private set

    fun setIntent(intent: Intent?) {
        source = when {
            intent == null -> 0
            PushNotificationCustomManager.isPushIntent(intent) -> 1
            WidgetLaunchHelper.isLaunchedFromWidget(intent) -> 2
            DayRecommendActivity.isFromRecommend(intent) -> 3
            else -> 0
        }
        UserDataStore.registerSuperProperties2(JSONObject().put(StringCipher.encode(""), source))
    }
}
