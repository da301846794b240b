/*
 * Shows the detail page for one theme. It reads a theme id from the launching intent, asks the
 * presenter to load that theme, and fills the header, background, counts, author and carousel
 * views when onThemeLoaded is called back. The install button first passes an unlock gate, which
 * can run a VIP unlock check or show an ad, and only then opens the set dialog. The dialog's
 * callback applies the selected wallpaper, as a video wallpaper for wpType 0 or a downloaded image
 * for wpType 1. The shared fields theme and selectedWallpaper stay null until the load callback,
 * so most actions do nothing before then.
 */
package com.dalritro.pipi.wallpaper.theme

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.ActivityNavigator
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.BiddingReporter
import unnamed.Callback2
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.EventTracker2
import unnamed.ExternalPathBuilder
import unnamed.FeatureFlags
import unnamed.ImageLoader2
import unnamed.MessageEvent3
import unnamed.PageTagHelper
import unnamed.PrefStore
import unnamed.ResultCallback
import unnamed.StringCipher
import unnamed.ThemeDetailView
import unnamed.WallpaperEvent
import unnamed.WidgetPresenter3
import java.io.File

/**
 * Implements ThemeDetailView so that the presenter bound with setup(this) can call onThemeLoaded
 * on this activity.
 */
class ThemeDetailAct : BaseActivity(), ThemeDetailView {

    /**
     * Read from the idExtraKey extra in initExtras and may be null. The tracking calls use
     * themeId.toString(), which yields the text "null" in that case, while onStart falls back to
     * an empty string.
     */
    private var themeId: String? = ""

    /**
     * Assigned only in onThemeLoaded. Every dialog and install path checks it for null and does
     * nothing until the theme has arrived.
     */
    private var theme: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    /**
     * Holds the wallpaper that applyWallpaper, preview and onActivityResult act on. It is set by
     * setWallpaperBean, either from the first wallpaper on load or from the background view's
     * selection callback.
     */
    private var selectedWallpaper: ThemeWallpaperBean? = null

    /**
     * Built on first access through getPresenter, which happens in initData, so setup(this) runs
     * only after initExtras has read themeId.
     */
    private val themePresenter by lazy { WidgetPresenter3().setup(this) }

    /**
     * Created once by showSetDialog and then reused. dismissSetDialog reaches the same instance
     * through this field.
     */
    private var setDialog: ThemeSetDialog? = null

    /**
     * Receives the theme's carousels in loadCarousels.
     */
    private var headerListAdapter = ThemeDetailHeaderListAdapter()

    /**
     * When true, onApplyClick skips the whole unlock gate and opens the set dialog directly.
     */
    private var isFromDeepLink = false

    /**
     * The preference key is the cipher prefix followed by the theme id. If theme is null, Kotlin
     * string concatenation appends the text "null", so all themes with no id share one key.
     */
    private fun isThemeUnlocked(): Boolean {
        return PrefStore.prefKeyValue.getBoolean(
            StringCipher.getValue("") + theme?.id, false)
    }

    /**
     * Writes the same key that isThemeUnlocked reads. Once an ad has loaded for a theme, later
     * install clicks on that theme pass the gate.
     */
    private fun saveThemeShown() {
        PrefStore.prefKeyValue.put(
            StringCipher.getValue("") + theme?.id, true)
    }

    /**
     * 应用当前选中的壁纸
     */
    private fun applyWallpaper() {
        // A null selection, or any wpType other than 0 or 1, does nothing.
        selectedWallpaper?.let { wp ->
            when (wp.wpType) {
                0 -> setVideoWallpaper(wp)
                1 -> downloadAndApply(wp)
            }
        }
    }

    /**
     * Wraps the single cached ThemeSetDialog in a cancelable dialog. Its result callback is what
     * finally applies the wallpaper.
     */
    private fun showInstallDialogInternal() {
        theme?.let {
            DialogHelper.DialogBuilder(this)
                .setCancelable(true)
                .setContent(showSetDialog(it)).show()
        }
    }

