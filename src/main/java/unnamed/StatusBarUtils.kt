/*
 * Sets up an Activity's or Dialog's status bar according to the API level. From Lollipop on, it
 * sets layout flags so content draws behind the bar, enables drawing of system bar backgrounds and
 * sets a bar color. On KitKat it sets or clears the translucent-status flag instead. The status
 * bar height is resolved once by reflection and cached in statusBarHeight, so later calls reuse
 * the stored value. The Activity methods return without changes when the activity or its window is
 * null.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /**
     * Cached height in pixels. 0 means not yet resolved, and any value above 0 skips the
     * reflective lookup.
     */
    private var statusBarHeight = 0

    fun setTransparentStatusBar(act: Activity?) {
        if (act == null || act.window == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            act.window.apply {
                // Translucent status is cleared because statusBarColor and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only take effect when the bar is not
                // translucent.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the
                // status bar while the insets stay stable.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.BLACK
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            act.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }


    fun setStatusBarColor(act: Activity?, color: Int) {
        if (act == null || act.window == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            act.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // Adds LIGHT_STATUS_BAR, which on API 23 and above draws dark status icons that
                // suit a light color.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = color
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below Lollipop no bar color can be set, so the bar is made translucent and color is
            // ignored.
            act.window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }


    fun setDialogTransparentStatusBar(dialog: Dialog) {
        // Set the status bar to  translucent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // window!! throws if the dialog has no window.
            dialog.window!!.apply {
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        } else {
            // This branch has no KitKat check, so every level below Lollipop takes it.
            dialog.window!!.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }


    /**
     * Returns 0 below KitKat. Otherwise it returns the cached height, or a newly resolved one.
     */
    fun getStatusBarHeight(rs: Resources?): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getStatusBarHeightInternal(rs)
        }
        return 0
    }

    private fun getStatusBarHeightInternal(rs: Resources?): Int {
        // The lookup runs only while no positive value is cached and rs is present. A null rs
        // returns the current cache, which is 0 if the height was never resolved.
        if (statusBarHeight <= 0 && rs != null) {
            try {
                // Instantiates a class named by StringCipher.encode and reads one of its fields.
                // The field's string form is parsed as a resource id for getDimensionPixelSize.
                val clazz = Class.forName(StringCipher.encode(""))
                val o = clazz.newInstance()
                val height = clazz.getField(StringCipher.encode("")).get(o).toString().toInt()
                statusBarHeight = rs.getDimensionPixelSize(height)
            } catch (e: Exception) {
                // Any failure, such as a missing class or field, a non-integer value or a missing
                // resource, is printed and leaves the cache at 0, so the next call tries again.
                e.printStackTrace()
            }
        }
        return statusBarHeight
    }

    fun setStatusBarDarkMode(activity: Activity?, darkMode: Boolean) {
        if (activity?.window == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // darkMode true leaves out LIGHT_STATUS_BAR, which keeps the status icons light
                // for a dark background.
                if (darkMode) {
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                } else {
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    // In light mode, when ThemeConfig reports a dark theme, StatusBarModeHelper is
                    // also called with true.
                    if (ThemeConfig.isDarkMode()) {
                        StatusBarModeHelper.setStatusBarDarkMode(activity, true)
                    }
                }
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // The Lollipop branch always ends with a transparent bar, because the layout flags
                // already place the content beneath it.
                statusBarColor = Color.TRANSPARENT
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}
