package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A home category feed: one page of items, and the day-recommendation header info. */
interface HomeItemsView : BaseView {
    fun onHomeItemsLoaded(wallPapers: ArrayList<WallPaperBean>)

    fun showRecommendInfo(info: HomeDayRecommendInfo) {}
}
