/*
 * Fills a view with today's saved step count from DailyStepStore and with device status from the
 * widget manager. The status value is shown both as an image level and as percentage text.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class StatusViewBinder {
    fun bindView(view: View) {
        val tvStep = view.findViewById<TextView>(R.id.tvTodayStep)
        // Shows 0 when no record for today exists.
        val todayCount = DailyStepStore.getTodayCount()
        tvStep.text = "$todayCount"

        val ivBattery = view.findViewById<ImageView>(R.id.ivBattery)
        val tvBattery = view.findViewById<TextView>(R.id.tvBattery)
        val deviceStatusData = NewAppWidgetManager.getDeviceStatusData()
        ivBattery.setImageLevel(deviceStatusData.pageIndex)
        tvBattery.setText(deviceStatusData.pageIndex.toString() + "%")
    }
}
