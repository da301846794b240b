package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 4x6 超大组件详情页的回调
 */
interface DetailCallback2 {
    fun onDataLoaded(data: WidgetInfoBean)

    fun onLoadFailed(errorCode: Int)

    /** 已保存的对应配置，可用于添加到桌面 */
    fun onSetWidget(vm: ConfigItemEntity)

    /** 解锁后继续执行的动作 */
    fun onDetailAction(action: Int)
}
