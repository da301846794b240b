/*
 * Holds one topic tag: name, description, background image, follow count as text, follow state and
 * its wallpaper list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class TopicWallPaperBean {

    var id = 0
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
         var alreadyConcern=false

    var tagName: String = ""
    var tagDes: String = ""
    var bgImgUrl: String = ""
}
