package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** A topic page: its header and one page of its wallpapers. */
interface TopicView : BaseView {
    fun onTopicLoaded(topic: TopicWallPaperBean)
}
