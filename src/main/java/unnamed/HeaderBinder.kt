package unnamed

import android.view.View

/**
 * 4x6 iOS 头部组件的内容：时间、日期与电量
 */
class HeaderBinder {

    fun bindHeader(view: View) {
        SuperWidgetContent.bindTime(view)
        SuperWidgetContent.bindBattery(view)
    }
}
