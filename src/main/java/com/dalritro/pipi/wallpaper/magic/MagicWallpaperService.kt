package com.dalritro.pipi.wallpaper.magic

/** The magic live wallpaper service, MagicService, under the name the launch code uses. */
typealias MagicWallpaperService = com.dalritro.pipi.wallpaper.magic.core.view.MagicService
