/*
 * Loads a parent magic item before its list. loadData asks presenter2 for the detail when none is
 * cached, and onMagicBeanLoaded stores it and requests the current page. onMagicListReady copies
 * the parent's elementGroup onto every listed item before passing them to the base fragment.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicDetailView

class MakeHistoryMagicFragment : MagicItemFragment(), MagicDetailView {
    /**
     * A second presenter, separate from the inherited one, used only for the detail request.
     */
    private var presenter2 = HomePresenter(this)
    private var magicBean: MagicBean? = null

    override fun initData() {
        super.initData()
        presenter2.attachMagicDetailView(this)
    }

    override fun onMagicBeanLoaded(bean: MagicBean?) {
        magicBean = bean
        presenter.requestMagicList(page)
    }

    override fun loadData() {
        if (magicBean != null) {
            presenter.requestMagicList(page)
        } else {
            presenter2.requestMagicDetail()
        }
    }

    override fun onMagicListReady(list: ArrayList<MagicBean>) {
        val list2 = arrayListOf<MagicBean>()
        list.forEach {
            it.elementGroup = magicBean!!.elementGroup
            list2.add(it)
        }
        super.onMagicListReady(list2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
