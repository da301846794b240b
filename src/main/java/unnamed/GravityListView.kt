package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Receives the gravity wallpapers the user has set (WallPaperRepository.requestGravityWallPapers). */
interface GravityListView : BaseView {
    fun showGravityWallPapers(list: ArrayList<GravityBean>)
}
