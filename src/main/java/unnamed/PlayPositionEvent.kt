package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Asks the detail page showing [bean] to play page [position]. */
data class PlayPositionEvent(val bean: WallPaperBean, val position: Int)
