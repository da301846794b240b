/*
 * View callback that receives a loaded list of WallPaperBean, extending BaseView.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListener : BaseView {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
