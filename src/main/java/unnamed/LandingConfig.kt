/*
 * Keeps the landing wallpaper's element group, the selected landing name and the file path built
 * from it in memory, and mirrors them into the key-value store from BitmapStore.getPrefs() under
 * encoded keys. Readers take a ShowType: preview always reads the in-memory values, while other
 * types read the stored copy and fall back to memory when nothing is stored. So setLandingGroup
 * and setSelectedName must run before any preview read, and saveLandingGroup and persistSelected
 * must run before a non-preview read can see new data. clearIfInactive blanks stored entries once
 * this app's live wallpaper service is no longer the active wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

object LandingConfig {
    /**
     * Prefix from getAppCachePath2, used only by getCachePath; the selected-name paths are built
     * on getAppCachePath instead.
     */
    private val cachePrefix = WallPaperModuleHelper.getAppCachePath2()

    // Sizes per index: 100..500 repeated every five entries
    private val cycleSizes = arrayOf(
        100f,
        200f,
        300f,
        400f,
        500f,
        100f,
        200f,
        300f,
        400f,
        500f,
        100f,
        200f,
        300f,
        400f,
        500f,
        100f,
        200f,
        300f,
        400f,
        500f
    )

    // Sizes per index: stepping up by 100 every five entries
    private val groupSizes = arrayOf(
        200f,
        200f,
        200f,
        200f,
        200f,
        300f,
        300f,
        300f,
        300f,
        300f,
        400f,
        400f,
        400f,
        400f,
        400f,
        500f,
        500f,
        500f,
        500f,
        500f
    )

    /**
     * Element group set by setLandingGroup; every !! read of it throws NullPointerException if it
     * was never set.
     */
    private var masterBitmap: LandingElementGroupBean? = null
    private var selectedLandingName: String? = null
    /**
     * Built by setSelectedName as cache path plus name plus encoded suffix; null until then.
     */
    private var previewFullPath: String? = null

    private fun getBitmaps(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(json, LandingElementGroupBean::class.java)
    }

    /**
     * Preview returns the in-memory count; other types parse the stored JSON and use memory only
     * when the stored string is empty or null.
     */
    fun getElementTotal2(showType: ShowType): Int {
        if (showType == ShowType.preview) {
            return masterBitmap!!.elementTotal
        }
        val json = BitmapStore.getPrefs().getString(StringCipher.encode(""))
        if (TextUtils.isEmpty(json)) {
            return masterBitmap!!.elementTotal
        }
        return getBitmaps(json).elementTotal
    }

    /**
     * Same fallback order as getElementTotal2, returning the element list instead of the count.
     */
    fun getElements2(showType: ShowType): ArrayList<LandingElementBean> {
        if (showType == ShowType.preview) {
            return masterBitmap!!.elements
        }
        val json = BitmapStore.getPrefs().getString(StringCipher.encode(""))
        if (TextUtils.isEmpty(json)) {
            return masterBitmap!!.elements
        }
        return getBitmaps(json).elements
    }

    fun getCycleSize(cycle: Int): Float {
        // Reads groupSizes and clamps indices of 20 or more to the last entry: cycle 7 gives 300f
        // and cycle 25 gives 500f; a negative cycle throws ArrayIndexOutOfBoundsException.
        return if (cycle >= 20) this.groupSizes[19] else this.groupSizes[cycle]
    }

    fun setLandingGroup(group: LandingElementGroupBean) {
        this.masterBitmap = group
    }

    fun persistSelected() {
        // An empty or null name is never written, so the previously stored name stays in place.
        if (!TextUtils.isEmpty(this.selectedLandingName)) {
            BitmapStore.getPrefs()
                .put(StringCipher.encode(""), this.selectedLandingName)
        }
    }

    fun setSelectedName(name: String) {
        this.selectedLandingName = name
        this.previewFullPath = java.lang.StringBuffer(WallPaperModuleHelper.getAppCachePath())
            .append(name)
            .append(StringCipher.encode("")).toString()
    }

    fun getSelectedPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return this.previewFullPath!!
        }
        // Rebuilds the path from the stored name, using the same cache path and suffix as
        // setSelectedName.
        val value = BitmapStore.getPrefs()
            .getString(StringCipher.encode(""))
        if (TextUtils.isEmpty(value)) {
            return this.previewFullPath!!
        }
        return java.lang.StringBuffer(WallPaperModuleHelper.getAppCachePath()).append(value)
            .append(StringCipher.encode("")).toString()
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        val manager: WallpaperManager =
            (context.getSystemService(StringCipher.encode("")) as WallpaperManager?)
                ?: throw NullPointerException(StringCipher.encode(""))
        val info = manager.wallpaperInfo
        // True only when the current wallpaper is a live one (info non-null) served by this
        // package's LandingWallpaperService; a static wallpaper gives null info and so false.
        if (info != null && TextUtils.equals(context.packageName, info.packageName) && TextUtils.equals(
                info.serviceName,
                LandingWallpaperService::class.java.name
            )
        ) {
            return true
        }
        return false
    }

    fun getGroupSize(wallpaperType: Int): Float {
        // Reads cycleSizes with the same clamp: index 7 gives 300f, and index 25 gives 500f.
        return if (wallpaperType >= 20) cycleSizes[19] else cycleSizes[wallpaperType]
    }

    fun clearIfInactive(context: Context) {
        if (this.isLiveWallpaperActive(context)) {
            return
        }
        // Writes empty strings instead of removing entries; the non-preview readers treat an empty
        // value as absent and answer from memory.
        val config = BitmapStore
        config.getPrefs().put(StringCipher.encode(""), "")
        config.getPrefs().put(StringCipher.encode(""), "")
    }

    fun getCachePath(bitmapFileName: String): String {
        return java.lang.StringBuffer(this.cachePrefix).append(bitmapFileName)
            .append(StringCipher.encode("")).toString()
    }

    fun saveLandingGroup() {
        // Stores the group as Gson JSON, the form getBitmaps parses back; nothing is written while
        // no group is set.
        if (this.masterBitmap != null) {
            BitmapStore.getPrefs().put(
                StringCipher.encode(""),
                GsonUtils.toJson(masterBitmap)
            )
        }
    }
}
