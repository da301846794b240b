/*
 * Declares the callbacks a widget editor invokes to change a widget's layout, icons, colors, title
 * and quick-start apps, and to save or reset its state. The defaults hold no state and call
 * nothing, so every call is a no-op unless an implementer overrides it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

// Every callback has an empty default, so implementers only override what they need.
interface WidgetConfigListener {
    fun setLocked(b: Boolean) {}
    fun setSpanCount(iCount: Int) {}
    fun addQuickStartApp(bean: QuickStartAppBean) {}
    fun setPosition(position: Int) {}
    fun setTransparent(b: Boolean) {}
    fun clearSelection() {}
    fun applyColor(colorBean: ColorBean) {}
    fun setIconCorner(iconCorner: EditConfig.IconCorner) {}
    fun setIconSize(iconSizeConfig: Int) {}
    fun setShowLabels(b: Boolean) {}
    fun setTitle(s: String) {}
    fun refreshList() {}
    fun setListener(eventListener: WidgetEventListener) {}
    /**
     * Defaults to null rather than an empty list, so callers must handle null whenever an
     * implementer does not override it.
     */
    fun getQuickStartApps(): ArrayList<QuickStartAppBean>? {
        return null
    }

    fun resetDefaults() {}
    /**
     * Takes the column count first, then the row count.
     */
    fun setGridSize(col: Int, row: Int) {}
    fun onLoadComplete() {}
    fun setIconColumnNum(iconColumnNum: IconColumnNumBean) {}
    fun setPackageName(appName: String) {}
    fun hideWidget() {}
    fun setBackgroundChooser(backgroundChooser: BackgroundColorChoose) {}
    fun saveState() {}
}
