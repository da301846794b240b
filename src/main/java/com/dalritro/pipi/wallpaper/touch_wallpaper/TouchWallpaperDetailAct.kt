/*
 * Shows an interactive OpenGL preview of a touch wallpaper and lets the user apply it, putting a
 * VIP check or an ad in front of the apply step while ads are enabled. The bean comes from the
 * intent in initData, and loadData refreshes it through TouchWallpaperFetcher. On success,
 * setupPage builds the preview and wires the buttons. Every unlock path ends in onUnlocked: the
 * payment callback, an ad load, or a VIP UserInfoEvent from EventBus. Pause and resume of the GL
 * view follow the activity lifecycle, and onDestroy unregisters from EventBus and releases the
 * renderer.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.ActionCallback
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringCipher
import unnamed.TouchWallpaperFetcher
import unnamed.TouchWallpaperManager
import unnamed.UserInfoEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TouchWallpaperDetailAct : BaseActivity() {

    /**
     * Set only from the intent in initData. The click, tracking and unlock paths read this field,
     * while the fetched bean from loadData goes only to setupPage and is never stored here.
     */
    var bean: TouchWallpaperBean? = null
    /**
     * Both stay null until setupPage runs after a successful fetch, so the lifecycle hooks check
     * them before forwarding pause and resume.
     */
    private var glSurfaceView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * True while the guide animation is visible after showLottieGuide. The first touch down or
     * move hides it, or the 3.5 s timer does, whichever comes first.
     */
    private var lottieShowOnce = false

    // region ui logic

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPreview(bean: TouchWallpaperBean) {
        TouchWallpaperManager.setPreviewBean(bean)
        glSurfaceView = GLSurfaceView(this).apply {
            // GLSurfaceView requires the client version to be set before setRenderer is called, so
            // this order must stay.
            setEGLContextClientVersion(2)
        }
        renderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        glSurfaceView!!.setRenderer(renderer)
        findViewById<FrameLayout>(R.id.glContainer)!!.let { container ->
            container.removeView(glSurfaceView)
            container.addView(glSurfaceView)
        }
        // Touch coordinates are copied into locals on the UI thread, and the renderer call is
        // posted with queueEvent so it runs on the GL thread. Returning true for DOWN keeps the
        // following MOVE and UP events coming to this listener.
        glSurfaceView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    if (lottieShowOnce) {
                        findViewById<View>(R.id.lottieView)!!.visibility = View.GONE
                        lottieShowOnce = false
                    }
                    val x = event.x
                    val y = event.y
                    glSurfaceView!!.queueEvent {
                        renderer?.onTouchEvent(x, y)
                    }
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP -> {
                    // Runs on the GL thread after any touch positions already queued, because
                    // queueEvent runs posted runnables in order.
                    glSurfaceView!!.queueEvent {
                        val eventName = StringCipher.encode("")
                        // Chooses one of two encoded labels depending on whether execVipFeatures
                        // equals 1.
                        val remind: String? = if (bean.execVipFeatures == 1) {
                            StringCipher.encode("")
                        } else {
                            StringCipher.encode("")
                        }
                        EventTracker.track(
                            eventName, EventTracker.buildEvent(
                                eventName = StringCipher.encode(""),
                                pageName = StringCipher.encode(""),
                                actionType = StringCipher.encode(""),
                                eventTag = getEventTag(),
                                wallId = bean.id,
                                pageTag = pageTag.info,
                                param1 = remind
                            )
                        )
                        renderer?.notifySettingChanged()
                    }
                    return@setOnTouchListener true
                }

                else -> return@setOnTouchListener false
            }
        }
    }

    /**
     * The guide is shown only while TouchWallpaperManager.isFlagSet() returns false. It also
     * records KEY_TOUCH_GUIDE_SHOWN through SPUtils.
     */
    private fun showLottieGuide() {
        if (!TouchWallpaperManager.isFlagSet()) {
            findViewById<View>(R.id.lottieView)?.visibility = View.VISIBLE
            lottieShowOnce = true
            SPUtils.getInstance().put(KEY_TOUCH_GUIDE_SHOWN, true)
            // Hide the guide animation again after a short delay
            findViewById<View>(R.id.lottieView)?.postDelayed({
                findViewById<View>(R.id.lottieView)?.visibility = View.GONE
                lottieShowOnce = false
            }, 3500L)
        } else {
            findViewById<View>(R.id.lottieView)?.visibility = View.GONE
        }
    }

    /**
     * Puts the page in its usable state: resets the renderer to its default, replaces the button
     * label, and shows the guide.
     */
    private fun refreshSetButton() {
        renderer?.resetDefault()
        findViewById<TextView>(R.id.tvSetWallpaper)?.text = StringCipher.encode("")
        showLottieGuide()
    }

    /**
     * Reached from three places: the VIP check's onSuccess, an ad's onLoaded, and a UserInfoEvent
     * carrying vip == 1.
     */
    private fun onUnlocked() {
        refreshSetButton()
        trackPageShow()
    }

    /**
     * Does nothing when bean is null. The check runs with action type 13. On failure, the
     * support-author dialog is offered only when execVipFeatures is not 1.
     */
    private fun showSinglePayThenSet() {
        val loadBean = bean ?: return
        WallPaperModuleHelper.checkVipAndCallback(this, EventHelper().apply {
            this.bean = loadBean
            actionType = 13
        }, object : AdListener4<Int, Int> {
            override fun onSuccess(code: Int) {
                onUnlocked()
            }

            override fun onFailure(code: Int) {
                if (bean?.execVipFeatures == 1) return
                showSupportAuthorDialog(bean!!)
            }
        })
    }

    /**
     * Called at the end of setupPage, after every unlock, and from onStart on each start after the
     * first. wallId falls back to an empty string when bean is null.
     */
    override fun trackPageShow() {
        val eventName = StringCipher.encode("")
        val remind: String? = if (bean?.execVipFeatures == 1) {
            StringCipher.encode("")
        } else {
            StringCipher.encode("")
        }
        EventTracker.track(
            eventName, EventTracker.buildEvent(
                eventName = StringCipher.encode(""),
                pageName = StringCipher.encode(""),
                actionType = StringCipher.encode(""),
                eventTag = getEventTag(),
                wallId = bean?.id ?: "",
                pageTag = pageTag.info,
                param1 = remind
            )
        )
    }

    /**
     * Uses action type 14. When the user acts, an int flag is stored and an ad is loaded for slot
     * AD_44035. onLoaded unlocks the page. Close and failure both refresh the login info, and
     * failure also shows a toast. On a special channel, readiness also preloads slot AD_22020
     * against the top activity.
     */
    private fun showSupportAuthorDialog(loadBean: TouchWallpaperBean) {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            this.bean = loadBean
            actionType = 14
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.putInt(StringCipher.encode(""), 1)
                AdSlotController.AdLoaderBuilder(AdTag.AD_44035)
                    .setAdTypeDefault()
                    .setListener(object : AdListener() {
                        override fun onReady(loader: AdSlotController) {
                            if (AdManager.isSpecialChannel()) {
                                val adManager = AdSlotController.AdLoaderBuilder(AdTag.AD_22020)
                                    .setPreloadEnabled(true)
                                    .setAdTypeDefault()
                                    .build()
                                adManager.loadAd(ActivityUtils.getTopActivity())
                            }
                        }

                        override fun onLoaded(loader: AdSlotController) {
                            onUnlocked()
                        }

                        override fun onClosed(loader: AdSlotController) {
                            AppStateManager.loginInfo()
                        }

                        override fun onFailed(loader: AdSlotController) {
                            AppStateManager.loginInfo()
                            ToastUtils.showShort(StringCipher.encode(""))
                        }
                    })
                    .build()
                    .loadAd(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * Returns an empty tag when ads are off. Otherwise it returns an encoded tag chosen by
     * isWallpaperSet(), where a null renderer counts as false.
     */
    private fun getEventTag(): String {
        val show = AdManager.shouldShowAd()
        return if (!show) {
            ""
        } else {
            StringCipher.encode(if (renderer?.isWallpaperSet() == true) "" else "")
        }
    }

    /**
     * Filled from EXTRA_FLAG in initData (default false). It only controls whether tvCheckMore is
     * visible in refreshCheckMore.
     */
    private var hasCheckMore = false

    private fun execSetWallpaper() {
        // Does nothing when bean is null. Otherwise TouchWallpaperManager.requestWallpaper takes
        // over, and its callback runs the shared success handling for the touch-wallpaper scene.
        bean?.let { tw ->
            TouchWallpaperManager.requestWallpaper(this, tw) { setSuccess ->
                WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TOUCH_WALLPAPER, tw, pageTag)
            }
        }
    }

    private fun setupPage(bean: TouchWallpaperBean) {
        setupPreview(bean)

        // Set wallpaper button
        findViewById<TextView>(R.id.tvSetWallpaper)!!.setOnClickListener {
            val eventName = StringCipher.encode("")
            val remind: String? = if (bean.execVipFeatures == 1) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            EventTracker.track(
                eventName, EventTracker.buildEvent(
                    eventName = StringCipher.encode(""),
                    pageName = StringCipher.encode(""),
                    actionName = StringCipher.encode(if (renderer?.isWallpaperSet() == true) "" else ""),
                    actionType = StringCipher.encode(""),
                    wallId = bean.id,
                    pageTag = pageTag.info,
                    param1 = remind
                )
            )
            // The gate applies only while ads are shown and the renderer does not report the
            // wallpaper as set. Example: ads on and isWallpaperSet false leads to
            // showSinglePayThenSet; ads off, or the wallpaper already set, applies it directly.
            if (AdManager.shouldShowAd() && renderer?.isWallpaperSet() != true) {
                showSinglePayThenSet()
            } else {
                execSetWallpaper()
            }
        }

        // The renderer was just assigned by setupPreview, so the middle branch depends only on
        // isWallpaperSet(). With no ads or any VIP, the page opens unlocked. If the wallpaper is
        // not yet set, the button keeps a locked label and the renderer draws its guide into
        // rlGuideAnimContainer. Otherwise it falls back to the unlocked state.
        if (!AdManager.shouldShowAd() || AppStateManager.hasAnyVip()) {
            showLottieGuide()
            refreshSetButton()
        } else if (renderer != null && renderer?.isWallpaperSet() != true) {
            findViewById<TextView>(R.id.tvSetWallpaper)!!.text = StringCipher.encode("")
            renderer?.showGuide(findViewById<RelativeLayout>(R.id.rlGuideAnimContainer))
        } else {
            showLottieGuide()
            refreshSetButton()
        }
        trackPageShow()
    }

    // endregion

    // region framework hooks

    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_detail

    /**
     * Counts onStart calls. The first start is skipped because setupPage tracks the first show
     * after loading; later starts, such as coming back from another screen, are tracked in
     * onStart.
     */
    private var startCount = 0

    override fun refreshCheckMore() {
        findViewById<TextView>(R.id.tvCheckMore)!!.visibility =
            if (hasCheckMore) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageView>(R.id.imgBack)!!.setOnClickListener { finish() }
        // Opens the list page tagged as coming from this detail page and then finishes this
        // activity, so going back from the list does not return here.
        findViewById<TextView>(R.id.tvCheckMore)!!.setOnClickListener {
            // 立即查看更多
            val eventName = StringCipher.encode("")
            val remind: String? = if (bean?.execVipFeatures == 1) {
                StringCipher.encode("")
            } else {
                StringCipher.encode("")
            }
            EventTracker.track(
                eventName, EventTracker.buildEvent(
                    eventName = StringCipher.encode(""),
                    pageName = StringCipher.encode(""),
                    actionName = StringCipher.encode(""),
                    actionType = StringCipher.encode(""),
                    eventTag = getEventTag(),
                    wallId = bean?.id ?: "",
                    pageTag = pageTag.info,
                    param1 = remind,
                )
            )
            TouchWallpaperListAct.start(this,PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    /**
     * Nothing happens without an intent bean. A failed fetch only shows a toast, so the preview is
     * never built and the GL lifecycle hooks stay inactive.
     */
    override fun loadData() {
        super.loadData()
        bean?.let { tw ->
            TouchWallpaperFetcher(tw, object : AdListener4<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(response: TouchWallpaperBean) {
                    Tag.log(StringCipher.encode(""))
                    setupPage(response)
                }

                override fun onFailure(response: TouchWallpaperBean) {
                    ToastUtils.showShort(StringCipher.encode(""))
                }
            }).fetch()
        }
    }

    override fun initData() {
        super.initData()
        // This registration is paired with the unregister in onDestroy. The safe cast below turns
        // a missing or wrongly typed extra into null.
        EventBus.getDefault().register(this)
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        hasCheckMore = intent.getBooleanExtra(EXTRA_FLAG, false)
    }

    override fun onStart() {
        // Incremented before super.onStart so the count already includes this start when it is
        // checked below.
        startCount++
        super.onStart()
        if (startCount > 1) {
            trackPageShow()
        }
    }

    override fun onResume() {
        super.onResume()
        // GLSurfaceView needs the activity's pause and resume forwarded so it can stop and restart
        // its render thread.
        if (renderer != null && glSurfaceView != null) {
            glSurfaceView?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null && glSurfaceView != null) {
            glSurfaceView?.onPause()
        }
    }

    /**
     * Delivered on the main thread so onUnlocked can update views directly. A null user info or
     * any vip value other than 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserInfoEvent) {
        if (event.devicesUserInfo?.vip == 1) {
            onUnlocked()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs the success handling only if the wallpaper service is active after returning. bean
        // may be null at that point.
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            if (TouchWallpaperManager.isWallpaperServiceActive(this)) {
                WallPaperModuleHelper.handleSetSuccess(this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initData. Releasing the renderer frees
        // what it holds once the page is gone.
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

    // endregion

    // region 打开页面
    companion object {

        /**
         * These keys are produced once, when the companion object is initialized. start and
         * initData must use the same constants for the extras to match.
         */
        val EXTRA_BEAN = StringCipher.encode("")
        val KEY_TOUCH_GUIDE_SHOWN = StringCipher.encode("")
        val EXTRA_FLAG = StringCipher.encode("")

        const val REQUEST_CODE_SET_WALLPAPER = 300

        /**
         * By default the check-more button stays hidden and the page tag is UNKNOWN. The page tag
         * is written through PageTagHelper so the opened activity can read pageTag.
         */
        fun start(context: Context, bean: TouchWallpaperBean, showCheckMore: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java).apply {
                PageTagHelper.putPageTag(this, pageTag)
                putExtra(EXTRA_BEAN, bean)
                putExtra(EXTRA_FLAG, showCheckMore)
            }
            context.startActivity(intent)
        }
    }
    // endregion
}
