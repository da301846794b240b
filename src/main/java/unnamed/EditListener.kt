package unnamed

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 编辑项发生改动的回调
 */
fun interface EditListener {
    fun onEdit(config: EditConfig)
}
