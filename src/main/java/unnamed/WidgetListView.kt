package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 旧版小组件样式列表页
 */
interface WidgetListView {
    fun showWidgetList(list: ArrayList<WidgetBean>)

    fun onTabChanged(selectedTab: Int)
}
