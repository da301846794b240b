/*
 * Switches the status bar text between dark and light by reflection. On API 19 or higher,
 * setLightStatusBar resolves an Activity method and a WindowManager.LayoutParams field by name and
 * caches them in the two nullable fields. It returns false if either lookup fails or the
 * reflective call throws. The private helpers offer a window-level route that sets a flag bit
 * below API 23 and otherwise resets the layout flags and updates the decor view.
 * setWindowFlagsValue does nothing until setLightStatusBar has filled layoutFlagsField.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Field
import java.lang.reflect.Method

object StatusBarStyler {

    private const val NO_FLAGS = 0

    /**
     * A failed lookup returns before assigning, so this keeps whatever an earlier call stored.
     */
    private var statusBarLightMethod: Method? = null

    private var layoutFlagsField: Field? = null

    /**
     * Writes flags into the cached field of the window's attributes and calls setAttributes only
     * when the stored value differs.
     */
    private fun setWindowFlagsValue(win: Window, flags: Int) {
        val winParams = win.attributes
        if (layoutFlagsField != null) {
            try {
                if (layoutFlagsField!!.getInt(winParams) != flags) {
                    layoutFlagsField!!.set(winParams, flags)
                    win.setAttributes(winParams)
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 状态栏字体颜色修改方案
     * @param dark 是否设置为暗色调(true->深色字体 false->白色字体)
     */
    fun setLightStatusBar(activity: Activity, dark: Boolean): Boolean {
        val api = Build.VERSION.SDK_INT
        if (api >= Build.VERSION_CODES.KITKAT) {
            try {
                statusBarLightMethod = Activity::class.java.getMethod(
                    StringCipher.encode(""),
                    java.lang.Boolean.TYPE
                )
            } catch (e: NoSuchMethodException) {
                // 不存在该方法
                Log.e(StringCipher.encode(""), StringCipher.encode(""))
                return false
            }

            try {
                layoutFlagsField =
                        WindowManager.LayoutParams::class.java.getField(StringCipher.encode(""))
            } catch (e: NoSuchFieldException) {
                Log.e(StringCipher.encode(""), StringCipher.encode(""))
                return false
            }

            var resultCode = true
            if (statusBarLightMethod != null) {
                try {
                    // Any exception from the reflective call makes the result false instead of
                    // propagating.
                    statusBarLightMethod!!.invoke(activity, dark)
                } catch (e: Exception) {
                    resultCode = false
                    Log.e(StringCipher.encode(""), StringCipher.encode(""))
                }

            } else {
                resultCode = applyWindowLightStatus(activity.window, dark)
            }

            return resultCode
        }
        return false
    }

    /**
     * 修改 WindowManager.LayoutParams 的字体颜色标志位
     */
    private fun applyFlagBits(
        params: WindowManager.LayoutParams,
        paramsName: String,
        dark: Boolean
    ): Boolean {
        try {
            val meizuFlags = params.javaClass.getDeclaredField(paramsName)
            meizuFlags.isAccessible = true
            // The named field supplies a mask that dark ORs into the flags and light clears. For
            // example, with mask 0x200 and flags 0x100, dark gives 0x300 and returns true, while
            // light leaves 0x100 unchanged and returns false.
            val bit = meizuFlags.getInt(params)
            val accessFlags = params.javaClass.getDeclaredField(StringCipher.encode(""))
            accessFlags.isAccessible = true
            val oldValue = accessFlags.getInt(params)
            val value: Int
            if (dark) value = bit or oldValue
            else value = bit.inv() and oldValue

            if (oldValue != value) {
                accessFlags.setInt(params, value)
                return true
            }
        } catch (e: Exception) {
            Log.e(StringCipher.encode(""), StringCipher.encode(""))
        }

        // Reached when reflection fails or the flags were already in the requested state.
        return false
    }

    /**
     * 修改 SystemUI 的字体颜色标志位
     */
    private fun setSystemUiFlag(view: View, dark: Boolean): Boolean {
        val oldVisibility = view.systemUiVisibility
        var newVisibility = oldVisibility
        if (dark) newVisibility = newVisibility or 0
        else newVisibility = newVisibility and 0.inv()
        if (newVisibility != oldVisibility) view.systemUiVisibility = newVisibility
        // Returns true whether or not the visibility was written.
        return true
    }

    private fun applyWindowLightStatus(window: Window, dark: Boolean): Boolean {
        // Below API 23 the flag bit is changed on the attributes object; from API 23 on, the
        // layout flags are first reset to NO_FLAGS, then the system UI flags are applied.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            applyFlagBits(window.attributes, StringCipher.encode(""), dark)
        } else {
            val decorView = window.decorView
            setWindowFlagsValue(
                window,
                NO_FLAGS
            )
            setSystemUiFlag(decorView, dark)
        }
    }
}
