package com.dalritro.pipi.wallpaper.widget_new.custom_view

import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum

/**
 * 头像过滤条件：排除默认头像
 */
val AvatarNotDefaultFilter: (DesktopAudioAvatarEnum) -> Boolean = { it != DesktopAudioAvatarEnum.Default }
