package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Receives the wallpapers the user has set (WallPaperRepository.requestWallPapers). */
interface MineView : BaseView {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
