package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The decorate-wallpaper list: one page of wallpapers, or the failure of its request. */
interface DecorateView : BaseView {
    fun showWallPapers(allWallPapers: ArrayList<WallPaperBean>)

    fun onLoadFailed(errorCode: Int) {}

    override fun showError(code: Int) = onLoadFailed(code)
}
