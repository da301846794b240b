/*
 * Fills a RemoteViews layout with the day text from DateInfo and, in release, gives three text
 * views the bean's text color, loads the cover image into imgSet and attaches a click intent to
 * it. DateInfo is refreshed before each read so the text reflects the latest refresh.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getWidgetWidth(): Int = 2
    override val refreshIntervalSeconds: Int get() = 2
    /**
     * Height is taken from getSecondsPerDay() rather than a fixed count like the width.
     */
    override fun getWidgetHeight(): Int = getSecondsPerDay()

    override fun fillViews() {
        val yg = DateInfo
        yg.refresh()
        remoteViews.setTextViewText(R.id.day, yg.getDayText())
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)
    }

    override fun release() {
        setTextColor2(R.id.day, widgetBean.textColor)
        setTextColor2(R.id.tv1, widgetBean.textColor)
        setTextColor2(R.id.tv2, widgetBean.textColor)

        loadImageInto(widgetBean.coverUrl, R.id.imgSet)
        // The click intent is built from the refresh interval and width values above.
        val intent = createPendingIntent(refreshIntervalSeconds, getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }
}
