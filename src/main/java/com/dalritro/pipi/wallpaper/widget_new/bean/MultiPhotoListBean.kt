package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import java.util.ArrayList

/**
 * 描述:多图列表数据model
 */
@Keep
data class MultiPhotoListBean(
    val photos :ArrayList<MultiPhotoBean> = ArrayList(),
    val maxNum :Int = 10
)
