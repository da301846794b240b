package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** Receives the theme [WidgetPresenter3.loadTheme] fetched. */
interface ThemeDetailView {
    fun onThemeLoaded(bean: ThemeBean)
}
