/*
 * Shows one wallpaper from a theme set as a preview image and moves the host activity's pager when
 * a WallpaperEvent arrives. initData registers with EventBus and picks the first entry of
 * theme.wps, and initView then loads that entry's wpUrl into imgPre, so theme must be assigned
 * before initData runs. onDestroy releases the EventBus registration. Clicking tvSetWallpaper
 * records a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_theme_set_img_wallpaper_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.WallpaperEvent

/**
 *  主题套装壁纸预览
 */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var theme :ThemeBean?=null
    var wallpaper:ThemeWallpaperBean?=null
    var title: String? = ""

    override fun getLayoutId(): Int =  R.layout.fragment_theme_set_img_wallpaper_item


    override fun initData() {
        super.initData()
        // This registration is paired with the unregister in onDestroy, so the fragment receives
        // events until it is destroyed.
        EventBus.getDefault().register(this)

        // If wps is null or empty, wallpaper keeps its earlier value, which is null by default,
        // and initView loads no image.
        val wps = theme?.wps
        if(wps?.isNotEmpty() == true){
            wallpaper = wps[0]
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Runs on the main thread because it shows a toast and moves a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event : WallpaperEvent) {
        ToastUtils.showShort(StringCipher.cipher(""))
        try {
            // Scrolls the activity's vpThemeSet to page 1; when the fragment is detached, activity
            // is null and the pager does not move.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        }catch (e : Exception){

        }

    }
    override fun initView() {
        super.initView()

        // Skipped when there is no wallpaper.
        wallpaper?.wpUrl?.let {
            ImageLoader2.with(requireContext())
                .load(it)
                .into(imgPre)
        }

    }

    override fun initListener() {

        super.initListener()
        tvSetWallpaper.setOnClickListener {

            EventTracker.track(
                StringCipher.cipher(""),
                EventTracker.copy(StringCipher.cipher(""),
                    StringCipher.cipher(""), StringCipher.cipher(""), StringCipher.cipher("")),
            )

            theme?.apply {
                wallpaper
            }

        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
