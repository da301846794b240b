package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Shows recommended wallpapers. */
interface RecommendView : BaseView {
    fun showWallpapers(list: ArrayList<WallPaperBean>)
}
