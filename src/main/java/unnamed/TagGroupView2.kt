package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** Receives the followed tag groups (WallPaperRepository.requestTagGroups). */
interface TagGroupView2 : BaseView {
    fun showTagGroups(list: ArrayList<TagGroupBean>?)
}
