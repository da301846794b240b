package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

/**
 * Opens the VIP purchase page (GrantVipAct) for an entry point; [EventHelper] says where it came from
 * and is handed to the page through BaseVipActivity.eventHelper.
 */
object AdReporter {

    @JvmStatic
    fun report(context: Context, eventHelper: EventHelper?) {
        BaseVipActivity.eventHelper = eventHelper
        val intent = Intent(context, GrantVipAct::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun show(context: Context, eventHelper: EventHelper?) = report(context, eventHelper)

    @JvmStatic
    fun reportClick(context: Context, eventHelper: EventHelper?) = report(context, eventHelper)

    @JvmStatic
    fun launch(context: Context, eventHelper: EventHelper?) = report(context, eventHelper)

    @JvmStatic
    fun showAd(context: Context, eventHelper: EventHelper?) = report(context, eventHelper)
}
