package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import org.json.JSONObject

/**
 * Setting a gravity (4D) wallpaper: the theme is saved for GravityWallpaperService, then, unless that service is
 * already the live wallpaper, the system chooser is opened on it (result to the activity with the request code).
 */
object WallpaperDialogHelper {

    private val KEY_THEME = StringCipher.encode("") + "gravity_theme"
    private val KEY_RENDER = StringCipher.encode("") + "gravity_render"
    private val KEY_FOLDER = StringCipher.encode("") + "gravity_folder"

    /** The theme to draw: its list JSON, its render JSON and the folder holding its layer files. */
    class SaveParams(val themeJson: JSONObject, val renderJson: JSONObject, val folder: String)

    /** True when this app's gravity wallpaper is the current live wallpaper. */
    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return TextUtils.equals(info.packageName, context.packageName) &&
            TextUtils.equals(info.serviceName, GravityWallpaperService::class.java.name)
    }

    @JvmStatic
    fun showSaveDialog(activity: Activity, requestCode: Int, params: SaveParams) {
        SPUtils.getInstance().put(KEY_THEME, params.themeJson.toString())
        SPUtils.getInstance().put(KEY_RENDER, params.renderJson.toString())
        SPUtils.getInstance().put(KEY_FOLDER, params.folder)
        if (isSupported(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity, GravityWallpaperService::class.java)
        )
        try {
            ForegroundAdTracker.markAdReady()
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The saved theme, or null when none was saved. */
    @JvmStatic
    fun loadSavedTheme(): ThemeLoader.ThemeData? {
        val theme = SPUtils.getInstance().getString(KEY_THEME)
        val render = SPUtils.getInstance().getString(KEY_RENDER)
        if (theme.isNullOrEmpty() || render.isNullOrEmpty()) return null
        val listObject = com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject(
            SPUtils.getInstance().getString(KEY_FOLDER), JSONObject(theme)
        )
        val renderObject = com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject(JSONObject(render))
        return ThemeLoader.ThemeData.fromObjects(renderObject, listObject)
    }
}
