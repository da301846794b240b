package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** Home list insert configuration read from the app config (AppStateManager.homeInsertTag). */
@Keep
class HomeInsertTagBean
