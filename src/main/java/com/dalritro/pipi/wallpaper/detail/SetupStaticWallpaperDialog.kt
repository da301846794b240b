package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadCallback
import unnamed.PageTagHelper
import unnamed.StringCipher

/**
 * Where to put a static wallpaper: lock screen, desktop or both. The file is fetched if needed,
 * set through WallpaperManager, then the set-success flow runs.
 */
class SetupStaticWallpaperDialog(private val activity: Activity, private val bean: WallPaperBean) :
    BaseBottomPopupView(activity) {

    enum class StaticWallpaperType {
        LOCK,
        DESKTOP,
        ALL
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.lock).setOnClickListener { choose(StaticWallpaperType.LOCK) }
        findViewById<View>(R.id.desktop).setOnClickListener { choose(StaticWallpaperType.DESKTOP) }
        findViewById<View>(R.id.allSetup).setOnClickListener { choose(StaticWallpaperType.ALL) }
    }

    private fun choose(type: StaticWallpaperType) {
        // WallpaperManager flags (lock / desktop) need 7.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: WallPaperBean) {
                val path = WallPaperModuleHelper.getWallpaperFilePath(activity, data)
                ThreadUtils.getIoPool().execute {
                    val done = WallPaperModuleHelper.setStaticWallpaper(activity, path, type)
                    popupHandler.post {
                        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                        dismiss()
                        if (done) {
                            WallPaperModuleHelper.handleSetSuccess(
                                activity, SetSuccessScene.STATIC_WALLPAPER, data, PageTagHelper.getPageTag(activity)
                            )
                        } else {
                            ToastUtils.showShort(StringCipher.decrypt(""))
                        }
                    }
                }
            }

            override fun onFailure() {
                popupHandler.post {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    ToastUtils.showShort(StringCipher.decrypt(""))
                }
            }
        })
    }
}
