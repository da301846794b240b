package unnamed

import android.view.View

/**
 * 4x6 漫画风格组件的内容：时间、日期与电量
 */
class ComicStyleBinder {

    fun bind(view: View) {
        SuperWidgetContent.bindTime(view)
        SuperWidgetContent.bindBattery(view)
    }
}
