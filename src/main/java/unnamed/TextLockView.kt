package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The text-lock wallpaper list. */
interface TextLockView : BaseView {
    fun showLockedWallpapers(list: ArrayList<WallPaperBean>)
}
