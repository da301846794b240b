package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A paged wallpaper list fed by HomePresenter. */
interface PageFragmentView : BaseView {
    fun showWallpapers(list: ArrayList<WallPaperBean>)
}
