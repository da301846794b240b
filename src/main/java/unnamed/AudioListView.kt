package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** Receives the voice list loaded by [SlotLoader]. */
interface AudioListView {
    fun onVoicesLoaded(data: ArrayList<DesktopAudioBean>)
    fun onLoadFailed(errorCode: Int)
}
