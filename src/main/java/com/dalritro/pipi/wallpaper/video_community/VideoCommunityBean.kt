package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** A short video of the video community, with the items (wallpapers, themes, widgets …) it shows. */
@Keep
class VideoCommunityBean {

    var videoId: String? = ""
    var thumbUrl: String? = ""
    var videoUrl: String? = ""

    /** when the user started watching it (ms), for the watch-time report */
    var startTime: Long = 0

    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
}
