package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A search result list: the wallpapers found for [keyword]. */
interface SearchView : BaseView {
    fun showWallpapers(list: ArrayList<WallPaperBean>, keyword: String)
}
