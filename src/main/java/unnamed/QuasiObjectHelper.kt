package unnamed

import android.view.View

/**
 * 4x6 拟物组件的内容：时间、日期与电量
 */
class QuasiObjectHelper {

    fun initView(view: View) {
        SuperWidgetContent.bindTime(view)
        SuperWidgetContent.bindBattery(view)
    }
}
