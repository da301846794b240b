package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/**
 * 落地页列表视图
 */
interface LandingListView : BaseView {
    /**
     * 回调落地页数据列表
     */
    fun onLandingListLoaded(landingBeans: ArrayList<LandingBean>)
}
