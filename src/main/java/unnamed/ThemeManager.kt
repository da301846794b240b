package unnamed

import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

/**
 * The theme card of the assorted offer: the user picks apps of the device whose icons go onto the desktop
 * as shortcuts (AssortedThemeSetIconAndWidgetDialog); back on the page, the next picked icon is pinned.
 */
class ThemeManager(private val activity: BaseActivity) {

    private var shown = false

    fun show() {
        val theme = ThemeBean().apply { apps = ArrayList(ShortcutsManager.getLaunchableApps(activity)) }
        DialogHelper.DialogBuilder(activity)
            .setDialog(AssortedThemeSetIconAndWidgetDialog(activity, theme))
            .show()
        shown = true
    }

    fun onResume() {
        if (shown) ShortcutsManager.tryPinNext()
    }

    fun onPause() {
    }
}
