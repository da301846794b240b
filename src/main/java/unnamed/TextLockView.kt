package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The text-lock wallpaper list: one page of wallpapers, or the failure of its request. */
interface TextLockView : BaseView {
    fun showWallPapers(wallPaper: ArrayList<WallPaperBean>)

    fun showLoadError(errorType: Int) {}

    override fun showError(code: Int) = showLoadError(code)
}
