package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.landing.core.view.LandingService

/** The landing (particle) live wallpaper registered with the system; its engine is LandingService's. */
class LandingWallpaperService : LandingService()
