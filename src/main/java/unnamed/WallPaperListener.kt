package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListener : BaseCallback {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
