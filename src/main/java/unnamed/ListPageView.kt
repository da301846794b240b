package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** Receives one page of themes from [WidgetPresenter3.loadThemes]. */
interface ListPageView {
    fun onListLoaded(list: ArrayList<ThemeBean>)

    /** The host pager moved to page [index]. */
    fun onIndexChanged(index: Int) {}
}
