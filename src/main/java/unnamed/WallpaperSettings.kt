/*
 * Keeps the current wallpaper and preview names in memory and derives their file paths from two
 * app cache directories plus a suffix. savePreferences writes the names that are not empty to
 * BitmapStore. For show types other than preview, the path getters prefer those saved names and
 * fall back to the in-memory paths. resetIfInactive blanks the saved entries unless
 * isMagicWallpaperActive finds this app's MagicWallpaperService running as the live wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object WallpaperSettings {
    private var wallpaperName: String? = null
    private var previewName: String? = null
    private var wallpaperPath: String? = null
    private var previewPath: String? = null

    private fun setWallpaperName(name: String) {
        wallpaperName = name
        // Wallpaper files live under getAppCachePath3 and preview files under getAppCachePath2,
        // and the getters must use the same pairing.
        wallpaperPath = StringBuffer(WallPaperModuleHelper.getAppCachePath3())
            .append(name).append(StringCipher.encode("")).toString()
    }

    fun resetIfInactive(context: Context) {
        if (isMagicWallpaperActive(context)) {
            return
        }
        // Empty values count as unset wherever the getters check them with TextUtils.isEmpty.
        BitmapStore.storage().put(StringCipher.encode(""), "")
        BitmapStore.storage().put(StringCipher.encode(""), "")
    }

    fun savePreferences() {
        if (!TextUtils.isEmpty(wallpaperName)) {
            BitmapStore.storage().put(StringCipher.encode(""), wallpaperName)
        }
        if (!TextUtils.isEmpty(previewName)) {
            BitmapStore.storage().put(StringCipher.encode(""), previewName)
        }
    }

    /**
     * This method must run before a preview getter, or the !! on a null path throws.
     */
    fun setWallpaper(name: String, preview: String) {
        setWallpaperName(name)
        setPreviewName(preview)
    }

    fun setPreviewName(name: String) {
        previewName = name
        previewPath = StringBuffer(WallPaperModuleHelper.getAppCachePath2())
            .append(name).append(StringCipher.encode("")).toString()
    }

    fun getPreviewPath(showType: ShowType): String {
        // The preview show type always uses the in-memory path and ignores saved names.
        if (showType == ShowType.preview) {
            return previewPath!!
        }
        val saved = BitmapStore.storage().getString(StringCipher.encode(""))
        // With a null or empty saved name, the getter uses previewPath, which still throws if it
        // was never set.
        if (TextUtils.isEmpty(saved)) {
            return previewPath!!
        }
        return StringBuffer(WallPaperModuleHelper.getAppCachePath2())
            .append(saved).append(StringCipher.encode("")).toString()
    }

    fun getWallpaperPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return wallpaperPath!!
        }
        val saved = BitmapStore.storage().getString(StringCipher.encode(""))
        if (TextUtils.isEmpty(saved)) {
            return wallpaperPath!!
        }
        return StringBuffer(WallPaperModuleHelper.getAppCachePath3())
            .append(saved).append(StringCipher.encode("")).toString()
    }

    fun isMagicWallpaperActive(context: Context): Boolean {
        val info = (context.getSystemService(StringCipher.encode("")) as WallpaperManager).wallpaperInfo
        // wallpaperInfo is null when a static wallpaper is set, so that case counts as inactive.
        return info != null &&
                TextUtils.equals(context.packageName, info.packageName) &&
                TextUtils.equals(info.serviceName, MagicWallpaperService::class.java.name)
    }
}
