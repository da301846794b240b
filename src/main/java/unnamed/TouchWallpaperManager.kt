/*
 * Holds two wallpaper beans, previewBean and desktopBean, and getBean picks one by
 * TouchWallpaperRenderer.Type. requestWallpaper always stores the desktop bean first. If this
 * app's TouchWallpaperService is not the current live wallpaper, it launches an intent that
 * carries the service component, with request code 300. Otherwise it calls back with 1. The object
 * also builds external cache paths and reads a boolean preference through SPUtils.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

/**
 * 桌面壁纸与预览壁纸的控制管理类
 */
object TouchWallpaperManager {

    /**
     * Set by requestWallpaper or setDesktopBean. It stays null until then, so
     * getBean(DESKTOP_WALLPAPER) can return null.
     */
    private var desktopBean: TouchWallpaperBean? = null

    private var previewBean: TouchWallpaperBean? = null


    /**
     * 根据type获取相应的bean
     */
    fun getBean(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        // The when is used as an expression without else, so it must cover every Type constant,
        // and adding a constant breaks compilation here.
        return when (type) {
            TouchWallpaperRenderer.Type.PREVIEW -> {
                previewBean
            }
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> {
                desktopBean
            }
        }
    }

    /**
     * 判定当前壁纸是否为本应用的 TouchWallpaperService
     */
    fun isWallpaperServiceActive(context: Context): Boolean {
        // The system service is fetched under a name from StringCipher.encode, and a null service
        // throws NullPointerException before the cast.
        val wallpaperManager = (context.getSystemService(StringCipher.encode(""))
            ?: throw NullPointerException(StringCipher.encode(""))) as WallpaperManager
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // True only when a live wallpaper is set, its package is this app's and its service class
        // is TouchWallpaperService. A static wallpaper has null info and gives false.
        return wallpaperInfo != null && TextUtils.equals(
            context.packageName,
            wallpaperInfo.packageName
        ) && TextUtils.equals(
            wallpaperInfo?.serviceName,
            TouchWallpaperService::class.java.name
        )
    }

    /**
     * 设置桌面壁纸的 bean；服务已处于活动状态时回调 1，否则以请求码 300 启动 Activity
     */
    fun requestWallpaper(
        activity: Activity,
        wallpaperBean: TouchWallpaperBean,
        function: (resultCode: Int) -> Unit
    ) {
        if (!isWallpaperServiceActive(activity)) {
            // The bean is stored before launching, so it is in place whatever result the launched
            // activity returns.
            desktopBean = wallpaperBean
            // markAdReady is called only on this path, not when the service is already active.
            ForegroundAdTracker.markAdReady()
            val target = Intent(StringCipher.encode(""))
            target.putExtra(
                StringCipher.encode(""),
                ComponentName(activity, TouchWallpaperService::class.java)
            )
            // function is not invoked on this path, so the result arrives only through the
            // activity's result for request code 300.
            activity.startActivityForResult(target, 300)
        } else {
            desktopBean = wallpaperBean
            function(1)
        }
    }


    /**
     * 获取外部缓存目录下的文件路径
     *
     * @param file 文件名字
     */
    fun buildCachePath(file: String): String {
        // Concatenates the cache dir, File.separator, an encoded segment, File.separator, a second
        // encoded segment, then file and an encoded suffix. There is no separator between the
        // second segment and file.
        return MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode(
            ""
        ) + File.separator + StringCipher.encode(
            ""
        ) + file + StringCipher.encode("")
    }

    /**
     * 获取外部缓存目录下的文件路径
     */
    fun getExternalCachePath(file: String): String {
        // Joins the same parts in the same order as buildCachePath.
        return MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode(
            ""
        ) + File.separator + StringCipher.encode(
            ""
        ) + file + StringCipher.encode("")
    }


    fun isFlagSet(): Boolean {
        return SPUtils.getInstance().run {
            // A missing key reads as false.
            getBoolean(StringCipher.encode(""), false)
        }
    }

    fun setPreviewBean(previewBean: TouchWallpaperBean) {
        this.previewBean = previewBean
    }

    /**
     * Replaces the desktop bean directly, without the service check that requestWallpaper
     * performs.
     */
    fun setDesktopBean(desktopBean: TouchWallpaperBean) {
        this.desktopBean = desktopBean
    }
}