    /**
     * Reached from the tvImgNum click. Unlike showDownloadDialog, it passes a third argument of 1
     * to ThemeDownloadDialog.
     */
    private fun installWallpaperClickInternal() {
        theme?.let {
            DialogHelper.DialogBuilder(this)
                .setContent(ThemeDownloadDialog(
                    this, it, 1
                )).show()
        }
    }

    /**
     * Both the tvIconNum and the tvDownloadResource clicks end here.
     */
    private fun showDownloadDialog() {
        theme?.let {
            DialogHelper.DialogBuilder(this)
                .setContent(ThemeDownloadDialog(
                    this, it
                )).show()
        }
    }

    /**
     * Posts the dialog through the install button view so it opens on the main thread after the
     * delay. The unlock flows pass 300 ms and the direct path passes 0. If the button is not
     * found, nothing is shown.
     */
    private fun scheduleInstall(delay: Long = 0L) {
        (findViewCached(R.id.tvInstallTheme) as TextView?)?.postDelayed({ showInstallDialogInternal() }, delay)
    }

    private fun getPresenter(): WidgetPresenter3 {
        return themePresenter
    }

    /**
     * Maps view ids to views found earlier. A lookup that returns null is not stored, so it is
     * tried again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // The first call for an id runs findViewById and stores a non-null result. Later calls for
        // that id return the stored view without searching again.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun getLayoutRes(): Int { return R.layout.activity_theme_detail }

    override fun isDarkStatusBar(): Boolean { return false }

    override fun onBackPressedInternal(
        from: Int
    ) { }

    /**
     * Only a successful result leads to the toast, the tracking report and the set dialog update;
     * a failure is ignored. ThreadMode.MAIN makes EventBus deliver this on the main thread, which
     * the toast needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(result: BiddingReporter) {
        if (result.isSuccess()) {
            ToastUtils.showShort(StringCipher.getValue(""))
            dismissDownloadDialogAndRefresh()
            dismissSetDialog()
        }
    }

    /**
     * Only sends a tracking event. The try block keeps a tracking exception from escaping into
     * EventBus delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: MessageEvent3) {
        try {
            EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    themeId = themeId.toString()))
        } catch (e: Exception) {
            // 埋点失败不影响页面
        }
    }

    /**
     * Unlike the BiddingReporter handler, this runs the same ending steps for every
     * WallpaperEvent, with no success check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallpaperEvent) {
        ToastUtils.showShort(StringCipher.getValue(""))
        dismissDownloadDialogAndRefresh()
        dismissSetDialog()
    }

    /**
     * Reports the page view on every start, so returning from the preview page reports it again.
     */
    override fun onStart() {
        super.onStart()

        EventTracker2.track(
            StringCipher.getValue(""), EventTracker2.build(
                event = StringCipher.getValue(""),
                nptype = StringCipher.getValue(""),
                inpage = StringCipher.getValue(""),
                themeId = themeId ?: "",
                pageInfo = getPageTag().info
            ))
    }

    /**
     * 检查vip特权
     */
    private fun checkVipAndShowDialog(bean: ThemeBean): Boolean {
        // Returns false after showing the VIP dialog, when the theme needs VIP and the user lacks
        // basic VIP. Otherwise it returns true and shows nothing.
        return if (bean.vipFeatures == 1 && !AppStateManager.hasBasicVip()) {
            DialogHelper.DialogBuilder(this).setContent(OpenVip4ThemeDialog(this, bean)).show()

            false
        } else {
            true
        }
    }

