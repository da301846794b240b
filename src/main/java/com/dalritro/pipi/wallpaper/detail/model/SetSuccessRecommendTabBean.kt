package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** A tab of recommendations shown after a wallpaper was set. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
