package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

/**
 * 桌面小组件的位图绘制：按小组件尺寸把 View 画成位图
 */
object BitmapRenderer {

    fun getWidgetSizeForWidget(context: Context, widget: ConfigItemEntity): IntArray {
        return WidgetUtils.getWidgetSizeForWidget(context, widget)
    }

    fun createLayoutParams(context: Context, widget: ConfigItemEntity): ViewGroup.LayoutParams {
        return WidgetUtils.createLayoutParams(context, widget)
    }

    /**
     * 指定宽高绘制为圆角位图，alpha 为 0-100
     */
    fun renderBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap {
        return WidgetUtils.createRoundedBitmapFromView(view, width, height, alpha = alpha)
    }

    /**
     * 按小组件尺寸绘制
     */
    fun renderWidgetBitmap(view: View, widget: ConfigItemEntity): Bitmap {
        return WidgetUtils.captureViewBitmap(view, widget)
    }
}