    //设置主题视频壁纸
    private fun setVideoWallpaper(bean: ThemeWallpaperBean) {

        // A custom wallpaper's wpUrl is used directly as a local path with flag 1, so nothing is
        // downloaded.
        if (bean.isCustom) {//自定义壁纸

            val bean2 = WallPaperBean()
            bean2.id = bean.wpId
            bean2.localPathBean = LocalPathBean(bean.wpUrl, 1)
            // Passes 200, the same code that the 200 branch of onActivityResult handles.
            WallPaperModuleHelper.setVideoWallpaper(bean2, this, 200)
        } else {
            // A non-custom video is first downloaded to a path built from the theme id and the
            // wallpaper id, with a loading indicator shown meanwhile.
            AppStateManager.showLoading(StringCipher.getValue(""), activity = this)
            val path = ExternalPathBuilder.getPathForNameAndTag(this, theme?.id?.toString() ?: StringCipher.getValue("")
            , bean.wpId.toString())
            val listener: DownloadCallback<String> = object : DownloadCallback<String> {
                override fun onSuccess(path: String) {
                    AppStateManager.hideLoading(this@ThemeDetailAct)
                    val bean2 = WallPaperBean()
                    bean2.id = bean.wpId
                    bean2.localPathBean = LocalPathBean(path)
                    WallPaperModuleHelper.setVideoWallpaper(bean2, this@ThemeDetailAct, 200)
                }

                // Hides the loading indicator but shows no toast, unlike the image download path.
                override fun onFailure() {
                    AppStateManager.hideLoading(this@ThemeDetailAct)
                }

                override fun onProgress(current: Int, total: Int) {}
            }

            DownloadHelper.download(bean.wpUrl, path, listener)
        }
    }

    /**
     * Sets an image wallpaper. A custom image is set straight from its local path, and any other
     * image is first downloaded to a path built from the theme id and the wallpaper id.
     */
    private fun downloadAndApply(bean: ThemeWallpaperBean) {
        if (bean.isCustom) {
            val bean2 = WallPaperBean()
            bean2.localPathBean = LocalPathBean(bean.wpUrl, 1)
            // Success goes to the shared result steps; failure shows a toast.
            if (WallPaperModuleHelper.setWallpaperFromPath(
                this, bean2.localPathBean?.path ?: "",
                1
            )
            ) {
                setWallpaperAndShowResult()
            } else {
                ToastUtils.showShort(StringCipher.getValue(""))
            }
        } else {

            val path = ExternalPathBuilder.getPathForNameAndSuffix(this, theme?.id?.toString() ?: StringCipher.getValue("")
            , bean.wpId.toString())
            val listener: DownloadCallback<String> = object : DownloadCallback<String> {
                override fun onSuccess(path: String) {
                    AppStateManager.hideLoading(this@ThemeDetailAct)
                    // Confirms that the reported file really exists before it is used as the
                    // wallpaper. A missing file leads to a toast instead.
                    if (File(path).exists()) {
                        val bean2 = WallPaperBean()
                        bean2.localPathBean = LocalPathBean(path)
                        if (WallPaperModuleHelper.setWallpaperFromPath(
                                this@ThemeDetailAct, bean2.localPathBean?.path
                                ?: "")
                        ) {
                            setWallpaperAndShowResult()
                        } else {
                            ToastUtils.showShort(StringCipher.getValue(""))
                        }
                    } else {
                        ToastUtils.showShort(StringCipher.getValue(""))
                    }
                }

                // A download failure hides the loader and shows a toast.
                override fun onFailure() {
                    AppStateManager.hideLoading(this@ThemeDetailAct)
                    ToastUtils.showShort(StringCipher.getValue(""))
                }

                override fun onProgress(current: Int, total: Int) {}
            }

            DownloadHelper.download(bean.wpUrl, path, listener)
        }
    }

    /**
     * The shared ending for a successful set. It runs after image wallpapers and on request code
     * 100, and the event handlers repeat the same three steps.
     */
    private fun setWallpaperAndShowResult() {
        ToastUtils.showShort(StringCipher.getValue(""))
        dismissDownloadDialogAndRefresh()
        dismissSetDialog()
    }

    // 上报埋点
    fun dismissDownloadDialogAndRefresh() {
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
    }


