package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/**
 * 热门语音列表的一项：语音与其播放、下载状态
 */
class AudioItem(val bean: DesktopAudioBean) {
    var playing: Boolean = false
    var loading: Boolean = false
    var progress: Int = 0

    val isPlaying: Boolean get() = playing
    val isDownloading: Boolean get() = loading
    val downloadProgress: Int get() = progress
}
