/*
 * Runs when a download completes. It hides the adapter's progress indicator, then opens the item
 * through WallPaperModuleHelper with the adapter's activity and wallpaper type.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.functions.Function0

class BaseDetailAdapterOnCompleteAction(
    private val adapter: BaseDetailAdapter, 
    private val wallPaperBean: WallPaperBean) : Function0<Unit> {

    override fun invoke() {
        adapter.hideDownloadProgress()
        WallPaperModuleHelper
            .onWallpaperItemClick(adapter.activity, adapter.wallpaperType, wallPaperBean)
    }
}
