/*
 * View callback that hands a popular-recommendation bean to the implementing screen.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularRecommendListener : BaseView {
    fun onPopularRecommend(list: PopularRecommendBean)
}
