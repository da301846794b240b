/*
 * Backs the wallpaper detail pages: a list adapter whose rows are wallpapers, plus the logic
 * behind every action button on a row. Each click handler sends an analytics event, then passes
 * through a gate before the real action runs: a login gate for collect and like, and an ad/VIP
 * gate for set, download and charge animation. When the VIP check fails, a support dialog offers a
 * rewarded ad, and only its confirmation resumes the same action. The actions then share helpers
 * for checking permissions, downloading files, applying the file once it exists, and showing or
 * hiding the activity's download progress panel.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.SetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import java.io.File
import unnamed.AccountHolder
import unnamed.AdContainer
import unnamed.AdSlotController
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventParams
import unnamed.EventReporter2
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.ActionCallback
import unnamed.ActionType
import unnamed.ImageLoader2
import unnamed.ReportEvent
import unnamed.StringCipher
import unnamed.WallPaperFileSaver
import unnamed.DownloadCallback
import unnamed.PageTagHelper

/**
 * Abstract base for the detail adapters. Subclasses supply the row binding through bindItem and
 * can react to paging and refresh. wallpaperType drives nearly every branch: 0 takes the dynamic
 * (video) path and 1 the static path. Any other value falls through most branches with no action.
 * layoutResId is passed straight to BaseQuickAdapter as the row layout.
 */
