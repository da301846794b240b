package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_view.CurAppView

/**
 * 快捷启动选择应用的回调
 */
typealias AppSelectListener = CurAppView.AppSelectListener
