package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Receives a page of wallpapers of one kind (WallPaperRepository.requestWallPapersByType). */
interface WallPaperListView : BaseView {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
