/*
 * Applies a ColorBean to a TextView: a disabled bean runs the caller's callback and leaves the
 * view's color untouched, otherwise the bean's color is set.
 */
package unnamed

import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

object TextColorHelper {
    fun setColorOrDisable(view: TextView, bean: ColorBean, function: () -> Unit) {
        if (bean.disable) {
            function()
        } else {
            view.setTextColor(bean.color)
        }
    }
}
