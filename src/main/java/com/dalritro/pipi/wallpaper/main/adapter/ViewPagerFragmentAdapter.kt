/*
 * Feeds a ViewPager2 from a list of fragment instances held by the adapter, and both the page
 * count and each page come straight from that list. The secondary constructors pick the manager
 * and lifecycle of the activity or of the parent fragment.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    constructor(fa: FragmentActivity) : this(fa.supportFragmentManager, fa.lifecycle)
    constructor(f: Fragment) : this(f.childFragmentManager, f.lifecycle)

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance instead of building a new one, so position must lie within the
     * list.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(fragments: MutableList<Fragment>): ViewPagerFragmentAdapter {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
