package unnamed

import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureTabHelper
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.widget.WidgetFragment

/** The main screen's tabs: home, interactive, theme, widget and mine; in the nature skin, the ones its tab service gives. */
object TabProvider {

    fun getTabBeans(): List<TabBean> = if (AppStateManager.isLoggedIn()) NatureTabHelper().getTabs() else listOf(
        TabBean(StringUtils.getString(R.string.main_tab_home), R.drawable.main_tab_home, R.drawable.main_tab_home_selected, MainFragment()),
        TabBean(StringUtils.getString(R.string.main_tab_interact), R.drawable.main_tab_interact, R.drawable.main_tab_interact_selected, InteractFragment()),
        TabBean(StringUtils.getString(R.string.main_tab_theme), R.drawable.main_tab_theme, R.drawable.main_tab_theme_selected, ThemeFragment()),
        TabBean(StringUtils.getString(R.string.main_tab_widget), R.drawable.main_tab_widget, R.drawable.main_tab_widget_selected, WidgetFragment()),
        TabBean(StringUtils.getString(R.string.main_tab_mine), R.drawable.main_tab_mine, R.drawable.main_tab_mine_selected, MineFragment())
    )

    /** The tab to select when the main screen opens: the one selected last, if it is still there. */
    fun findSelectedIndex(tabs: List<TabBean>): Int =
        MainActivity.getCurrentTabIndex().takeIf { it in tabs.indices } ?: 0
}