    /**
     * Shows the support-author dialog first. Only when that dialog invokes its callback does the
     * code show a loader and load the AD_44019 ad slot.
     */
    private fun showAdThenRun() {
        val bean = EventHelper().apply {
            this.bean = theme
            actionType = 9
            fromPage = StringCipher.getValue(""
            )
        }

        WallPaperModuleHelper.showSupportAuthorDialog(this, bean,
            object : ActionCallback {
                override fun invoke() {
                    AppStateManager.showLoading(StringCipher.getValue(""), 1)
                    // Whether the ad loads, is shown or fails, the listener goes on to open the
                    // set dialog after 300 ms. A failed ad therefore does not stop the user from
                    // installing.
                    val listener3 = object : AdListener() {
                        override fun onAdLoaded(ad: AdSlotController) {
                            EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
                                StringCipher.getValue(""),
                                StringCipher.getValue(""),
                                StringCipher.getValue(""),
                                StringCipher.getValue(""),
                                StringCipher.getValue("")))
                            // The theme is marked unlocked as soon as the ad loads, before it is
                            // shown.
                            saveThemeShown()
                            scheduleInstall(300L)
                        }

                        override fun onAdFailed(ad: AdSlotController) {
                            AppStateManager.hideLoading()
                            scheduleInstall(300L)
                        }

                        // Closing the ad only hides the loader, because the install step was
                        // already scheduled when the ad was shown.
                        override fun onAdClosed(ad: AdSlotController) {
                            AppStateManager.hideLoading()
                        }

                        override fun onAdShown(ad: AdSlotController) {
                            AppStateManager.hideLoading()
                            scheduleInstall(300L)
                        }

                        override fun onAdClicked(ad: AdSlotController) {
                            EventTracker2.track(
                                StringCipher.getValue(""), EventTracker2.build(
                                    StringCipher.getValue(""),
                                    StringCipher.getValue(""),
                                    inpage = StringCipher.getValue(""),
                                    contentId = StringCipher.getValue("")
                                )
                            )
                        }
                    }

                    AdSlotController.AdLoaderBuilder(AdTag.AD_44019
                    ).withDefaults().setAdContainer(AdContainer()
                    ).setListener(listener3).build().loadAd(this@ThemeDetailAct)
                }
            })
    }

    /** 添加小组件广播 */
    private val addWidgetReceiver: AddWidgetBroadcastReceiver = AddWidgetBroadcastReceiver()

    /**
     * Shows a toast and sends a tracking event for every broadcast that matches the filter,
     * whatever the intent carries.
     */
    inner class AddWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ToastUtils.showShort(StringCipher.getValue(""))

            EventTracker2.track(
                StringCipher.getValue(""), EventTracker2.build(
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    StringCipher.getValue(""),
                    themeId = themeId.toString()))
        }

    }

    private fun registerAddWidgetReceiver() {
        val filter = IntentFilter()
        filter.addAction(StringCipher.getValue(""))
        registerReceiver(addWidgetReceiver, filter)
    }

    /**
     * Loads the AD_33023 slot into the imgAd FrameLayout. The non-null cast throws if that view is
     * absent from the layout.
     */
    private fun loadAd() {
        val loader = AdSlotController.AdLoaderBuilder(AdTag.AD_33023
        ).withDefaults()
        val container = AdContainer()
        container.attach(findViewCached(R.id.imgAd) as FrameLayout)
        loader.setAdContainer(container).build().loadAd(this)
    }

    /**
     * Only runs after the theme has loaded; with a null theme the adapter keeps its old data.
     */
    private fun loadCarousels() {
        theme?.let {
            val carousels = it.carousels

            headerListAdapter.setData(carousels)
        }
    }


    /**
     * 注册事件与广播，读取主题id等参数
     */
    override fun initExtras() {
        // Registers EventBus, the shortcut manager and the widget receiver, all of which onDestroy
        // releases. It also reads themeId, which initData then uses.
        super.initExtras()
        EventBus.getDefault().register(this)
        ShortcutsManager.register(this)
        registerAddWidgetReceiver()
        themeId = intent.getStringExtra(idExtraKey)
        isFromDeepLink = intent.getBooleanExtra(
            StringCipher.getValue(""), false)
    }

    /**
     * Lets callers change the deep-link flag after launch, which changes whether onApplyClick
     * applies the unlock gate.
     */
    fun setFromDeepLink(fromDeepLink: Boolean) {
        this.isFromDeepLink = fromDeepLink
    }

    fun isFromDeepLink(): Boolean {
        return isFromDeepLink
    }

    /**
     * Starts loading the banner ad as soon as the view is set up, without waiting for the theme
     * data.
     */
    override fun initView() {
        super.initView()
        loadAd()
    }

    /**
     * Each of the seven views is cast to a non-null type, so a missing id throws. The handlers
     * cross over in name: tvIconNum opens showDownloadDialog, while tvImgNum opens
     * installWallpaperClickInternal.
     */
    override fun initListeners() {
        super.initListeners()

        val thisCls = this
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener { view ->
            thisCls.onCloseClick(view)
        }

        (findViewCached(R.id.tvPreView) as TextView).setOnClickListener { view ->
            thisCls.onPreviewClick(view)
        }

        (findViewCached(R.id.tvInstallTheme) as TextView).setOnClickListener { view ->
            thisCls.onApplyClick(view)
        }

        (findViewCached(R.id.tvIconNum) as TextView).setOnClickListener { view ->
            thisCls.onInstallWallpaperClick(view)
        }

        (findViewCached(R.id.tvImgNum) as TextView).setOnClickListener { view ->
            thisCls.onDownloadClick(view)
        }

        (findViewCached(R.id.tvDownloadResource) as TextView).setOnClickListener { view ->
            thisCls.onDownloadDialogClick(view)
        }

        (findViewCached(R.id.tvGuide) as TextView).setOnClickListener { view ->
            thisCls.onGuideClick(view)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /** 教程提示弹窗 */
    private fun loadTutorial() {
        if (FeatureFlags.isEnabled()) {
            val hintDialog = ThemeDetailsHintDialog(this) {
                (findViewCached(R.id.guideEndAnimation) as LottieAnimationView).visibility = View.VISIBLE
                val lottie = findViewCached(R.id.guideEndAnimation) as LottieAnimationView
                lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        (findViewCached(R.id.guideEndAnimation) as LottieAnimationView).visibility =
                            View.GONE
                    }
                })
                lottie.playAnimation()
            }
            DialogHelper.DialogBuilder(this).setTouchOutsideCancelable(false).setContent(hintDialog).show()
        }
    }

    //预览
    private fun onPreviewClick(view: View) {
        // Sends a tracking event, then opens the preview page only when both the theme and the
        // selected wallpaper are present.
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
        // Local copies of the mutable properties are needed so that the null check smart-casts
        // them.
        val theme = theme
        val wp = selectedWallpaper
        if (theme != null && wp != null) {
            val intent = Intent(this, ThemePreViewAct::class.java).apply {
                putExtra(beanExtraKey, theme)
                putExtra(ThemePreViewAct.EXTRA_WALLPAPER_BEAN, wp)
            }
            startActivity(intent)
        }
    }

    //应用
    private fun onApplyClick(view: View) {
        // Tracks the click with the page tag, then decides between the unlock flows and a direct
        // install.
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString(),
            pageInfo = getPageTag().info))
        // Before the theme has loaded, the click is only tracked.
        val bean = theme ?: return
        // 需要解锁时：VIP主题先走解锁流程，其他主题先看广告；否则直接弹出设置弹窗
        if (AdManager.isAdEnabled()
            && !AppStateManager.hasBasicVip()
            && !isThemeUnlocked()
            && !isFromDeepLink()
        ) {
            // Example: ads are enabled, the user lacks VIP, the theme was never unlocked, the page
            // was not opened from a deep link and vipFeatures is 0. The click then goes to
            // showAdThenRun. With vipFeatures 1 it runs checkUnlock instead.
            if (bean.vipFeatures == 1) {
                val helper = EventHelper()
                // This sets beanType on the shared theme object itself, not on a copy.
                bean.beanType = BeanType.THEME
                helper.bean = bean
                helper.actionType = 9
                helper.beanType = StringCipher.getValue("")
                helper.fromPage = StringCipher.getValue("")
                WallPaperModuleHelper.checkUnlock(this, helper, object : ResultCallback<Int> {
                    override fun onSuccess(result: Int) {
                        scheduleInstall(300L)
                    }

                    // If the unlock check fails and reward ads are disabled, the click ends with
                    // nothing shown.
                    override fun onFail(result: Int) {
                        if (AppStateManager.isRewardAdEnabled()) {
                            showAdThenRun()
                        }
                    }
                })
            } else {
                showAdThenRun()
            }
        } else {
            // No gate applies, so the set dialog is posted with no delay.
            scheduleInstall()
        }
    }

    //图标数量
    private fun onInstallWallpaperClick(view: View) {
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
        showDownloadDialog()
    }

    //图片数量
    private fun onDownloadClick(view: View) {
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
        installWallpaperClickInternal()
    }

    //下载资源
    private fun onDownloadDialogClick(view: View) {
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
        showDownloadDialog()
    }

    // 查看教程
    private fun onGuideClick(view: View) {
        EventTracker2.track(StringCipher.getValue(""), EventTracker2.build(
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            StringCipher.getValue(""),
            themeId = themeId.toString()))
        ActivityNavigator.openGuide(this, true)
    }

    /**
     * 加载主题数据
     */
    override fun initData() {
        super.initData()
        // TextUtils.isEmpty treats null and empty alike, so in either case no load starts and the
        // page stays unfilled. The later !! cannot fail.
        if (!TextUtils.isEmpty(themeId)) {
            getPresenter().loadTheme(themeId!!)
        }
    }

    /**
     * 主题数据加载成功回调
     */
    override fun onThemeLoaded(bean: ThemeBean) {
        // Called back by the presenter. It stores the theme before the helpers below read it
        // through the theme field.
        theme = bean

        bean.wps?.let {
            if (it.isNotEmpty()) {
                // The first wallpaper is forced to wpType 1, so the default selection always takes
                // the image path. Wallpapers picked later through ThemeBgView keep their own type.
                val wp = it[0]
                wp.wpType = 1
                setWallpaperBean(wp)
            }
        }

        // The !! throws if includePreView is missing. headerView is created after setWallpaperBean
        // above, which is why that method posts its render.
        headerView = ThemeDetailHeaderView(this, findViewCached(R.id.includePreView)!!, bean
        )

        val cb = object : Callback2<ThemeWallpaperBean> {
            override fun call(wp: ThemeWallpaperBean) { setWallpaperBean(wp) }
        }
        // No reference to the background view is kept; its callback only changes the selected
        // wallpaper.
        ThemeBgView(this, findViewCached(R.id.cluBg)!!, bean, cb)

        // Counts the theme's apps. If apps is null, a cipher fallback text stands in for the
        // number.
        val iconNum = "${StringCipher.getValue("")}${bean.apps?.size ?: StringCipher.getValue("")
        }${StringCipher.getValue("")}"
        (findViewCached(R.id.tvIconNum) as TextView?)?.text = iconNum
        val widgetSize = bean.widgets?.size ?: 0
        val wallpaperSize = bean.wps?.size ?: 0
        // Example: 3 widgets and 5 wallpapers give 8. A null list counts as 0.
        val count = widgetSize + wallpaperSize
        val imgNum = "${StringCipher.getValue("")}${count}${StringCipher.getValue("")
        }"
        (findViewCached(R.id.tvImgNum) as TextView?)?.text = imgNum

        // 作者信息
        loadAuthor()

        loadCarousels()

        (findViewCached(R.id.tvThemeName) as TextView?)?.apply {
            text = bean.themeTitle ?: StringCipher.getValue("")
        }

        // The VIP tag is only ever made visible here; it is never hidden again.
        if (bean.vipFeatures == 1) {
            //需要VIP权限
            (findViewCached(R.id.imgVipTag) as ImageView?)?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing without an author. The avatar loads only when headUrl is non-null, but the name
     * is set either way.
     */
    private fun loadAuthor() {
        theme?.author?.let {
            it.headUrl?.let { url ->
                ImageLoader2.load(this)
                    .load(url)
                    .into(findViewCached(R.id.imgAuthor) as CircleImageView)
            }

            (findViewCached(R.id.tvAuthorName) as TextView).text = it.name
        }
    }

    /**
     * Releases everything that initExtras registered, and also the header's player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        headerView?.releasePlayer()
        ShortcutsManager.unregister(this)
        unregisterReceiver(addWidgetReceiver)
    }

    /**
     * Result 100 counts as a successful set only when the selection is an image (wpType 1). Result
     * 200 counts only when a video wallpaper is now active and the selection is a video (wpType
     * 0).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> {
                if ((selectedWallpaper?.wpType ?: -1) == 1) {
                    setWallpaperAndShowResult()
                }
            }

            200 -> {
                if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                    if ((selectedWallpaper?.wpType ?: -1) == 0) {
                        ToastUtils.showShort(StringCipher.getValue("")
                        )


                        dismissDownloadDialogAndRefresh()
                        dismissSetDialog()
                    }
                }
            }
        }
    }

    //region 壁纸设置弹框
    private fun setWallpaperBean(bean: ThemeWallpaperBean) {
        // The render is posted to the preview view so that it runs after the current call
        // finishes. onThemeLoaded calls this before headerView exists, and the post lets the
        // header be created first.
        this.selectedWallpaper = bean

        findViewCached(R.id.includePreView)?.post {
            updateHeader(bean)
        }
    }

    private fun updateHeader(bean: ThemeWallpaperBean) {
        headerView?.renderWallpaper(bean)
    }

    /**
     * Only calls updateWallpaperButton(true) on the existing dialog. If no set dialog has been
     * created, it does nothing.
     */
    private fun dismissSetDialog() {
        setDialog?.updateWallpaperButton(true)
    }

    /**
     * Creates the dialog with the first theme passed in. Later calls ignore their argument and
     * return the same dialog. Only a callback result of 100 applies the wallpaper.
     */
    private fun showSetDialog(bean: ThemeBean): ThemeSetDialog {
        if (setDialog == null) {
            setDialog =
                ThemeSetDialog(this, bean, object : Callback2<Int> {
                    override fun call(result: Int) {
                        if (result == 100) { applyWallpaper() }
                    }
                })
        }

        return setDialog!!
    }
    //endregion

    companion object {
        /**
         * Intent extra keys shared by start and by the preview intent. initExtras reads
         * idExtraKey.
         */
        var beanExtraKey = StringCipher.getValue(
            ""
        )
        var idExtraKey = StringCipher.getValue(
            ""
        )

        /**
         * Puts the theme id, the deep-link flag and the page tag into the intent. initExtras reads
         * the first two back.
         */
        fun start(
            context: Context,
            themeId: String,
            fromDeepLink: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(idExtraKey, themeId)
            intent.putExtra(StringCipher.getValue(""), fromDeepLink)
            PageTagHelper.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }

        /**
         * Same parameters and defaults as start, to which it only forwards.
         */
        fun launch(
            context: Context,
            themeId: String,
            fromDeepLink: Boolean = false,
            pageTag: PageTag = PageTag.UNKNOWN
        ) = start(context, themeId, fromDeepLink, pageTag)

        /** Callers open the page as `ThemeDetailAct.launcher.launch(...)`. */
        val launcher get() = this
    }


}
