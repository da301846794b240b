/*
 * Shows category tabs whose contents come from HomePresenter. loadCategories asks the presenter
 * for list 3. The presenter answers through the CategoryListView2 callbacks, onCategoriesLoaded or
 * onLoadError, and each category becomes a MagicItemFragment page.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.CategoryListView2
import unnamed.StringCipher

class MagicActivity : BaseTabActivity(), CategoryListView2 {

    /**
     * Created on first use, with this activity as the view that receives results.
     */
    val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId(): Int = R.layout.activity_magic2

    override fun initTitle() {
        super.initTitle()
        findViewById<TextView>(R.id.tvTitle).text = StringCipher.decrypt("")
    }

    override fun loadCategories() {
        homePresenter.requestCategoryList(3)
    }
    
    override fun createItemFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }
    
    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        setCategoryTabs(list)
        // With four or fewer categories the more-options icon is hidden. For example, 3 categories
        // hide it and 5 keep it.
        if (categoryTabs.size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }
    
    override fun onLoadError(tag: Int) {
        showLoadError()
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }
}
