/*
 * Renders a widget whose layout is chosen from the row and column counts carried by its
 * WidgetBean, and wires a tap on the imgSet view to a pending intent built from those same two
 * counts.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DefaultRemoteViews(
    context: Context,
    widgetBean: WidgetBean = WidgetBean()
) : BaseRemoteViews(context, widgetBean) {

    /**
     * The row count is read through refreshIntervalSeconds, which returns widgetBean.rowNum, and
     * the column count through getWidgetWidth, which returns widgetBean.colNum.
     */
    override fun createRemoteViews(): RemoteViews {
        val rowNum = refreshIntervalSeconds
        val colNum = getWidgetWidth()
        return RemoteViews(context.packageName, selectLayoutId(rowNum,colNum))
    }

    override fun getWidgetWidth(): Int {
        return widgetBean.colNum
    }

    override fun getWidgetHeight(): Int {
        return 0
    }

    override val refreshIntervalSeconds: Int
        get() = widgetBean.rowNum

    override fun fillViews() {

    }

    override fun release() {
        val rowNum = refreshIntervalSeconds
        val colNum = getWidgetWidth()
        val pendingIntent = createPendingIntent(rowNum,colNum)
        remoteViews.setOnClickPendingIntent(
            R.id.imgSet, pendingIntent

        )
    }

    /**
     * Only the pairs 1x2, 2x2, 2x4 and 4x4 (rows by columns) get their own layout; any other pair,
     * such as rowNum 4 with colNum 2, keeps widget_default_22.
     */
    private fun selectLayoutId(rowNum: Int,colNum: Int): Int {
        var layoutId = R.layout.widget_default_22
        if (rowNum ==1 && colNum==2){
            layoutId = R.layout.widget_default_21
        }else if (rowNum == 2 && colNum == 2){
            layoutId = R.layout.widget_default_22
        }else if (rowNum == 2 && colNum ==4){
            layoutId = R.layout.widget_default_42
        }else if (rowNum ==4 && colNum ==4){
            layoutId = R.layout.widget_default_4_4
        }
        return layoutId
    }

}
