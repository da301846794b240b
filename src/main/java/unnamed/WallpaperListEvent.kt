package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Wallpapers to append to the multi-wallpaper set. */
data class WallpaperListEvent(val wallpapers: List<WallPaperBean>)
