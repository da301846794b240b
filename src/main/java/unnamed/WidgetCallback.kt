package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 小组件详情页的数据回调
 */
interface WidgetCallback {
    /** 服务端返回的同编码样式列表 */
    fun onWidgetListLoaded(list: List<WidgetInfoBean>)

    /** 从数据库读到的配置 */
    fun onWidgetLoaded(vm: ConfigItemEntity)

    fun onLoadError(i: Int)

    /** 配置已保存，i 为保存后要执行的动作 */
    fun onWidgetAction(vm: ConfigItemEntity, i: Int)

    /** 解锁（VIP 或激励广告）后继续执行的动作 */
    fun onActionSelected(i: Int)
}
