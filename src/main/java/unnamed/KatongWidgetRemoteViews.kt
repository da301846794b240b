/*
 * Shows the year, month.day and hour:minute:second from DateInfo in a RemoteViews layout and
 * highlights the current weekday's label. DateInfo is refreshed before any field is read, and
 * release only attaches the click intent to imgSet.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class KatongWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getWidgetWidth(): Int = 4
    override val refreshIntervalSeconds: Int get() = 2
    override fun getWidgetHeight(): Int = getSecondsPerMinute()

    /**
     * 设置周颜色方法
     */
    private fun setWeekdayColors() {
        // All seven labels get the base color first, so a highlight left from an earlier day is
        // cleared before today's label is recolored below.
        remoteViews.setTextColor(R.id.monday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday , Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday , Color.parseColor(StringDecoder.decode("")))

        // 1 maps to Sunday and 7 to Saturday; any other value leaves every label in the base
        // color.
        when (DateInfo.dayOfWeek) {
            1 -> remoteViews.setTextColor(R.id.sunday , Color.parseColor(StringDecoder.decode("")))
            2 -> remoteViews.setTextColor(R.id.monday , Color.parseColor(StringDecoder.decode("")))
            3 -> remoteViews.setTextColor(R.id.tuesday , Color.parseColor(StringDecoder.decode("")))
            4 -> remoteViews.setTextColor(R.id.wednesday , Color.parseColor(StringDecoder.decode("")))
            5 -> remoteViews.setTextColor(R.id.thursday , Color.parseColor(StringDecoder.decode("")))
            6 -> remoteViews.setTextColor(R.id.friday , Color.parseColor(StringDecoder.decode("")))
            7 -> remoteViews.setTextColor(R.id.saturday , Color.parseColor(StringDecoder.decode("")))
            else -> {
            }
        }
    }

    override fun fillViews() {
        val yg = DateInfo
        yg.refresh()
        remoteViews.setTextViewText(R.id.years, yg.year)
        // Joins month and day with a dot, for example "3" and "15" give "3.15"; no padding is
        // added here.
        remoteViews.setTextViewText(R.id.month, yg.month +"."+ yg.day)
        // Joined with colons as DateInfo supplies the parts, with no padding added here.
        remoteViews.setTextViewText(R.id.hms, yg.hour + ":" + yg.minute + ":" + yg.second)
        // Runs after refresh so the highlight matches the freshly read dayOfWeek.
        setWeekdayColors()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun release() {
        val intent = createPendingIntent(refreshIntervalSeconds, getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }
}
