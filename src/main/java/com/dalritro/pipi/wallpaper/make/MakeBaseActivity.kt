/*
 * Base screen for making a wallpaper: initFromIntent reads the parameters, initViews wires the set
 * and close buttons, and startSetWallpaper shows the loading view and passes a built file path
 * with the parameters to a WallpaperUploader. The uploader reports back through the UploadListener
 * callbacks, which hide the loading view and then either call the subclass's onUploadFinished or
 * show a failure toast. Subclasses supply the type, folder, file prefix, size limit and page data
 * used in these steps.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.BitmapStore
import unnamed.EventTracker
import unnamed.FileHelper
import unnamed.StringCipher
import unnamed.UploadListener
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), UploadListener {

    private var wallpaperParameters: MakeWallpaperParameters? = null
    /**
     * Both counts are read once when the activity is created and default to 0. This class never
     * updates them, so the limit checks use that snapshot.
     */
    private val savedCount =
        BitmapStore.preferences.getInt(StringCipher.encode(""), 0)

    private val savedTypeCount =
        BitmapStore.preferences.getInt(StringCipher.encode(""), 0)


    /**
     * Built during construction, so subclass overrides of getWallpaperType and getSaveDir run
     * before the subclass's own fields are set and must not depend on them.
     */
    private val presenter = WallpaperUploader(getWallpaperType(), getSaveDir(), this)

    override fun initFromIntent() {
        // Must run before startSetWallpaper, which builds the file path through FileHelper.
        FileHelper.initialize(applicationContext)
        // The safe cast leaves parameters null when the extra is missing or of another type.
        wallpaperParameters =
            intent.getSerializableExtra(StringCipher.encode("")) as? MakeWallpaperParameters

    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""),getPageSource(), action = StringCipher.encode(""), pageId = getPageId()))
    }

    override fun initViews() {
         findCachedView(R.id.loadingView)!!.findViewById<TextView>(R.id.loadingName).text = StringCipher.encode("")
        (findCachedView(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener {
            // Types 1, 3 and 4 are blocked once savedCount reaches 50, and type 0 once
            // savedTypeCount does, while other types skip both checks. Blocked clicks return
            // before the event is tracked.
            if (isLimitedType() && savedCount>=50){
                ToastUtils.showShort(StringCipher.encode(""))
                return@setOnClickListener
            }
            if (getWallpaperType()==0 && savedTypeCount>=50){
                ToastUtils.showShort(StringCipher.encode(""))
                return@setOnClickListener
            }
            EventTracker.trackEvent(StringCipher.encode(""), EventTracker.buildParams( StringCipher.encode(""),getPageSource(), StringCipher.encode(""), StringCipher.encode(""), pageId = getPageId()))

            // Parameters must be set here, since !! throws on null. The click event is already
            // tracked at this point, so an oversized file still counts; for example, size
            // 6,000,000 against a limit of 5,000,000 shows a toast and uploads nothing.
            if (wallpaperParameters?.size!! > getMaxSizeBytes()) {
                Toast.makeText(this, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            startSetWallpaper()
        }

        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener {
            EventTracker.trackEvent(StringCipher.encode(""), EventTracker.buildParams( StringCipher.encode(""),getPageSource(), StringCipher.encode(""), StringCipher.encode("")))

            finish()
        }
    }

    private fun isLimitedType() =
        getWallpaperType() == 1 || getWallpaperType() == 3 || getWallpaperType() == 4


    /**
     * 开始设置壁纸的操作，将对应的图片资源进行壁纸的设置操作
     */
    open fun startSetWallpaper() {
        findCachedView(R.id.loadingView)!!.visibility = View.VISIBLE
        val presetBitmap = FileHelper.buildPath(
            getSaveDir(),
            this,
            getFilePrefix() + wallpaperParameters?.name
        )
        presenter.uploadFile(presetBitmap, wallpaperParameters)
    }

    @Throws(IOException::class)
    override fun onLoadComplete() {
        EventTracker.trackEvent(StringCipher.encode(""), EventTracker.buildParams( StringCipher.encode(""),getPageSource(), StringCipher.encode(""), StringCipher.encode(""), pageId = getPageId()))

        // Hidden before onUploadFinished, so the subclass runs with the loading view already gone.
        findCachedView(R.id.loadingView)!!.visibility = View.GONE
        onUploadFinished()
    }

    @Throws(IOException::class)
    abstract fun onUploadFinished()

    override fun onLoadFailed() {
        // Posts the view and toast changes to the UI thread, as Android requires for view updates.
        runOnUiThread {
            findCachedView(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取能设置的最大壁纸大小
     */
    abstract fun getMaxSizeBytes(): Long

    /**
     * 获取设置壁纸对应的资源文件名的前缀
     */
    abstract fun getFilePrefix(): String

    /**
     * 获取设置壁纸对应的资源存放文件夹
     */
    abstract fun getSaveDir(): String

    abstract fun getEventName(): String

    abstract fun getWallpaperType(): Int

    abstract fun getPageSource(): String

    abstract fun getPageId(): String

    fun setWallpaperParameters(parameters: MakeWallpaperParameters?) {
        this.wallpaperParameters = parameters
    }

    fun getWallpaperParameters(): MakeWallpaperParameters? {
        return wallpaperParameters
    }

    fun getSavedCount() = savedCount

    fun getSavedTypeCount() = savedTypeCount


    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Caches each found view by id, looks up misses again on each call, and keeps entries until
     * clearViewCache.
     */
    override fun findCachedView(viewId: Int): View? {
        val cacheViewItem = viewCache.get(viewId)
        if (cacheViewItem != null) {
            return cacheViewItem
        }

        val targetView = findViewById<View>(viewId) ?: return null
        viewCache[viewId] = targetView
        return targetView
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