abstract class BaseDetailAdapter(
    open var activity: AppCompatActivity,
    open var wallpaperType: Int = 0,
    var fromPage: String? = "",
    layoutResId: Int,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutResId) {

    /**
     * Current adapter mode. It starts as COMMON and is changed only through setAdapterMode, which
     * subclasses may override.
     */
    var mode: AdapterMode = AdapterMode.COMMON
    /**
     * Timestamp of the last counted set action, read and advanced by getLastActionTimeDelta. It
     * starts at construction time, so the first delta measures from when the adapter was created.
     */
    var lastActionTime = System.currentTimeMillis()

    /**
     * Worked out once, on first access, from the activity's page tag and then cached. Reassigning
     * activity afterwards does not change the tab name sent with later events.
     */
    val fromPageInfo: String by lazy {
        PageTagHelper.getPageTag(activity).info
    }

    /**
     * Paging hook with an empty default; subclasses override it to react when a row becomes the
     * selected page.
     */
    open fun onPageSelected(position: Int) {}

    /**
     * Refresh hook with an empty default for subclasses.
     */
    open fun onRefresh() {}

    /**
     * The real row binding lives here; the base version binds nothing.
     */
    open fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {}

    /**
     * BaseQuickAdapter's bind callback is routed straight to bindItem, so subclasses override
     * bindItem rather than convert.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) = bindItem(holder, item)

    //收藏
    fun onCollectClick(bean: WallPaperBean) {
        // When DetailPresenter has no category, the safe call yields null and toString turns it
        // into the literal text "null" for categoryName. The same holds for every categoryName and
        // categoryId below.
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                categoryName = DetailPresenter.getCategory()?.name.toString(),
                wallpaperId = bean.id.toString(),
                tabName = fromPageInfo,
                wallpaperType = StringCipher.decrypt(if (wallpaperType == 0) "" else "")
            )
        )
        // Only users who pass AppStateManager.isEligibleGate can change the collect state;
        // everyone else gets the login dialog instead.
        if (AppStateManager.isEligibleGate()) {
            // The branch follows the bean's current collectStatus. An already collected bean goes
            // through the async stats call and an uncollected one through the plain call, both
            // with kind 0 and the bean id.
            if (bean.collectStatus) {
                WallPaperModuleHelper.reportWallpaperStatsAsync(
                    0,
                    bean.id
                )
            } else {
                WallPaperModuleHelper.reportWallpaperStats(
                    0,
                    bean.id
                )
            }
        } else {
            // The login dialog cannot be dismissed by back press or outside touch because
            // setCancelable is false.
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        }
    }

    // 点赞
    fun onLikeClick(bean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                categoryName = DetailPresenter.getCategory()?.name.toString(),
                wallpaperId = bean.id.toString(),
                tabName = fromPageInfo
            )
        )


        // A second report channel runs alongside EventTracker. objType is the dynamic type only
        // for wallpaperType 0, and the static type for any other value.
        val event = ReportEvent(
            objId = "${bean.id}",
            objType = if (wallpaperType == 0) ActionType.dynamicType() else ActionType.staticType(),
            action = EventParams.decorate()
        ).apply {
            categoryId = DetailPresenter.getCategory()?.id.toString()
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            sex = AppStateManager.getSex().toString()
        }
        EventReporter2.report(event)

        // Same login gate as collect, but with stats kind 1. The async or plain call is chosen by
        // the bean's current likeStatus.
        if (AppStateManager.isEligibleGate()) {
            if (bean.likeStatus) {
                WallPaperModuleHelper.reportWallpaperStatsAsync(
                    1, bean.id
                )
            } else {
                WallPaperModuleHelper.reportWallpaperStats(
                    1, bean.id
                )
            }
        } else {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(LoginDialog(activity))
                .show()
        }
    }

    // 装饰
    fun onDecorateClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                wallpaperId = bean.id.toString(),
                tabName = fromPageInfo
            )
        )
        // Decoration has no gate: after the event, the decorate detail screen opens directly for
        // the bean.
        DecorateDetailActivity.start(
            activity,
            bean
        )
    }

    fun onWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                wallpaperId = bean.id.toString()
            )
        )
        // Tapping the wallpaper itself opens the share dialog; wallpaperType is passed so the
        // dialog can tell the two kinds apart.
        WallPaperModuleHelper.showShareDialog(
            activity,
            bean,
            wallpaperType
        )
    }

    //设置壁纸
    open fun onSetClick(holder: BaseViewHolder, bean: WallPaperBean, isApply: Boolean = false) {
        // getLastActionTimeDelta is called while the event is built. It also moves lastActionTime
        // forward, so each set click measures the gap from the previous one.
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                categoryName = DetailPresenter.getCategory()?.name.toString(),
                wallpaperId = bean.id.toString(),
                sex = AppStateManager.getSex(),
                tabName = fromPageInfo,
                wallpaperType = if (wallpaperType == 0) StringCipher.decrypt("") else StringCipher.decrypt(""),
                lastActionTime = getLastActionTimeDelta()
            )
        )
        val event = ReportEvent(
            objId = "${bean.id}",
            objType = if (wallpaperType == 0) ActionType.dynamicType() else ActionType.staticType(),
            action = EventParams.wallpaper()
        ).apply {
            categoryId = DetailPresenter.getCategory()?.id.toString()
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            sex = AppStateManager.getSex().toString()
        }
        EventReporter2.report(event)

        // The ad gate is skipped when the host is a DetailActivity whose extra ids contain 0. Any
        // other activity, or a null id list, counts as not injected.
        val isInjectAd = if (activity is DetailActivity)
            (activity as DetailActivity).getExtraIds()?.contains(0) ?: false
        else false

        // Set runs behind the ad check only when isAdEligibleForSet holds and the page is not
        // injected. Otherwise the wallpaper is applied at once.
        if (isAdEligibleForSet() && !isInjectAd) {
            WallPaperModuleHelper.checkVipAndCallback(
                activity,
                EventHelper().apply {
                    // The unqualified bean here is the function parameter, not the helper's own
                    // field, so this line writes the BeanType onto the WallPaperBean itself before
                    // it is handed to the helper.
                    bean.beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    // Action code 7 marks the apply variant of set and 0 a plain set. The same
                    // codes are reused by showApplyAd.
                    this.actionType = if (isApply) 7 else 0
                    this.beanType =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                    this.fromPage =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                },
                object : AdListener4<Int, Int> {
                    // The VIP check passed, so the wallpaper is applied with no ad.
                    override fun onSuccess(data: Int) {
                        performSetWallpaper(
                            holder, bean
                        )
                    }

                    // The VIP check failed, so the rewarded ad dialog is offered. Set resumes only
                    // when that ad is confirmed.
                    override fun onFail(data: Int) {
                        //弹出广告弹窗
                        showApplyAd(holder, bean, isApply)
                    }
                })
        } else {
            // Ads are off, the user has a VIP tier, the config/state condition fails, or the page
            // is injected: apply directly.
            performSetWallpaper(holder, bean)
        }
    }

    /**
     * 获取最后一次应用壁纸距本次应用的时间间隔(毫秒)
     */
    fun getLastActionTimeDelta(): Long {
        // Example: with lastActionTime at 1000 and now at 4000, the delta is 3000; it is returned
        // and lastActionTime becomes 4000.
        val curr = System.currentTimeMillis()
        val delta = curr - lastActionTime
        if (delta > 0) {
            lastActionTime = curr
        } else {
            // A clock that did not move forward (delta zero or negative) yields -1 and leaves
            // lastActionTime unchanged, so the next call measures from the older time.
            return -1
        }
        return delta
    }

    // 开启广告且非会员时，按配置或壁纸设置状态决定是否先走广告校验
    private fun isAdEligibleForSet(): Boolean =
        AdManager.shouldShowAd() && !AppStateManager.hasBasicVip() &&
                !AppStateManager.hasVipType2() &&
                !AppStateManager.hasPremiumVip() &&
                (AppStateManager.matchesConfigKey(288) ||
                        !WallPaperModuleHelper.hasSetWallpaper())

    /**
     * Same ad and VIP conditions as isAdEligibleForSet, except the config key 288 alternative is
     * dropped. Here the ad path applies only while no wallpaper has been set yet. Used by the
     * charge animation button.
     */
    private fun isAdEligible(): Boolean =
        AdManager.shouldShowAd() && !AppStateManager.hasBasicVip() &&
                !AppStateManager.hasVipType2() &&
                !AppStateManager.hasPremiumVip() &&
                !WallPaperModuleHelper.hasSetWallpaper()

    /**
     * 根据模式应用当前壁纸
     */
    internal fun performSetWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Static wallpapers (1) always go to the setup dialog. Dynamic ones (0) depend on the
        // video service mode, and any other type does nothing.
        when (wallpaperType) {
            0 -> {
                // SINGLE applies the video at once. MULTICLASS first asks the user what to do, and
                // every other mode ignores the click.
                when (VideoWallpaperService.currentMode()) {
                    WallpaperMode.SINGLE -> {
                        applyWallpaper(bean)
                    }

                    WallpaperMode.MULTICLASS -> {
                        // In the choice dialog, which == 1 applies the video as the single
                        // wallpaper; any other choice adds the bean to the multi-class set
                        // instead.
                        DialogHelper.DialogBuilder(context)
                            .setDialog(
                                SetMultiWallpaperDialog(context) { _, which ->
                                    if (which == 1) {
                                        applyWallpaper(bean)
                                    } else {
                                        MulticlassWallpaperSetHelper.addWallpaper(
                                            activity,
                                            bean
                                        )
                                    }
                                }
                            ).show()
                    }

                    else -> {

                    }
                }
            }

            1 -> {
                // For static images, the helper's setup dialog takes over the rest of the flow.
                WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
            }
        }
    }

    /**
     * 应用动态壁纸
     */
    private fun applyWallpaper(bean: WallPaperBean) {
        val savePath = WallPaperModuleHelper.getWallpaperFilePath(
            activity,
            bean
        )
        // An already downloaded file is applied with no network call. Otherwise downloadAndApply
        // fetches it with type 0 and applies it when the download finishes.
        if (File(savePath).exists()) {
            WallPaperModuleHelper.setWallpaperDirect(
                bean,
                activity,
                1,
                false
            )
        } else {
            downloadAndApply(
                bean,
                0
            )
        }
    }

    /**
     * 应用充电动画
     */
    internal fun applyChargeWallpaper(bean: WallPaperBean) {
        val savePath = WallPaperModuleHelper.getWallpaperFilePath(
            activity,
            bean
        )
        // With the file on disk, the charge animation is stored through ChargeManager and the
        // success handling runs with the CHARGE_ANIM scene. Without it, downloadAndApply runs with
        // type 1 and repeats these two steps after the download.
        if (File(savePath).exists()) {
            ChargeManager.setWallpaper(activity, bean)
            WallPaperModuleHelper.handleSetSuccess(
                activity,
                SetSuccessScene.CHARGE_ANIM,
                bean,
                PageTagHelper.getPageTag(activity)
            )
        } else {
            downloadAndApply(
                bean,
                1
            )
        }

    }

    /**
     * 下载并应用
     * @param type 0:live动态壁纸 1:充电动画 2:装饰壁纸
     */
    internal fun downloadAndApply(bean: WallPaperBean, type: Int) {
        // Scene 0 selects the hint text used while a file is downloaded before being applied.
        showDownloadProgress()
        DownloadHelper.download(activity, bean, object :
            DownloadCallback<WallPaperBean> {
            override fun onProgress(progress: Int, count: Int) {
                // Progress is shown as a whole percentage via formatProgress in the activity's
                // progress panel, which must exist in the host layout.
                val progressText = formatProgress(progress, count)
                activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress)
                    .setText(progressText)
            }

            override fun onSuccess(realBean: WallPaperBean) {
                // The panel is hidden before any checks, so it also disappears when the result is
                // thrown away below.
                hideDownloadProgress()

                // 仅当下载完成的壁纸仍是当前可见项时才应用
                val position =
                    (this@BaseDetailAdapter.recyclerView.layoutManager as LinearLayoutManager)
                        .findFirstCompletelyVisibleItemPosition()
                // The adapter's RecyclerView must use a LinearLayoutManager, or this cast throws.
                // When no row is fully visible, the position is NO_POSITION (-1), getOrNull
                // returns null, and the finished download is dropped without being applied.
                val currentBean = data.getOrNull(position) ?: return
                // The result is applied only if the row on screen is still the downloaded
                // wallpaper and the activity is alive. Scrolling away during the download discards
                // the apply step, although the file stays on disk.
                if (realBean.id == currentBean.id && !activity.isDestroyed) {
                    val savePath =
                        WallPaperModuleHelper.getWallpaperFilePath(activity, realBean)
                    // The file is checked again after download; a missing file means nothing is
                    // applied and no message is shown.
                    if (File(savePath).exists()) {
                        // Type 0 sets the video wallpaper, 1 the charge animation and 2 a
                        // decoration wallpaper. Calls in this class pass only 0 or 1; any other
                        // value applies nothing.
                        when (type) {
                            0 -> {
                                WallPaperModuleHelper.setWallpaperDirect(
                                    realBean,
                                    activity,
                                    1,
                                    false
                                )
                            }

                            1 -> {
                                ChargeManager.setWallpaper(activity, realBean)
                                WallPaperModuleHelper.handleSetSuccess(
                                    activity,
                                    SetSuccessScene.CHARGE_ANIM,
                                    realBean,
                                    PageTagHelper.getPageTag(activity)
                                )
                            }

                            2 -> {
                                DecorateManager.saveWallpaper(activity, realBean)
                                WallPaperModuleHelper.handleSetSuccess(
                                    activity,
                                    SetSuccessScene.DECORATE_WALLPAPER,
                                    realBean,
                                    PageTagHelper.getPageTag(activity)
                                )
                            }
                        }
                    }
                }
            }

            // On failure only the panel is hidden; no error is shown to the user here.
            override fun onFailure() {
                hideDownloadProgress()
            }
        })
    }

    //下载
    fun onDownloadClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                categoryName = DetailPresenter.getCategory()?.name.toString(),
                wallpaperId = bean.id.toString(),
                sex = AppStateManager.getSex(),
                tabName = fromPageInfo,
                wallpaperType = if (wallpaperType == 0) StringCipher.decrypt("") else StringCipher.decrypt("")
            )
        )

        val event = ReportEvent(
            objId = "${bean.id}",
            objType = if (wallpaperType == 0) ActionType.dynamicType() else ActionType.staticType(),
            action = EventParams.none()
        ).apply {
            categoryId = DetailPresenter.getCategory()?.id.toString()
            firstDayFlag = AppStateManager.getFirstDayFlag().toString()
            sex = AppStateManager.getSex().toString()
        }
        EventReporter2.report(event)

        // Download uses the same ad condition as set, but with no injected-page exception.
        if (isAdEligibleForSet()) {
            WallPaperModuleHelper.checkVipAndCallback(
                activity,
                EventHelper().apply {
                    bean.beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    // Action code 1 marks download; showDownloadAd reuses it.
                    this.actionType = 1
                    this.beanType =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                    this.fromPage =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                },
                object : AdListener4<Int, Int> {
                    override fun onSuccess(data: Int) {
                        // Once the VIP check passes, the flow continues to the storage permission
                        // check and then the save.
                        requestPermissionAndSet(holder, bean)
                    }

                    // On failure the rewarded ad dialog is shown. Its confirmation resumes at the
                    // permission check.
                    override fun onFail(data: Int) {
                        //弹出广告弹窗
                        showDownloadAd(holder, bean)
                    }
                })

        } else {
            //权限弹窗
            requestPermissionAndSet(holder, bean)
        }

    }

    fun onApplyClick(holder: BaseViewHolder, bean: WallPaperBean) {
        EventTracker.report(
            StringCipher.decrypt(""), EventTracker.buildParams(
                pageName = StringCipher.decrypt(""),
                moduleName = StringCipher.decrypt(""),
                actionName = StringCipher.decrypt(""),
                elementName = StringCipher.decrypt(""),
                categoryName = DetailPresenter.getCategory()?.name.toString(),
                wallpaperId = bean.id.toString(),
                sex = AppStateManager.getSex(),
                tabName = fromPageInfo
            )
        )

        // The charge animation button uses the stricter isAdEligible, so once any wallpaper has
        // been set it skips the ad check entirely.
        if (isAdEligible()) {
            WallPaperModuleHelper.checkVipAndCallback(
                activity,
                EventHelper().apply {
                    bean.beanType = when (this@BaseDetailAdapter.wallpaperType) {
                        0 -> BeanType.WALLPAPER_DYNAMIC
                        1 -> BeanType.WALLPAPER_STATIC
                        else -> BeanType.NONE
                    }
                    this.bean = bean
                    // Action code 2 marks the charge animation; showChargeAd uses the same code.
                    this.actionType = 2
                    this.beanType =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                    this.fromPage =
                        if (this@BaseDetailAdapter.wallpaperType == 0) StringCipher.decrypt("")
                        else if (this@BaseDetailAdapter.wallpaperType == 1) StringCipher.decrypt("")
                        else ""
                },
                object : AdListener4<Int, Int> {
                    override fun onSuccess(data: Int) {
                        // Either path ends at the overlay permission check, which finally applies
                        // the charge animation.
                        ensureOverlayPermission(holder, bean)
                    }

                    override fun onFail(data: Int) {
                        //弹出广告弹窗
                        showChargeAd(holder, bean)
                    }
                })
        } else {
            ensureOverlayPermission(holder, bean)
        }
    }


    /**
     * 显示设置壁纸的激励广告
     */
    internal fun showApplyAd(holder: BaseViewHolder, bean: WallPaperBean, isApply: Boolean = false) {
        // Shows the support dialog first. Only its action callback loads the rewarded ad, and only
        // the ad's confirmation applies the wallpaper. isApply changes the reported action code
        // only, never what happens afterwards.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = if (isApply) 7 else 0
                this.fromPage =
                    if (this@BaseDetailAdapter.wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des
                    else if (this@BaseDetailAdapter.wallpaperType == 1) PageTag.STATIC_DETAIL.des
                    else ""
            },
            object : ActionCallback {
                override fun onAction() {
                    // Records one occurrence of the rewarded ad request in the app state before
                    // loading it.
                    AppStateManager.recordEvent(
                        StringCipher.decrypt(""),
                        1
                    )
                    // The ad placement is picked from wallpaperType: 0 gets one placement and any
                    // other type the other.
                    val placement =
                        StringCipher.decrypt(if (this@BaseDetailAdapter.wallpaperType == 0) "" else "")

                    // prepare() is called before the container and listener are attached, and the
                    // ad is then loaded against the activity.
                    AdSlotController.AdLoaderBuilder(
                        placement, StringCipher.decrypt(""), AdType.MOTIVATIONAL
                    )
                        .prepare()
                        .setAdContainer(
                            AdContainer().apply {
                                // The ad renders inside the row's flDetailVideoAd frame, so the
                                // row layout must contain that view.
                                setContainer(
                                    holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                                )
                            }
                        )
                        .setListener(object : AdListener() {
                            // Shown, closed and cancelled are all ignored. Closing without
                            // confirming simply ends the flow with no wallpaper set.
                            override fun onShown() {}
                            override fun onClosed() {}
                            // Confirmation goes straight to performSetWallpaper, so the VIP/ad
                            // gate is not checked a second time.
                            override fun onConfirmed() {
                                performSetWallpaper(holder, bean)
                            }

                            override fun onCancelled() {}
                        })
                        .build()
                        .loadAd(activity)
                }
            }
        )
    }

    /**
     * 充电动画广告弹窗
     */
    private fun showChargeAd(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same support-dialog-then-rewarded-ad sequence as showApplyAd, but with fixed placements.
        // Confirmation resumes at the overlay permission check for the charge animation.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 2
                this.fromPage =
                    if (this@BaseDetailAdapter.wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des
                    else if (this@BaseDetailAdapter.wallpaperType == 1) PageTag.STATIC_DETAIL.des
                    else ""
            },
            object : ActionCallback {
                override fun onAction() {
                    AppStateManager.recordEvent(StringCipher.decrypt(""), 1)
                    AdSlotController.AdLoaderBuilder(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        AdType.MOTIVATIONAL
                    )
                        .prepare()
                        .setAdContainer(
                            AdContainer().apply {
                                setContainer(
                                    holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
                                )
                            }
                        )
                        .setListener(object : AdListener() {
                            override fun onShown() {}
                            override fun onClosed() {}
                            override fun onConfirmed() {
                                ensureOverlayPermission(holder, bean)
                            }

                            override fun onCancelled() {}
                        })
                        .build()
                        .loadAd(activity)
                }
            }
        )
    }

    /**
     * 下载广告弹窗
     */
    private fun showDownloadAd(holder: BaseViewHolder, bean: WallPaperBean) {
        // Download variant of the rewarded ad flow. The placement depends on wallpaperType, and
        // confirmation resumes at the storage permission check.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            this.actionType = 1
            this.fromPage = if (this@BaseDetailAdapter.wallpaperType == 0) PageTag.DYNAMIC_DETAIL.des
            else if (this@BaseDetailAdapter.wallpaperType == 1) PageTag.STATIC_DETAIL.des
            else ""
        }, object : ActionCallback {
            override fun onAction() {
                AppStateManager.recordEvent(StringCipher.decrypt(""), 1)
                val adPlacement =
                    StringCipher.decrypt(if (this@BaseDetailAdapter.wallpaperType == 0) "" else "")
                AdSlotController.AdLoaderBuilder(adPlacement, StringCipher.decrypt(""), AdType.MOTIVATIONAL)
                    .prepare()
                    .setAdContainer(AdContainer().apply {
                        setContainer(holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd))
                    })
                    .setListener(object : AdListener() {
                        override fun onShown() {}
                        override fun onClosed() {}
                        override fun onConfirmed() {
                            requestPermissionAndSet(holder, bean)
                        }

                        override fun onCancelled() {}
                    })
                    .build()
                    .loadAd(activity)
            }
        })
    }


    /**
     * 权限弹窗
     */
    private fun requestPermissionAndSet(
        holder: BaseViewHolder,
        bean: WallPaperBean,
    ) {
        // Both permissions must already be granted to save at once. Otherwise a hint dialog stays
        // visible while the system request runs.
        if (!PermissionUtils.isGranted(StringCipher.decrypt(""), StringCipher.decrypt(""))) {
            PermissionHintDialog.show(context, StringCipher.decrypt(""))
            val utils = PermissionUtils.permission(StringCipher.decrypt(""), StringCipher.decrypt(""))
            utils.callback(object : PermissionUtils.SimpleCallback {
                // On denial the hint is closed and a dialog explaining the needed permission
                // opens; nothing is saved.
                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    DialogHelper.DialogBuilder(activity)
                        .setDialog(
                            RequestPermissionDialog(activity)
                        ).show()
                }

                // The hint must be dismissed on both outcomes, or it would stay on screen over the
                // page.
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    executeDownload(bean, holder)
                }
            })
            // The request starts only after the callback is attached, so neither result can be
            // missed.
            utils.request()
        } else {
            executeDownload(bean, holder)
        }
    }

    /**
     * 下载壁纸到本地
     */
    internal fun executeDownload(bean: WallPaperBean, holder: BaseViewHolder) {
        // Dynamic beans are saved as media and static beans as full-size images. Any other type
        // does nothing and shows no progress.
        when (wallpaperType) {
            0 -> {
                downLoad4Dynamic(holder, bean, object : WallPaperFileSaver.DownloadCallback {
                    override fun onProgress(progress: Int, count: Int) {
                        // Every progress tick rewrites the percentage in the activity-level panel
                        // opened by downLoad4Dynamic.
                        val progressText = formatProgress(progress, count)
                        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                            .findViewById<TextView>(R.id.tvDownloadProgress)
                            .text = progressText
                    }

                    // Completion and error both hide the panel on the main thread; neither shows a
                    // message here.
                    override fun onComplete() {
                        postToMain { hideDownloadProgress() }
                    }

                    override fun onError() {
                        postToMain { hideDownloadProgress() }
                    }
                })
            }

            1 -> {
                downLoad4Static(holder, bean, object : WallPaperFileSaver.DownloadCallback {
                    override fun onProgress(progress: Int, count: Int) {
                        // Same percentage update as the dynamic branch, fed by the static image
                        // download.
                        val progressText = formatProgress(progress, count)
                        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
                            .findViewById<TextView>(R.id.tvDownloadProgress)
                            .text = progressText
                    }

                    override fun onComplete() {
                        postToMain { hideDownloadProgress() }
                    }

                    override fun onError() {
                        postToMain { hideDownloadProgress() }
                    }
                })
            }
        }
    }

    /**
     * 保存动态壁纸，已存在时仅提示
     */
    private fun downLoad4Dynamic(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        loadListener: WallPaperFileSaver.DownloadCallback
    ) {
        // The file name is the bean id plus a fixed suffix; hasMedia uses it to detect an earlier
        // save.
        val name = "${bean.id}${StringCipher.decrypt("")}"
        // Scene 1 selects the hint text for saving, unlike scene 0 used by downloadAndApply.
        showDownloadProgress(1)
        // Kind 0 checks for an existing dynamic file. If it exists, a toast is shown and the panel
        // is closed, and the save callback is never called.
        if (WallPaperFileSaver.hasMedia(activity, name, 0)) {
            postToMain {
                ToastUtils.showShort(StringCipher.decrypt(""))
                hideDownloadProgress()
            }
        } else {
            // Progress and the final hide come back through loadListener from executeDownload.
            WallPaperFileSaver.saveWallpaper(activity, bean, loadListener)
        }
    }

    /**
     * 保存静态壁纸，已存在时仅提示
     */
    private fun downLoad4Static(
        holder: BaseViewHolder,
        bean: WallPaperBean,
        loadListener: WallPaperFileSaver.DownloadCallback
    ) {
        val name = "${bean.id}${StringCipher.decrypt("")}"
        showDownloadProgress(1)
        // Kind 1 checks for an existing static image under the same name rule before downloading
        // it again.
        if (WallPaperFileSaver.hasMedia(activity, name, 1)) {
            postToMain {
                ToastUtils.showShort(StringCipher.decrypt(""))
                hideDownloadProgress()
            }
        } else {
            // Static wallpapers are fetched as the large image rather than through saveWallpaper.
            WallPaperFileSaver.downloadBigImage(activity, bean, loadListener)
        }
    }

    /**
     * 检查悬浮窗权限后应用充电动画
     */
    internal fun ensureOverlayPermission(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Before Android M there is no runtime overlay permission, so the charge animation is
        // applied straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                applyChargeWallpaper(bean)
            } else {
                // Without overlay permission, an explanation dialog runs first; the system request
                // starts only when the user confirms it.
                DialogHelper.DialogBuilder(activity)
                    .setDialog(
                        RequestFloatPermissionDialog(
                            activity,
                            object :
                                RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    // The foreground ad tracker is marked before leaving for the
                                    // system settings screen.
                                    ForegroundAdTracker.markAdReady()
                                    PermissionUtils.requestDrawOverlays(
                                        object : PermissionUtils.SimpleCallback {
                                            override fun onGranted() {
                                                applyChargeWallpaper(bean)
                                            }

                                            // Denial ends the flow silently and the animation is
                                            // not applied.
                                            override fun onDenied() {
                                            }
                                        })
                                }

                            })
                    ).show()
            }
        } else {
            applyChargeWallpaper(bean)
        }
    }

    private fun formatProgress(progress: Int, count: Int): String {
        // Example: progress 37 of count 120 gives 0.3083, formatted to two digits as 0.31, times
        // 100 gives 31, shown as "31%". Any exception while formatting or parsing leaves the
        // result as an empty string.
        val logic = progress / count.toFloat()
        var resultStr = ""
        try {
            val str = NumberUtils.format(logic, 2)
            val result = str.toFloat()
            val value = (result * 100).toInt()
            resultStr = "$value%"
        } catch (_: Exception) {
        }
        return resultStr
    }

    private fun showDownloadProgress(scene: Int = 0) {
        // Opens the activity's shared progress panel and clears leftover percentage text from an
        // earlier download.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = when (scene) {
            0 -> StringCipher.decrypt("")

            1 -> StringCipher.decrypt("")

            else -> ""
        }
    }

    internal fun hideDownloadProgress() {
        // Hides the panel and clears both texts, so the next showDownloadProgress starts blank.
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress).visibility =
            View.GONE
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        activity.findViewById<ConstraintLayout>(R.id.clDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    fun loadImage(context: Context, pivBg: ImageView, url: String?) {
        // Null or empty URLs are skipped, leaving whatever image the view already had, which
        // matters for recycled rows.
        if (!TextUtils.isEmpty(url)) {
            url?.let { ImageLoader2.with(context).load(it).into(pivBg) }
        }
    }

    fun loadGroupImage(pivBg: ImageView, data: WallPaperBean) {
        val imageGroup = data.imageGroup
        // A null or empty image group leaves the view unchanged.
        if (imageGroup.isNullOrEmpty()) return

        // Only the first group entry is used. A null entry gives a null URL, which the empty check
        // then skips.
        val url = imageGroup[0]?.img_url
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.with(context).load(url).into(pivBg)
        }

    }

    fun bindTags(tags: RecyclerView, thumbnailTagNames: String?) {
        // INVISIBLE keeps the tag area's space in the layout, and the tags stay hidden unless a
        // list is built successfully.
        tags.visibility = View.INVISIBLE
        // A null tag string returns here with the tags still hidden. Two fixed markers are removed
        // before splitting.
        var names =
            thumbnailTagNames?.replace(StringCipher.decrypt(""), "") ?: return
        names = names.replace(StringCipher.decrypt(""), "")
        val tagList = ArrayList<String>()
        try {
            // split always returns at least one piece, so a loop that finishes always leaves a
            // non-empty list.
            val splitTags = names.split(StringCipher.decrypt(""))
            for (s in splitTags) {
                // Each piece loses its first and last character, so a piece "xabcy" becomes "abc".
                // A piece shorter than two characters throws, the catch below swallows it, and the
                // tags stay hidden.
                tagList.add(s.substring(1, s.length - 1))
            }
            if (tagList.size > 0) {
                tags.visibility = View.VISIBLE
                val tagAdapter = TagAdapter()
                // Tags flow left to right and wrap onto new lines. A new layout manager and
                // TagAdapter are attached on every bind.
                val layoutManager = FlexboxLayoutManager(activity)
                layoutManager.flexDirection = FlexDirection.ROW
                layoutManager.flexWrap = FlexWrap.WRAP
                layoutManager.justifyContent = JustifyContent.FLEX_START
                tags.layoutManager = layoutManager
                tags.adapter = tagAdapter
                tagAdapter.setList(tagList)
            }
        } catch (ignored: Exception) {
        }
    }

    fun setCollectIcon(icon: ImageView, isCollected: Boolean) {
        // A uid equal to one fixed value gets the fingertip-style collect icons; every other uid
        // gets the standard pair.
        if (AccountHolder.getUid() == StringCipher.decrypt("")) {
            icon.setImageResource(if (isCollected) R.mipmap.fingertip_ic_collect_yes else R.mipmap.fingertip_ic_collect_no)
        } else {
            icon.setImageResource(if (isCollected) R.mipmap.ic_collect_yes else R.mipmap.ic_collect_no)
        }
    }

    fun setLikeIcon(icon: ImageView, isLiked: Boolean) {
        // The like icon only reflects the flag passed in; it never reads the bean.
        icon.setImageResource(if (isLiked) R.mipmap.ic_like_yes else R.mipmap.ic_like_no)
    }

    /**
     * Counts below 10000 are shown as they are, for example 9999. From 10000 up the count is
     * divided by 10000, formatted to two fraction digits and given a unit suffix; 25000 becomes
     * 2.5 before formatting.
     */
    fun setCountText(text: TextView, count: Int) {
        text.text =
            if (count >= 10000) NumberUtils.format(count / 10000F, 2) + StringCipher.decrypt("")
            else count.toString()
    }

    /**
     * Applies the same 10000 threshold and formatting rule as setCountText.
     */
    fun setLargeCountText(text: TextView, count: Int) {
        text.text =
            if (count >= 10000) NumberUtils.format(count / 10000F, 2) + StringCipher.decrypt("")
            else count.toString()
    }

    fun openMulticlassWallpaper(bean: WallPaperBean) {
        // Opens the multi-class wallpaper screen seeded with this bean.
        MulticlassWallpaperAct.startWithBean(activity, bean)
    }

    open fun setAdapterMode(adapterMode: AdapterMode) {
        // Only stores the mode; subclasses that override this must update mode themselves if they
        // skip this call.
        this.mode = adapterMode
    }
}
