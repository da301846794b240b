package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/**
 * 小组件分类列表回调
 */
interface WallpaperCallback {
    fun onWidgetListLoaded(dto: WidgetListDto)
}
