/*
 * Hosts one NatureMagicItemFragment inside flContainer, built from a CategoryBean whose code comes
 * from StringCipher.encode applied to a fixed string. No category request is made, and every other
 * lifecycle override only calls the base class.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringCipher

/**
 *  自然魔法页面
 */
class NatureMagicFragment : BaseFragment(){
    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initView() {
        super.initView()
        val categoryBean = CategoryBean()
        categoryBean.code = StringCipher.encode("f3dzf3h9dnxx")
        // replace swaps out any child already in flContainer, so running initView again does not
        // stack a second copy.
        childFragmentManager.beginTransaction()
            .replace(R.id.flContainer,   NatureMagicItemFragment.newInstance(
                categoryBean))
            .commit()

    }



    override fun getLayoutId(): Int {
       return R.layout.layout_fragment_magic_nature
    }

    override fun setupListener() {
        super.setupListener()
    }

    override fun setupTabListener() {
        super.setupTabListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



}
