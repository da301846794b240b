package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A recommendation picked after a set ([position]: the source tag of its tab). */
fun interface OnRecommendClickListener {
    fun onItemClick(item: BaseBean, position: String)
}
