package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import com.aldara.aestheticism.nature.QuMeiNatureHomeFragment
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.R
import unnamed.NatureTab

/** The nature skin's main tabs: home, wallpaper, avatar, magic, gravity, theme and mine. */
class NatureTabHelper : INatureTabHelper {

    override fun init(context: Context?) {}

    override fun getTabs(): ArrayList<NatureTab> = arrayListOf(
        NatureTab(StringUtils.getString(R.string.main_tab_home), R.drawable.main_tab_home, R.drawable.main_tab_home_selected, QuMeiNatureHomeFragment()),
        NatureTab(StringUtils.getString(R.string.nature_tab_wallpaper), R.drawable.nature_tab_wallpaper, R.drawable.nature_tab_wallpaper_selected, NatureWallpaperFragment()),
        NatureTab(StringUtils.getString(R.string.nature_tab_avatar), R.drawable.nature_tab_avatar, R.drawable.nature_tab_avatar_selected, NatureAvatarFragment()),
        NatureTab(StringUtils.getString(R.string.nature_tab_magic), R.drawable.nature_tab_magic, R.drawable.nature_tab_magic_selected, NatureMagicFragment()),
        NatureTab(StringUtils.getString(R.string.nature_tab_gravity), R.drawable.nature_tab_gravity, R.drawable.nature_tab_gravity_selected, NatureGravityWallpaperFragment()),
        NatureTab(StringUtils.getString(R.string.main_tab_theme), R.drawable.main_tab_theme, R.drawable.main_tab_theme_selected, NatureThemeFragment()),
        NatureTab(StringUtils.getString(R.string.main_tab_mine), R.drawable.main_tab_mine, R.drawable.main_tab_mine_selected, NatureMineFragment())
    )
}
