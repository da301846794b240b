/*
 * Callback view contract that receives the ready list of MagicBean items.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicListCallback: BaseView {
    fun onMagicListReady(extra: ArrayList<MagicBean>)
}
