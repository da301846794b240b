package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** A list of topics (tag groups): paged hot topics, or all followed topics. */
interface TagGroupView : BaseView {
    fun onTagGroupsPageLoaded(tagGroups: ArrayList<TagGroupBean>) {}

    fun onTagGroupsLoaded(list: ArrayList<TagGroupBean>?) {}
}
