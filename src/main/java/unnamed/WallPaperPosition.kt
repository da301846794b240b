/*
 * Mutable pairing of a wallpaper bean with an integer position.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperPosition(var position: Int, var bean: WallPaperBean)
