package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** A suggested search word; [type] 1 opens the transparent wallpaper, 2 the touch wallpapers, else searches. */
@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
