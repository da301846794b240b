/*
 * Hosts a single ThemeItemFragment in flContainer, preset with a fixed tab code. The other
 * lifecycle overrides only call their super versions.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringCipher

class NatureThemeFragment : BaseFragment() {
    override fun initData() {
        super.initData()
    }

    override fun onResumeRefresh() {
        super.onResumeRefresh()
    }

    override fun initView() {
        super.initView()

        val transaction = childFragmentManager.beginTransaction()

        // The tab is assigned before the transaction commits, so the child fragment already has
        // its code when it starts.
        val fragment = ThemeItemFragment()
        val tabBean = ThemeTabBean()
        tabBean.code = StringCipher.encode("f3dzf3h9dnxx")
        fragment.tab = tabBean

        // replace rather than add: when the view is created again, the new child takes the place
        // of whatever the container held.
        transaction.replace(R.id.flContainer, fragment).commit()
    }

    override fun onPauseRefresh() {
        super.onPauseRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_nature
}
