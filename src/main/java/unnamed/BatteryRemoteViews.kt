/*
 * Fills a 2×2 widget with battery level and memory percentage, each shown as a text label and as a
 * progress bar. The base class supplies context, remoteViews and createPendingIntent. fillViews
 * writes the readings into the remote views. release attaches the click action to the settings
 * image.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getWidgetHeight(): Int {
        return 2
    }

    override fun getWidgetWidth(): Int {
        return 2
    }

    override val refreshIntervalSeconds: Int
        get() = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongtiankongren_22_1
        )
    }

    override fun fillViews() {
        Tag.log(
            StringCipher.decode("") + DateInfo.getBatteryLevel(context) + StringCipher.decode("") + DateInfo.getMemoryPercent()
        )
        // Both readings are scaled to 70% and then raised by a fixed offset, so the bars never
        // start empty. Battery 50 becomes 35, then (0.35 + 0.3) * 100 = 65 on a bar with max 100.
        // Memory 50 becomes (0.35 + 0.4) * 100 = 75. Battery 100 maps exactly to 100.
        val electronic = DateInfo.getBatteryLevel(context) * 0.7
        val memory = DateInfo.getMemoryPercent() * 0.7
        val mathNumberMemory = ((memory / 100 + 0.4) * 100).toInt()
        // The labels show the raw readings; only the bars use the scaled values. Battery level is
        // read again here rather than reused.
        remoteViews.setTextViewText(
            R.id.widgetElectricityTextView, "" + DateInfo
                .getBatteryLevel(
                    context
                ) + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetElectricityProgressBar,
            100, ((electronic / 100 + .3) * 100).toInt(), false
        )
        remoteViews.setTextViewText(
            R.id.widgetMemoryTextView,
            DateInfo.getMemoryPercent().toString() + "%"
        )
        remoteViews.setProgressBar(
            R.id.widgetMemoryProgressBar,
            100, mathNumberMemory, false
        )
    }

    override fun release() {
        // A tap on imgSet fires a pending intent built from the refresh interval and the widget
        // width, which are passed as createPendingIntent's two Int arguments.
        val pendingIntentColor = createPendingIntent(refreshIntervalSeconds, getWidgetWidth())
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntentColor)
    }
}
