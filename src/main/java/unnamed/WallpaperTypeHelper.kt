package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** Which set counter a set-success scene (SetSuccessScene.code) counts in. */
object WallpaperTypeHelper {
    fun fromCode(code: Int): WallpaperEnumType = when (code) {
        SetSuccessScene.DYNAMIC_WALLPAPER.code, SetSuccessScene.MULTICLASS_WALLPAPER.code -> WallpaperEnumType.VideoWallpaper
        SetSuccessScene.CHARGE_ANIM.code -> WallpaperEnumType.ChargeWallpaper
        SetSuccessScene.DECORATE_WALLPAPER.code -> WallpaperEnumType.DecorateWallpaper
        SetSuccessScene.DESKTOP_THEME.code -> WallpaperEnumType.ThemeWallpaper
        else -> WallpaperEnumType.AllWallpaper
    }
}
