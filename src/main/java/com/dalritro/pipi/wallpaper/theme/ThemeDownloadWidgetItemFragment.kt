/*
 * Lists a theme's wallpaper images and widget covers vertically and downloads the theme when the
 * save button is tapped. The theme field must be set before loadWallpapers runs, since the list is
 * built from it. A tap on tvSave records an event, then requestDownload checks that the theme has
 * content and asks for read/write permission. Once permission is granted, requests built from the
 * theme go to ThemeDownloadHelper, and each progress value it reports is tracked and followed by a
 * toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.ImageItem2
import unnamed.StringCipher

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    var theme: ThemeBean? = null
    /**
     * Created once per fragment instance, so it outlives view recreation, and initRecyclerView
     * attaches it again to each new RecyclerView.
     */
    private val adapter = ThemeDownloadWidgetAdapter()
    
    override fun getLayoutId() = R.layout.fragment_theme_download_widget_item

    override fun initRecyclerView() {
        widgetDownloadRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
    }

    // 加载壁纸和组件封面数据
    override fun loadWallpapers() {
        // Wallpapers come first, then widget covers; for example 2 wps and 3 widgets, one without
        // a cover, give 4 items. A null theme gives an empty list.
        val coverList = mutableListOf<ImageItem2>()

        // 从 ThemeBean 获取 wps
        theme?.wps?.forEach {
            coverList.add(ImageItem2(it.wpUrl))
        }

        // 从 ThemeBean 获取 widgets 的封面，没有封面的跳过
        theme?.widgets?.forEach {
            val url = it.coverUrl ?: return@forEach
            coverList.add(ImageItem2(url))
        }

        adapter.setList(coverList)
    }

    private fun requestDownload() {
        // 检查是否有内容可下载
        val wallpaperCount = theme?.wps?.size ?: 0
        val widgetCount = theme?.widgets?.size ?: 0
        
        // Widgets without a cover still count here, so a theme whose only content is coverless
        // widgets goes on to download. A null theme counts as zero, so only the toast is shown.
        if (wallpaperCount + widgetCount <= 0) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }
        
        PermissionHelper.requestPermission4RW(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Theme and context are read again when permission is granted; if either is
                    // null by then, no download starts.
                    theme?.let { themeBean ->
                        context?.let { ctx ->
                            val helper = ThemeDownloadHelper(
                                ThemeDownloadHelper.buildThemeRequests(ctx, themeBean),
                                object : Callback2<Int> {
                                    override fun call(arg: Int) {
                                        // The progress value is converted through Number to Int
                                        // before it is passed on.
                                        val percent = (arg as Number).toInt()
                                        onProgress(percent)
                                    }

                                    // Runs each time the helper calls back, so the event and toast
                                    // repeat for every progress value reported.
                                    fun onProgress(percent: Int) {
                                        // 上报事件
                                        EventTracker.track(
                                            eventName = StringCipher.encode(""),
                                            params = EventTracker.buildEvent(
                                                page = StringCipher.encode(""),
                                                category = StringCipher.encode(""),
                                                action = StringCipher.encode(""),
                                                label = StringCipher.encode(""),
                                                themeId = theme?.id?.toString() ?: ""
                                            )
                                        )
                                        ToastUtils.showShort(StringCipher.encode(""))
                                    }
                                }
                            )
                            helper.startDownload()
                        }
                    }
                }
                
                override fun onDenied() {
                    // 权限被拒绝，不执行任何操作
                }
            }
        )
    }

    override fun initListeners() {
        tvSave.setOnClickListener {
            // 上报事件
            EventTracker.track(
                eventName = StringCipher.encode(""),
                params = EventTracker.buildEvent(
                    page = StringCipher.encode(""),
                    category = StringCipher.encode(""),
                    action = StringCipher.encode(""),
                    label = StringCipher.encode(""),
                    themeId = theme?.id?.toString() ?: ""
                )
            )
            // The click event is recorded before any check, even when nothing is downloaded or
            // permission is denied.
            requestDownload()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
