/*
 * Turns an image picked by the user into a live magic wallpaper preview and passes it on to the
 * base class's set-wallpaper flow. The bitmap is loaded from the intent's path and shown as a
 * still preview. saveMagicImage writes it to the cache directory, homePresenter then fetches the
 * MagicBean, and magicPresenter downloads its resources. onDownloadSuccess builds an OpenGL ES 2
 * surface whose renderer takes touch input and whose elements are started by MagicElementHelper,
 * and the still preview then fades out. GravityEvent posts may load an interstitial ad, and the
 * EventBus registration made in initFromIntent is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.BitmapStore
import unnamed.DialogHelper
import unnamed.DownloadCallback2
import unnamed.GravityEvent
import unnamed.MagicDetailView
import unnamed.MagicDownloadTask
import unnamed.MagicElementHelper
import unnamed.MagicRenderer
import unnamed.MagicWallpaperLauncher
import unnamed.StringCipher
import unnamed.WallpaperSettings

class MakeMagicActivity : MakeBaseActivity(), MagicDetailView, DownloadCallback2 {

    //魔法壁纸实体
    private var magicBean: MagicBean? = null

    //OpenGL视图
    private var glView: GLSurfaceView? = null

    //魔法壁纸元素辅助类
    private var magicElementHelper: MagicElementHelper? = null

    //魔法壁纸渲染辅助类
    private var renderer: MagicRenderer? = null

    //魔法壁纸图片
    private var magicBitmap: Bitmap? = null

    //图片本地路径
    private val magicDirPath: String = WallPaperModuleHelper.getAppCachePath3()

    //魔法壁纸详情获取P
    private var homePresenter: HomePresenter = HomePresenter(this)

    //魔法壁纸下载P
    private var magicPresenter: MagicDownloadTask = MagicDownloadTask(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override fun getEventName(): String {
        return StringCipher.encode("")
    }

    override fun initFromIntent() {
        super.initFromIntent()
        // A missing path or an unreadable file leaves magicBitmap null. The page stays open, but
        // saveMagicImage and startSetWallpaper then return without doing anything.
        magicBitmap = BitmapStore.loadBitmap(this, getWallpaperParameters()?.path)

        if (magicBitmap == null) ToastUtils.showShort(StringCipher.encode(""))

        // Paired with the unregister in onDestroy, so GravityEvent posts reach onMessageEvent only
        // while the activity exists.
        EventBus.getDefault().register(this)
        homePresenter.attachMagicDetailView(this)
    }

    override fun getPageId(): String {
        return StringCipher.encode("")
    }

    override fun getPageSource(): String {
        return StringCipher.encode("")
    }

    override fun getWallpaperType(): Int {
        return 3
    }

    override fun getFilePrefix(): String {
        return StringCipher.encode("")
    }

    override fun getSaveDir(): String {
        return StringCipher.encode("")
    }

    override fun getMaxSizeBytes(): Long {
        // 10485760 equals 10 × 1024 × 1024 bytes.
        return 10485760L
    }

    override fun initViews() {
        super.initViews()
        (findCachedViewById(R.id.makeMagicImage) as ImageView).setImageBitmap(magicBitmap)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupGlView() {
        AppStateManager.dismissLoading()
        val url = getWallpaperParameters()?.id.toString() + StringCipher.encode("")
        // Needs a loaded magicBean with at least one element group entry whose materialNo is set,
        // otherwise this line throws. A null wallpaper id turns into the text "null" in the key
        // built on the line above.
        WallpaperSettings.setWallpaper(url, magicBean!!.elementGroup[0].materialNo!!)
        glView = GLSurfaceView(this)
        // The context version must be set before setRenderer, which starts the GL thread.
        glView?.setEGLContextClientVersion(2)
        renderer = MagicRenderer(this)
        glView?.setRenderer(renderer)
        (findCachedViewById(R.id.makeMagicView) as FrameLayout).removeView(glView)
        (findCachedViewById(R.id.makeMagicView) as FrameLayout).addView(glView)
        // Touch coordinates are copied into locals before queueEvent, because the MotionEvent may
        // be reused once the listener returns. The renderer calls then run on the GL thread rather
        // than the UI thread. Returning true for DOWN keeps the later MOVE and UP events coming.
        // Other actions, such as CANCEL, return false and reach the renderer as neither a move nor
        // a release.
        glView?.setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y
                    glView?.queueEvent { renderer?.onTouchMove(x, y) }
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    glView?.queueEvent { renderer?.onTouchRelease() }
                    return@setOnTouchListener true
                }
            }
            false
        }


        //初始化元素
        initMagicHelper()


        //渐隐预览图片
        AnimationUtils.animate(
            findCachedViewById(R.id.makeMagicImage) as ImageView,
            AnimationUtils.AnimationState.STATE_HIDDEN, 1200
        )
    }

    private fun initMagicHelper() {
        // The null check makes the helper, and the hiding of labelVip, happen only once. It relies
        // on glView and magicBean already being set, which setupGlView does before calling it.
        if (magicElementHelper == null) {
            findCachedViewById(R.id.makeMagicInclude)!!.findViewById<ImageView>(R.id.labelVip)!!.visibility =
                View.INVISIBLE
            magicElementHelper =
                MagicElementHelper(
                    findCachedViewById(R.id.makeMagicInclude)!!,
                    magicBean!!.elementGroup,
                    glView!!
                )
            magicElementHelper!!.start()
        }
    }

    override fun clearViewCache() {
        viewCache7.clear()
    }

    /**
     * Memoizes findViewById per id in viewCache7. Ids that aren't found are not stored, so a
     * missing view is looked up again on every call.
     */
    override fun findCachedViewById(id: Int): View? {
        val map = viewCache7
        var view = map[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    override fun onDownloadError(id: Int) {
        AppStateManager.dismissLoading()
        ToastUtils.showShort(StringCipher.encode(""))
    }

    /**
     * Declared after the methods, but it is set during construction, before any lifecycle callback
     * calls findCachedViewById.
     */
    var viewCache7 = mutableMapOf<Int, View>()

    override fun showError(id: Int) {
        // Posted to the UI thread because the presenter may report from another thread, and Toast
        // and the loading dismissal belong on the main thread.
        runOnUiThread {
            AppStateManager.dismissLoading()
            Toast.makeText(
                this@MakeMagicActivity,
                StringCipher.encode(""),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onUploadFinished() {
        WallpaperSettings.resetIfInactive(this)
        // Requires magicBean to be non-null.
        MagicWallpaperLauncher.showSuccessDialog(this, magicBean!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            300 -> {
                // Request code 300 shows the success dialog only when the magic wallpaper is now
                // active. It is non-cancelable, so the user has to act on it.
                if (WallpaperSettings.isMagicWallpaperActive(this)) {
                    WallpaperSettings.savePreferences()

                    DialogHelper.DialogBuilder(this)
                        .setCancelable(false)
                        .setDialog(
                            MakeWallpaperSetUpDialog(
                                this,
                                SetUpDialogType.success, null, getPageId()
                            )
                        )
                        .show()
                }
            }
        }
    }

    override fun onMagicBeanLoaded(magicBean: MagicBean?) {
        this.magicBean = magicBean
        // userMake is set before the download begins. The non-null assertion on the next line
        // throws if the presenter delivered null.
        magicBean?.userMake = true
        //下载全部资源文件
        magicPresenter.startDownload(magicBean!!)
    }

    override fun onDownloadSuccess(id: Int) {
        // setupGlView creates and attaches views, so it is moved onto the UI thread whatever
        // thread the download reports on.
        runOnUiThread {
            setupGlView()
        }
    }

    override fun startSetWallpaper() {
        // Returns without calling super when either the image or the detail is missing, so the
        // wallpaper flow never starts half-prepared.
        if (magicBitmap == null || magicBean == null) return
        getWallpaperParameters()?.let {
            // Points the path at the cached copy. It uses the same directory, id and cipher call
            // that saveMagicImage used to build its file name.
            it.path = magicDirPath + getWallpaperParameters()?.id + StringCipher.encode(
                ""
            )
        }
        super.startSetWallpaper()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GravityEvent) {
        val adConfig: InnerAdConfigBean? = AdManager.adConfig
        // num2 falls in 0..99 and the ad loads when num2 < num1. With the default of 30, draws 0
        // through 29 pass, about 30% of events. A probability of 100 or more always shows the ad,
        // and 0 or less never does.
        val num1 = if (adConfig == null) 30 else adConfig.closedInsetScreensProbability
        val num2 = (Math.random() * 100).toInt()
        Tag.log(StringCipher.encode("") + num2 + StringCipher.encode("") + num1)
        if (num2 < num1) {
            //插屏广告
            val builder = AdSlotController.AdLoaderBuilder(StringCipher.encode(""), StringCipher.encode(""), AdType.INSERT).show().build()
            val adContainer = AdContainer()
            // The interstitial is hosted in the flLoadDetailAd2 layout of this page.
            adContainer.attach(findCachedViewById(R.id.flLoadDetailAd2) as RelativeLayout)
            builder.setAdContainer(adContainer)
                .loadAd(this@MakeMagicActivity)
        }
    }

    override fun saveMagicImage() {
        if (magicBitmap == null) return
        // On a successful save the chain continues: an event is reported, then the detail request
        // leads to onMagicBeanLoaded and the download. On failure only a toast is shown and
        // nothing further happens.
        if (BitmapStore.saveBitmap(
                magicBitmap!!,
                magicDirPath,
                getWallpaperParameters()?.id.toString() + StringCipher.encode(
                    ""
                )
            )
        ) {
            AppStateManager.reportEvent(StringCipher.encode(""), 1)
            homePresenter.requestMagicDetail()
        } else
            ToastUtils.showShort(StringCipher.encode(""))

    }

}
