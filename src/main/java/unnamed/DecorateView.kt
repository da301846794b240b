package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The decorate-wallpaper list. */
interface DecorateView : BaseView {
    fun onTagWallpapersLoaded(list: ArrayList<WallPaperBean>)
}
