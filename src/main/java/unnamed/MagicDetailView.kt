package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Receives the magic wallpaper detail (HomePresenter.requestMagicDetail). */
interface MagicDetailView : BaseView {
    fun onMagicBeanLoaded(magicBean: MagicBean?)

    fun onMagicDetailLoaded(magicBean: MagicBean?) = onMagicBeanLoaded(magicBean)
}
