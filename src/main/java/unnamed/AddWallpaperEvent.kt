package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Posted when wallpapers are added to the multi-wallpaper set from a preview. */
data class AddWallpaperEvent(val wallpapers: List<WallPaperBean>)
