package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

/** The day-recommendation timeline. */
interface DayRecommendListView : BaseView {
    fun onDayRecommendLoaded(dayList: DayRecommendListBean)
}
