/*
 * Promotion screen for a user-made wallpaper. It loads the saved bitmap named by the intent
 * parameters and attaches itself to HomePresenter as the landing view. When landing data arrives,
 * the element-group list is filled and the first group is loaded through ElementGroupLoader. A
 * successful load posts to the UI thread to record the selection in LandingConfig and to start or
 * restart a GLSurfaceView driven by SensorParallaxRenderer. Saving writes the bitmap under the app
 * cache path before landing detail is requested. A result for request 400 persists the choice once
 * the live wallpaper is active.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.AppStateManager
import unnamed.BitmapStore
import unnamed.DialogHelper
import unnamed.DownloadCallback2
import unnamed.ElementGroupLoader
import unnamed.LandingAdHelper
import unnamed.LandingConfig
import unnamed.LandingView
import unnamed.SensorParallaxRenderer
import unnamed.StringCipher

/** 自制壁纸--推广页面 */
class MakeLandingActivity : MakeBaseActivity(), LandingView {
    /**
     * 存放文件的地址
     */
    private val pathPrefix = WallPaperModuleHelper.getAppCachePath()

    /**
     * 请求 管理类
     */
    private var homePresenter: HomePresenter = HomePresenter(this)

    /**
     * 图片
     */
    private var wallpaperBitmap: Bitmap? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_make_landing
    }

    override fun initFromIntent() {
        super.initFromIntent()
        // A null bitmap only raises a toast; initViews, saveWallpaper and startSetWallpaper all
        // cope with it being null.
        wallpaperBitmap = BitmapStore.loadBitmap(this, getWallpaperParameters()?.path)
        if (wallpaperBitmap == null) {
            ToastUtils.showShort(StringCipher.decode(""))
        }
        // 加载数据
        homePresenter.attachLandingView(this)
    }

    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.makeLandingImage) as ImageView).setImageBitmap(wallpaperBitmap)
        findCachedView(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The list stays hidden until a group has downloaded; postContentVisible makes it visible.
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        // Only the GL view is created here; its renderer and its place in the layout wait for the
        // first successful group load.
        ensureGlView()

    }

    override fun setItemClickListener() {
        // Tapping the selected item does nothing, so the same group is not reloaded; otherwise the
        // index moves first, so postContentVisible reads the new choice.
        elementAdapter.setOnItemClickListener { _, _, position ->
            if (elementAdapter.getSelectedIndex() == position) {
                return@setOnItemClickListener
            }
            elementAdapter.setSelectedIndex(position)
            val elementBean = elementAdapter.getGroups()[position]
            // Passing false skips the fade of the static image, which only the first load
            // performs.
            loadElementGroup(elementBean, false)
        }
    }


    // 保存图片的地址
    override fun getSaveDir(): String {
        return StringCipher.decode("")
    }

    // 保存壁纸
    override fun saveWallpaper() {
        // Without a bitmap nothing is saved and no event is recorded.
        val bitmap = wallpaperBitmap ?: return
        // The name is the parameters' id plus a decoded suffix; startSetWallpaper builds its path
        // from the same prefix, id and suffix.
        val saved = BitmapStore.saveBitmap(bitmap, pathPrefix, "${getWallpaperParameters()?.id}${StringCipher.decode("")}")
        if (saved) {
            AppStateManager.instance.recordEvent(StringCipher.decode(""), 1)
            // Landing detail is requested only after the save succeeds.
            homePresenter.requestLandingDetail()
        } else {
            ToastUtils.showShort(StringCipher.decode(""))
        }
    }

    // 启动设置壁纸的意图
    override fun startSetWallpaper() {
        // Both the bitmap and the landing data are required; otherwise the call does nothing.
        if (wallpaperBitmap == null || landingBean == null) {
            return
        }
        // 设置壁纸前更新文件路径
        getWallpaperParameters()?.path = "$pathPrefix${getWallpaperParameters()?.id}${StringCipher.decode("")}"
        super.startSetWallpaper()
    }

    // 壁纸类型
    override fun getWallpaperType(): Int = 4

    // 加载文件的前缀
    override fun getFilePrefix(): String {
        return StringCipher.decode("")
    }

    // 文件最大限制
    override fun getMaxSizeBytes(): Long {
        // 10 * 1024 is an Int (10240), and multiplying by 1024L gives the Long 10,485,760.
        return 10 * 1024 * 1024L
    }

    // 获取当前页面的id
    override fun getPageId(): String {
        return StringCipher.decode("")
    }

    // 获取当前页面的来源
    override fun getPageSource(): String {
        return StringCipher.decode("")
    }

    override fun getEventName(): String {
        return StringCipher.decode("")
    }

    private val elementAdapter: ElementGroupAdapter = ElementGroupAdapter()

    private var landingBean: LandingBean? = null

    private var renderer: SensorParallaxRenderer? = null

    private var glSurfaceView: GLSurfaceView? = null

    override fun onUploadFinished() {
        LandingConfig.clearIfInactive(this)
        LandingAdHelper.showSetSuccessDialog(this)
    }

    override fun onLandingLoaded(bean: LandingBean) {
        landingBean = bean
        landingBean?.userMake = true
        // The selection is reset to 0 so that it matches the first group loaded below.
        elementAdapter.setSelectedIndex(0)
        elementAdapter.setList(landingBean!!.elementGroup)
        findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementAdapter
        AppStateManager.instance.loginInfo()
        // This line assumes at least one element group, because [0] on an empty list throws.
        // Passing true fades out the preview image once the group is ready.
        loadElementGroup(landingBean?.elementGroup!![0], true)
    }

    override fun showError(code: Int) {
        AppStateManager.instance.loginInfo()
        ToastUtils.showShort(StringCipher.decode(""))
    }

    private fun loadElementGroup(elementGroupBean: LandingElementGroupBean, addView: Boolean) {
        AppStateManager.instance.recordEvent(StringCipher.decode(""), 1)
        // The loader is built with 10 and reports through DownloadCallback2. On success the UI
        // work goes through postContentVisible; on error only a toast is shown.
        ElementGroupLoader(10, object : DownloadCallback2 {
            override fun onDownloadSuccess(id: Int) {
                AppStateManager.instance.loginInfo()
                postContentVisible( addView)
            }

            override fun onDownloadError(id: Int) {
                AppStateManager.instance.loginInfo()
                ToastUtils.showShort(StringCipher.decode(""))
            }

        }).load(elementGroupBean)
    }

    private fun postContentVisible(addView: Boolean) {
        // UI updates are posted to the main thread because they come from the download callback.
        runOnUiThread {
            LandingConfig.setSelectedName("${getWallpaperParameters()?.id}${StringCipher.decode("")}")
            // This stores the group at the adapter's selected index when the block runs, not
            // necessarily the group that was passed to loadElementGroup.
            LandingConfig.setLandingGroup(landingBean!!.elementGroup[elementAdapter.getSelectedIndex()])
            setupRenderer()
            if (addView) {
                // The preview image fades to hidden, with 1200 as AnimationUtils' duration
                // argument.
                AnimationUtils.animate(findCachedView(R.id.makeLandingImage) as ImageView, AnimationUtils.AnimationState.STATE_HIDDEN,1200)
            }
            findCachedView(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }
    }

    private fun ensureGlView() {
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            // This requests an OpenGL ES 2.0 context, which GLSurfaceView needs before setRenderer
            // is called in setupRenderer.
            glSurfaceView?.setEGLContextClientVersion(2)
        }
    }

    private fun setupRenderer() {
        // On the first load the renderer is created and the GL view is added to the
        // makeLandingView container. GLSurfaceView accepts only one setRenderer call, so later
        // loads pause and resume the view instead.
        if (renderer == null) {
            renderer = SensorParallaxRenderer(this)
            // The !! relies on ensureGlView having run in initViews.
            glSurfaceView!!.setRenderer(renderer)
           (findCachedView(R.id.makeLandingView) as FrameLayout?)?.addView(glSurfaceView)
        } else {
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 400 is handled. If the live wallpaper is not active, nothing is persisted
        // and no dialog appears.
        if (requestCode == 400) {
            if (LandingConfig.isLiveWallpaperActive(this)) {
                LandingConfig.persistSelected()
                LandingConfig.saveLandingGroup()
                // The success dialog cannot be cancelled.
                DialogHelper.DialogBuilder(this)
                    .setCancelable(false)
                    .setDialog(
                        MakeWallpaperSetUpDialog(
                            this@MakeLandingActivity,
                            SetUpDialogType.success,
                            null,
                            this.getPageId()
                        )
                    ).show()
            }
        }
    }

    // 视图缓存
    private val cachedViews = mutableMapOf<Int, View>()
    override fun clearViewCache() { cachedViews.clear() }
    /**
     * Views come from the activity layout and are cached on the first non-null lookup; misses are
     * never cached.
     */
    override fun findCachedView(resId: Int): View? = cachedViews[resId] ?: findViewById<View>(resId)?.also { cachedViews[resId] = it }
}
