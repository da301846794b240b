/*
 * Fills a calendar-and-clock widget. fillViews refreshes the shared DateInfo object, then writes
 * year, month.day, hour:minute:second and weekday text into the layout that createRemoteViews
 * builds. release makes the imgSet view fire a pending intent built from refreshIntervalSeconds
 * and getWidgetWidth().
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getWidgetHeight(): Int {
        return getSecondsPerMinute()
    }

    override fun getWidgetWidth(): Int {
        return 4
    }

    override val refreshIntervalSeconds: Int
        get() = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.getPackageName(), R.layout.layout_widget_katongtiantianquan_42_1)
    }

    override fun fillViews() {
        val dateInfo = DateInfo
        // update() must run before any field is read; otherwise the text shows whatever DateInfo
        // held after its last update.
        dateInfo.update()
        remoteViews.setTextViewText(R.id.years, dateInfo.year)
        // The two values are joined with a dot, so month "3" and day "7" show as "3.7".
        remoteViews.setTextViewText(R.id.month, dateInfo.month + "." + dateInfo.dayOfMonth)
        remoteViews.setTextViewText(R.id.hms, dateInfo.hour + ":" + dateInfo.minute + ":" + dateInfo.second)
        remoteViews.setTextViewText(R.id.week, dateInfo.week)
    }

    override fun release() {
        val pendingIntent = createPendingIntent(refreshIntervalSeconds, getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

}
