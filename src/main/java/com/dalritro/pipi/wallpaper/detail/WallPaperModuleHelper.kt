/*
 * Collects the wallpaper-setting flow for the detail pages into one singleton. Static images are
 * applied through WallpaperManager, video wallpapers are handed to VideoWallpaperService, and the
 * object also builds the storage paths those files live at. Before a paid wallpaper is applied,
 * checkAndShowVipDialog or checkVipAndCallback use VIP state, free-unlock rules and pay dialogs to
 * decide whether the caller's AdListener4 gets onSuccess or onFailure. After a successful set,
 * handleSetSuccess raises per-type counters in SPUtils, reports the event and shows a result
 * dialog; closing that dialog posts EventBus events chosen from those counters. Counters live in
 * preferences and survive restarts, while savedPath and the popup reference exist only in memory.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.OnRecommendClickListener
import unnamed.ResultCallback
import unnamed.WallPaperStatusEvent
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdListener4
import unnamed.AdPreloader
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.DailyPopCounter
import unnamed.DetailCallback
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.ForegroundAdTracker
import unnamed.GravityEvent
import unnamed.LiveWallpaperEvent
import unnamed.PermissionHelper3
import unnamed.ReportTracker
import unnamed.StringCipher
import unnamed.WallpaperSetEvent
import unnamed.WallpaperTypeHelper

object WallPaperModuleHelper {

    /**
     * Held only in memory on this singleton; setSavedPath and getSavedPath are its only accessors
     * here, and nothing writes it to preferences.
     */
    private var savedPath: String = ""
    /**
     * A weak reference, so storing a popup here does not keep it alive after it is dismissed;
     * callers must check get() for null.
     */
    private var popupViewRef: WeakReference<BasePopupView>? = null

    /**
     * Written by setWallpaperDirect from its diff argument just before the video wallpaper flow
     * starts.
     */
    var detain4DetailVip = false

    /**
     * Entry point for video wallpapers. The bean's file must exist first, and ensureLocalPathBean
     * also saves the bean so getSavedWallpaperBean can read it back. If this app's service is
     * already the live wallpaper, the service is only asked to restart. Otherwise an intent
     * carrying the service's ComponentName is started for result, with fromPos as the request
     * code, so the caller's onActivityResult can tell which screen started it.
     */
    fun setVideoWallpaper(bean: WallPaperBean, activity: Activity, fromPos: Int) {
        //设置视频壁纸
        if (!ensureLocalPathBean(activity, bean)) return
        // Single mode is switched on before either branch, so both a restart and a fresh selection
        // run with it.
        VideoWallpaperService.enableSingleMode()
        if (isVideoWallpaperActive(activity)) {
            VideoWallpaperService.requestStart(activity)
        } else {
            val intent = Intent(StringCipher.encode(""))
            val component = ComponentName(activity, VideoWallpaperService::class.java)
            intent.putExtra(StringCipher.encode(""), component)
            try {
                // Marked before the external screen is launched, so the mark is already in place
                // when this activity pauses.
                ForegroundAdTracker.markAdReady()
                PermissionHelper3.requestPermission(activity)
                activity.startActivityForResult(intent, fromPos)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the launch throws, the error is caught and the activity reports RESULT_OK to
                // whoever started it, instead of leaving its result unset.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    /**
     * Opens an external preview screen for the file at path; setStaticWallpaper uses it in place
     * of a direct WallpaperManager call on some ROMs. Returns quietly when the file is missing and
     * swallows any launch error, so callers get no signal that it failed. From an Activity it
     * starts for result with request code 2; from any other context it uses a plain startActivity.
     */
    private fun startWallpaperPreview(context: Context, path: String) {
        try {
            val file = File(path)
            if (!file.exists()) return
            // A content Uri from UriUtils is passed instead of the raw path, and the read-grant
            // flag lets the receiving app open it.
            val fileUri = UriUtils.file2Uri(file)
            val component = ComponentName(
                StringCipher.encode(""),
                StringCipher.encode("")
            )
            val intent = Intent(StringCipher.encode(""))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(fileUri, StringCipher.encode(""))
            intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
            // With an explicit component, only that one activity can receive the intent; if it is
            // absent, the catch below absorbs the error.
            intent.component = component
            if (context is Activity) {
                PermissionHelper3.requestPermission(context)
                context.startActivityForResult(intent, 2)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //打开会员售卖弹窗
    private fun showOpenVipDialog(
        activity: Activity,
        helper: EventHelper,
        vk: (Int) -> Unit
    ) {
        // Shows the VIP sale dialog, which cannot be cancelled. Whatever type NewOpenVipDialog
        // reports through doIt is forwarded to vk. Every caller in this object passes a lambda
        // that turns it into z.onSuccess, so this object never reports onFailure from this dialog.
        val builder = DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
        val dialogBuilder = NewOpenVipDialog.Builder(activity)
        dialogBuilder.setEventHelper(helper)
        dialogBuilder.setCallback(object : NewOpenVipDialog.Callback {
            override fun doIt(type: Int) {
                vk.invoke(type)
            }
        })
        builder.setDialog(dialogBuilder.build())
            .show()
    }

    //打开单次付费弹窗
    fun showSinglePayDialog(
        activity: Activity,
        helper: EventHelper,
        z: AdListener4<Int, Int>
    ) {
        // The caller's listener z goes both into SinglePayDialog and into its callback. When the
        // dialog calls doIt, the flow continues to checkEnterVipAndCallBack, which may open the
        // full VIP dialog or report failure.
        val builder = DialogHelper.DialogBuilder(activity).setCancelable(false)
        val dialog = SinglePayDialog(activity, SinglePayDialog.Scene.WALLPAPER, helper, z)
        dialog.setCallback(object : SinglePayDialog.Callback {
            override fun doIt() {
                checkEnterVipAndCallBack(activity, helper, z)
            }
        })
        builder.setDialog(dialog)
            .show()
    }

    //检测会员信息
    fun checkVipAndCallback(
        activity: Activity,
        helper: EventHelper,
        z: AdListener4<Int, Int>
    ) {
        // Any VIP membership returns onSuccess(0) at once; otherwise the free-unlock, login and
        // pay-dialog checks in checkEnterVipAndCallBack decide.
        if (AppStateManager.hasAnyVip()) {
            z.onSuccess(0)
            return
        }
        //检测开通VIP
        checkEnterVipAndCallBack(activity, helper, z)
    }

    /** [checkVipAndCallback] for callers holding a ResultCallback: onSuccess unlocked, onFail not (yet) */
    fun checkUnlock(activity: Activity, helper: EventHelper, callback: ResultCallback<Int>) {
        checkVipAndCallback(activity, helper, object : AdListener4<Int, Int> {
            override fun onSuccess(result: Int) = callback.onSuccess(result)
            override fun onFail(result: Int) = callback.onFail(result)
        })
    }

    //检测开通VIP
    private fun checkEnterVipAndCallBack(
        activity: Activity, helper: EventHelper,
        z: AdListener4<Int, Int>
    ) {
        // Decides unlocking in this order. A free video unlock for the bean's execId and action
        // type succeeds outright. A bean with execVipFeatures == 1 opens the VIP dialog, whether
        // or not the user is logged in. A logged-in user with any other bean fails at once. A
        // logged-out user in IAP mode sees the VIP dialog only while the daily counter is below 1,
        // and every other case ends in onFailure(0).
        val bean = helper.bean
        val actionType = helper.actionType
        if (bean != null && FreeVipHelper.isValidType(actionType)
            && FreeVipHelper.canPlayVideo(
                bean.execId
            )
        ) {
            z.onSuccess(0)
            return
        }
        if (AppStateManager.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {//此壁纸是VIP专属
                showOpenVipDialog(activity, helper) { z.onSuccess(it) }
            } else {
                z.onFailure(0)
            }
        } else if (bean != null && bean.execVipFeatures == 1) {//此壁纸是VIP专属
            showOpenVipDialog(activity, helper) { z.onSuccess(it) }
        } else {
            if (AppStateManager.isIapMode()) {
                // Example: if no pop has been shown today, the count reads 0, the dialog opens and
                // the counter becomes 1. A second call on the same day then falls through to
                // onFailure(0).
                if (DailyPopCounter.readPopCount(StringCipher.encode("")) < 1) {
                    // Cleared on the helper before the dialog is built, so the dialog sees false
                    // here.
                    helper.isDetain4DetailVip = false
                    showOpenVipDialog(activity, helper) { z.onSuccess(it) }
                    // Counted when the dialog is shown, not when it is paid or closed, so
                    // dismissing it still uses up the day's slot.
                    DailyPopCounter.incrementPopCount(StringCipher.encode(""))
                    return
                }
            }
            z.onFailure(0)
        }
    }

    /**
     * Runs function after an ad, or at once for any VIP. The type string from the recommend dialog
     * picks the ad tag, and unmatched strings get AD_44033. The listener runs function both when
     * the ad closes and when it fails to load, so the navigation still happens when no ad can be
     * shown.
     */
    private fun showAdThenRunInner(
        activity: Activity,
        scene: SetSuccessScene,
        s: String,
        function: () -> Unit
    ) {
        if (AppStateManager.hasAnyVip()) {
            //任意会员跳过广告
            function.invoke()
            return
        }
        val adTag = when (s) {
            StringCipher.encode("") -> AdTag.AD_44033
            StringCipher.encode("") -> AdTag.AD_44031
            StringCipher.encode("") -> AdTag.AD_44032
            StringCipher.encode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        //提前加载广告
        AdSlotController.AdLoaderBuilder(adTag)
            .withDefaults()
            .adContainer(AdContainer())
            .listener(object : AdListener() {
                override fun onClosed(controller: AdSlotController) = function.invoke()
                override fun onLoadFailed(controller: AdSlotController) = function.invoke()
            })
            .build()
            .loadAd(activity)
    }

    /**
     * Uses the builder's default cancel behaviour; vk and helper are handed to the dialog itself.
     */
    fun showSupportAuthorDialog(
        activity: Activity,
        helper: EventHelper,
        vk: ActionCallback
    ) {
        DialogHelper.DialogBuilder(activity)
            .setDialog(
                SupportAuthorDialog(
                    activity, vk, helper
                )
            )
            .show()
    }

    fun showShareDialog(activity: Activity, bean: WallPaperBean?, type: Int) {
        DialogHelper.DialogBuilder(activity)
            .setDialog(ShareDialog(activity, type, bean))
            .show()
    }

    /**
     * Cannot be cancelled, so the user has to leave it through the dialog's own controls.
     */
    fun showSetupStaticDialog(activity: Activity, bean: WallPaperBean) {
        DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /**
     * 记录设置次数并上报，随后弹出设置成功弹窗
     */
    fun handleSetSuccess(
        activity: Activity,
        e: SetSuccessScene,
        c: ExecItem? = null,
        p: PageTag = PageTag.UNKNOWN,
        z: (Int) -> Unit = {}
    ) {
        // recordSetCount must run before the dialog is shown. The dialog's close callback reads
        // the same counters in postSetSuccessEvent, so moving this later would shift which event a
        // first or second set posts.
        recordSetCount(e.code)
        // Every scene except TOUCH_WALLPAPER takes one off the stored count; see
        // decrementStoredCount.
        handleSceneBeforeAd(e)
        // Reports per-scene stats only when an ExecItem is given. It runs before the dialog and
        // does not wait for the network callback.
        dispatchSceneAction(e, c)
        showSetSuccessDialog(activity, e, c, p, z)
    }

    /**
     * Variant of the success dialog with recommendations. activity must be a FragmentActivity and
     * c a non-null BaseBean, otherwise the casts throw. A click on a recommendation goes through
     * showAdThenRunInner, so non-VIP users see an ad before navigateSetSuccessTarget opens the
     * chosen page.
     */
    private fun showSetSuccessRecommendDialog(
        activity: Activity,
        scene: SetSuccessScene,
        c: ExecItem?
    ) {
        val builder = DialogHelper.DialogBuilder(activity)
            .setCancelable(false)
        val dialog = SetSuccessRecommendDialog(activity as FragmentActivity, scene, c as BaseBean)
        dialog.setSuccessRecommendClickCallback = OnRecommendClickListener { bean, type ->
            showAdThenRunInner(activity, scene, type) {
                navigateSetSuccessTarget(activity, bean, scene, type)
            }
        }
        builder.setDialog(dialog)
            .show()
    }

    //显示设置结果弹窗
    fun showSetSuccessDialog(
        activity: Activity,
        scene: SetSuccessScene,
        c: ExecItem?,
        pageTag: PageTag = PageTag.UNKNOWN,
        function: (Int) -> Unit = {}
    ) {
        // The success event is reported before any branch, so it is also sent when the assorted
        // page opens instead of a dialog.
        reportSetSuccessEvent(scene, c, pageTag)
        // For dynamic wallpapers whose item AssortedWallpaperActivity accepts, that page replaces
        // the dialog entirely, and no close event is posted.
        if (scene == SetSuccessScene.DYNAMIC_WALLPAPER && AssortedWallpaperActivity.isAssortedAd(c)) {
            AssortedWallpaperActivity.start(activity, c)
            return
        }
        // The decorate dialog receives function directly. The regular dialog below never gets
        // function; when it closes, it posts the scene event through postSetSuccessEvent instead.
        if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(SettingSuccessful4DecorateDialog(activity, scene, c, function))
                .show()

        } else {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    SettingSuccessfulDialog(
                        activity,
                        scene,
                        object : SettingSuccessfulDialog.CloseCallback {
                            override fun close() = postSetSuccessEvent(activity, scene, c)
                        },
                        c
                    )
                )
                .show()
        }
    }

    /**
     * A longer unlock gate than checkVipAndCallback. Any VIP succeeds first, then a bean
     * FreeVipHelper already counts as unlocked. In review mode the answer depends only on
     * AdManager.shouldShowAd: true gives onFailure(0), false gives onSuccess(0). On the first day,
     * for a logged-out user and a VIP-only BaseBean that FreeVipHelper marks as VIP content, the
     * single-pay dialog is offered first. All other cases go to checkEnterVipAndCallBack.
     */
    fun checkAndShowVipDialog(
        activity: Activity,
        helper: EventHelper,
        z: AdListener4<Int, Int>
    ) {
        val bean = helper.bean
        if (AppStateManager.hasAnyVip()) {
            z.onSuccess(0)
            return
        }
        if (bean is BaseBean && FreeVipHelper.isBeanUnlocked(bean)) {
            z.onSuccess(0)
            return
        }
        if (AppStateManager.isReviewMode()) {
            if (AdManager.shouldShowAd()) {
                z.onFailure(0)
            } else {
                z.onSuccess(0)
            }
            return
        }
        if (AppStateManager.isFirstDay() && !AppStateManager.isLoggedIn() && bean != null
            && bean.execVipFeatures == 1 && bean is BaseBean && FreeVipHelper.isVipContent(bean)
        ) {
            showSinglePayDialog(activity, helper, z)
        } else {
            //检测开通VIP
            checkEnterVipAndCallBack(activity, helper, z)
        }
    }

    /**
     * Stores diff in detain4DetailVip before delegating, so the flag is set by the time the
     * wallpaper screen returns. The default of false also clears any earlier true.
     */
    fun setWallpaperDirect(
        bean: WallPaperBean,
        activity: Activity,
        fromPos: Int, diff: Boolean = false
    ) {
        detain4DetailVip = diff
        setVideoWallpaper(bean, activity, fromPos)
    }

    /**
     * Builds a bean that carries only the user-made flag and id. getWallpaperFilePath resolves
     * such beans to the external files folder plus paperId, and setVideoWallpaper stops quietly if
     * that file is missing.
     */
    fun setUserMakeWallpaper(activity: Activity, paperId: String, fromPos: Int) {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = paperId
        setVideoWallpaper(bean, activity, fromPos)
    }

    /**
     * Sets the file as the home-screen wallpaper, then shows the make-wallpaper result dialog:
     * success when the file exists, failure otherwise. On API 24 and later only FLAG_SYSTEM is
     * written, so the lock screen keeps its current image; older versions use the single-argument
     * setStream. An IOException from reading or setting is thrown to the caller, and no dialog is
     * shown in that case.
     */
    @Throws(IOException::class)
    fun setWallpaperAndShowResult(activity: Activity, filePath: String?) {
        val file = File(filePath)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // Suggests the screen size as the wallpaper size. For example, on a 1080x2400 screen
            // the crop hint below becomes Rect(0, 0, 1080, 2400), the top-left area of the image.
            wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)
            val fis = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    fis,
                    Rect(0, 0, screenWidth, screenHeight),
                    false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(fis)
            }

            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        activity, SetUpDialogType.success, null, StringCipher.encode("")
                    )
                )
                .show()
        } else {
            DialogHelper.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        activity, SetUpDialogType.failure, null
                    )
                )
                .show()
        }
    }

    /**
     * Chosen by postSetSuccessEvent for the second video wallpaper set by a logged-out user.
     */
    private fun postWallpaperSetEvent() {
        Tag.log(StringCipher.encode(""))
        EventBus.getDefault().post(WallpaperSetEvent())
    }

    /**
     * Chosen by postSetSuccessEvent for the first video wallpaper set by a logged-out user.
     */
    private fun postLiveWallpaperEvent(activity: Activity) {
        Tag.log(StringCipher.encode(""))
        EventBus.getDefault().post(LiveWallpaperEvent())
    }

    /**
     * Type 0 treats path as a file path, and type 1 as a Uri string that UriUtils turns into a
     * file. Returns false only when that file does not exist. Otherwise it sets the home-screen
     * wallpaper the same way as setWallpaperAndShowResult, shows no dialog and returns true.
     * Errors from FileInputStream or setStream are thrown rather than turned into false.
     */
    fun setWallpaperFromPath(activity: Activity, path: String, type: Int = 0): Boolean {
        val file = when (type) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path))
            else -> File("")
        }
        if (!file.exists()) {
            return false
        }
        val wm = WallpaperManager.getInstance(activity)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        wm.suggestDesiredDimensions(screenWidth, screenHeight)
        val fis = FileInputStream(file)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wm.setStream(
                fis,
                Rect(0, 0, screenWidth, screenHeight),
                false,
                WallpaperManager.FLAG_SYSTEM
            )
        } else {
            wm.setStream(fis)
        }
        return true
    }

    /**
     * When a list holder is passed, its rlProgress overlay becomes visible before the download
     * starts; without a holder the download runs with no such indicator.
     */
    fun downloadWallpaper(
        activity: Activity,
        bean: WallPaperBean,
        from: Int = 0,
        holder: BaseViewHolder? = null
    ) {
        val rlProgress = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        rlProgress?.visibility = View.VISIBLE

        DownloadHelper.download(activity, bean, null, from)
    }

    /**
     * Applies the image at path to the chosen target. Returns false only for a missing file, and
     * returns true even when a preview screen was started instead, since that screen finishes the
     * change outside this method. For LOCK and ALL, ROMs that match the first RomUtils check get
     * startWallpaperPreview instead of a WallpaperManager call.
     */
    @RequiresApi(24)
    fun setStaticWallpaper(
        context: Context,
        path: String,
        type: SetupStaticWallpaperDialog.StaticWallpaperType
    ): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return false
        }
        val wm = WallpaperManager.getInstance(context)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        wm.suggestDesiredDimensions(screenWidth, screenHeight)
        val fis = FileInputStream(file)
        when (type) {
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> {
                if (RomUtils.isXiaomi()) {
                    startWallpaperPreview(context, path)
                } else {
                    wm.setStream(
                        fis,
                        Rect(0, 0, screenWidth, screenHeight),
                        false,
                        WallpaperManager.FLAG_LOCK
                    )
                }
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wm.setStream(
                        fis,
                        Rect(0, 0, screenWidth, screenHeight),
                        false,
                        WallpaperManager.FLAG_SYSTEM
                    )
                } else {
                    wm.setStream(fis)
                }
            }
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) {
                    startWallpaperPreview(context, path)
                } else if (!RomUtils.isHuawei() && StringCipher.encode("") != RomUtils.getRomInfo().name) {
                    wm.setStream(
                        fis,
                        Rect(0, 0, screenWidth, screenHeight),
                        false,
                        3
                    )
                } else {
                    // 先设锁屏，再单独设桌面
                    wm.setStream(
                        fis,
                        Rect(0, 0, screenWidth, screenHeight),
                        false,
                        WallpaperManager.FLAG_LOCK
                    )
                    // The recursive DESKTOP call opens a fresh stream on the same file, because
                    // the lock-screen write has already read the first one.
                    setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                }
            }
            else -> {}
        }
        return true
    }

    /**
     * Lowers a stored counter by one, never below zero, and does nothing while AppStateManager
     * reports the cache as ready. A missing value reads as 1, so the first call stores 0; once it
     * is 0, later calls leave it unchanged.
     */
    fun decrementStoredCount() {
        if (AppStateManager.isCacheReady()) {
            return
        }
        val storedCount = SPUtils.getInstance()
            .getInt(StringCipher.encode(""), 1)
        if (storedCount > 0) {
            SPUtils.getInstance()
                .put(
                    StringCipher.encode(""),
                    storedCount - 1
                )
        }
    }

    //设置成功埋点上报
    private fun reportSetSuccessEvent(
        e: SetSuccessScene,
        c: ExecItem?,
        pageTag: PageTag
    ) {
        // Sends the scene's info and the item's execId, or an empty id when no item is given, with
        // the page tag passed as a named argument.
        EventTracker.sendEvent(
            StringCipher.encode(""),
            EventTracker.build(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                e.info,
                (c?.execId ?: ""),
                pageTag = pageTag.info
            )
        )
    }

    /**
     * Posts a one-field JSON payload with the id. vk, if given, runs inside the tracker's
     * completion callback rather than right away.
     */
    private fun reportUserCount(id: Int, vk: ActionCallback? = null) {
        val jsonObject = JSONObject().apply {
            put(StringCipher.encode(""), id)
        }
        ReportTracker().reportPayloadAlt(jsonObject) {
            vk?.invoke()
        }
    }

    /**
     * Adds one to the counter for the scene's wallpaper type and, for any type other than
     * AllWallpaper, also to the AllWallpaper total. Example: a video count of 1 and a total of 4
     * become 2 and 5. When the code maps to AllWallpaper itself, only that key goes up, and only
     * once.
     */
    private fun recordSetCount(type: Int) {
        val res = 1
        val wallpaperType = WallpaperTypeHelper.fromCode(type)
        val key = buildTypeKey(wallpaperType)
        val count = getSetCount(wallpaperType) + res
        SPUtils.getInstance().put(key, count)
        val tag = WallpaperEnumType.AllWallpaper
        if (wallpaperType != tag) {
            val countTotal = getSetCount(tag) + res
            SPUtils.getInstance().put(buildTypeKey(tag), countTotal)
        }
    }

    /**
     * Runs when the regular success dialog closes and picks the EventBus event from counters that
     * recordSetCount has already raised. For dynamic wallpapers and a logged-out user, a video
     * count of 1 posts LiveWallpaperEvent and a count of 2 posts WallpaperSetEvent. Any other
     * count, or a logged-in user, posts GravityEvent. Multiclass scenes post nothing, and
     * TEXT_LOCK posts GravityEvent(2).
     */
    private fun postSetSuccessEvent(a: Activity, p: SetSuccessScene, c: ExecItem? = null) {
        if (p == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.log(StringCipher.encode("") + p.info)
        when (p) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                if (getSetCount(
                        WallpaperEnumType.VideoWallpaper
                    ) == 1 && !AppStateManager.isLoggedIn()
                ) {
                    postLiveWallpaperEvent(a)
                } else if (getSetCount(
                        WallpaperEnumType.VideoWallpaper
                    ) == 2 && !AppStateManager.isLoggedIn()
                ) {
                    postWallpaperSetEvent()
                } else {
                    EventBus.getDefault().post(GravityEvent())
                }
            }

            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> {
                EventBus.getDefault().post(GravityEvent())
            }

            SetSuccessScene.TEXT_LOCK -> {
                EventBus.getDefault().post(GravityEvent(2))
            }

            else -> {}
        }
    }

    /**
     * Maps the clicked recommendation type to a page. Each branch checks the bean's runtime type
     * and does nothing on a mismatch. Before launching, each branch closes any open detail,
     * decorate and theme pages, so the new page does not stack on top of an older one.
     */
    private fun navigateSetSuccessTarget(activity: FragmentActivity, bean: BaseBean, e: SetSuccessScene, s: String) {
        when (s) {
            //跳转壁纸详情页
            StringCipher.encode(""), StringCipher.encode("") -> {
                if (bean is WallPaperBean) {
                    val pageTag = if (s == StringCipher.encode("")) PageTag.TEXT_LOCK_LIST_VIEW else PageTag.UNKNOWN
                    finishDetailActivities()
                    // Opens the detail pager holding only this bean, at index 0. positions and
                    // targetScene depend on which type string was clicked; any other string gets
                    // null positions and the COMMON scene.
                    DetailPresenter.openDetail(
                        activity,
                        DetailCallback(
                            arrayListOf(bean),
                            0
                        ),
                        0,
                        pageTag,
                        positions = when (s) {
                            StringCipher.encode("") -> intArrayOf(0)
                            StringCipher.encode("") -> intArrayOf(1)
                            else -> null
                        },
                        targetScene = if (s == StringCipher.encode("")) {
                            DetailPresenter.TargetScene.SET_TEXT_LOCK
                        } else {
                            DetailPresenter.TargetScene.COMMON
                        },
                    )
                }
            }
            //跳转装饰壁纸页
            StringCipher.encode("") -> {
                if (bean is WallPaperBean) {
                    finishDetailActivities()
                    DecorateDetailActivity.launch(activity, bean, true)
                }
            }
            StringCipher.encode("") -> {
                if (bean is ThemeBean) {
                    finishDetailActivities()
                    ThemeDetailAct.launch(activity, bean.execId, true)
                }
            }
        }
    }

    /**
     * Returns at once when no item is given. Dynamic and static scenes report stats type 3, and 3D
     * scenes report a user count, both with empty callbacks. execId.toInt() throws
     * NumberFormatException for a non-numeric id, and that exception leaves handleSetSuccess
     * before its dialog is shown.
     */
    private fun dispatchSceneAction(p: SetSuccessScene, c: ExecItem? = null) {
        c ?: return
        when (p) {
            SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                reportWallpaperStats(3, c.execId.toInt(), vk = object : ActionCallback {
                    override fun invoke() {
                    }
                })
            }

            SetSuccessScene.WALLPAPER_3D -> {
                reportUserCount(c.execId.toInt(), object : ActionCallback {
                    override fun invoke() {
                    }
                })
            }

            else -> {}
        }
    }

    /**
     * Per-type preference key: a shared encoded prefix followed by the enum's typeName, so each
     * WallpaperEnumType keeps its own counter.
     */
    private fun buildTypeKey(type: WallpaperEnumType) = StringCipher.encode("") + type.typeName

    /**
     * ActivityUtils finishes every open instance of each of the three page classes.
     */
    private fun finishDetailActivities() {
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * TOUCH_WALLPAPER scenes leave the stored count alone; every other scene calls
     * decrementStoredCount.
     */
    private fun handleSceneBeforeAd(p: SetSuccessScene) {
        when (p) {
            SetSuccessScene.TOUCH_WALLPAPER -> Unit
            else -> decrementStoredCount()
        }
    }

    /**
     * Uses the bean's existing localPathBean, or builds one from getWallpaperFilePath. Type 0
     * paths must exist as files, and type 1 paths must be Uris that resolve to an existing file;
     * other types are accepted without a check. On success the path object is written back to the
     * bean, and the whole bean is saved as JSON for getSavedWallpaperBean; on failure nothing is
     * saved.
     */
    private fun ensureLocalPathBean(context: Context, bean: WallPaperBean): Boolean {
        val localPathBean = bean.localPathBean ?: LocalPathBean(getWallpaperFilePath(context, bean))
        if (localPathBean.type == 0) {
            if (!File(localPathBean.path).exists()) {
                return false
            }
        } else if (localPathBean.type == 1) {
            val uriFile = UriUtils.uri2File(Uri.parse(localPathBean.path))
            if (!uriFile.exists()) {
                return false
            }
        }
        bean.localPathBean = localPathBean
        val toJson = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(
            StringCipher.encode(""),
            toJson
        )
        return true
    }

    /**
     * Adds count to a stored total that defaults to 0 and logs the old value, the amount added and
     * the result. Example: with 3 stored and count 2, it logs 3, 2 and 5, then stores 5.
     */
    fun addSetCount(count: Int) {
        val pre = SPUtils.getInstance().getInt(StringCipher.encode(""), 0)
        val result = pre + count
        Tag.logWithTag(
            StringCipher.encode("") + pre + StringCipher.encode("") + count + StringCipher.encode("") + result
        )
        SPUtils.getInstance().put(StringCipher.encode(""), result)
    }

    /**
     * Sends type, id and status as JSON. In the tracker callback, postStatusEvent runs with cancel
     * false, so type 0 posts COLLECT and type 1 posts LIKE. Types 2 and 3, used elsewhere in this
     * object, post no status event. vk runs after that step.
     */
    fun reportWallpaperStats(
        type: Int,
        id: Int,
        status: Int = 0,
        vk: ActionCallback? = null
    ) {
        val jsonObject = JSONObject().apply {
            put(StringCipher.encode(""), type)
            put(StringCipher.encode(""), id)
            put(StringCipher.encode(""), status)
        }
        ReportTracker().reportEventWithPayloadAlt(jsonObject) {
            postStatusEvent(type, id, false)
            vk?.invoke()
        }
    }

    /** collect (type 0) and like (type 1), or undoing them, went through: the pages showing the wallpaper update */
    private fun postStatusEvent(type: Int, id: Int, cancel: Boolean) {
        val status = when (type) {
            0 -> if (cancel) WallPaperStatusEvent.CANCEL_COLLECT else WallPaperStatusEvent.COLLECT
            1 -> if (cancel) WallPaperStatusEvent.CANCEL_LIKE else WallPaperStatusEvent.LIKE
            else -> return
        }
        EventBus.getDefault().post(WallPaperStatusEvent(id, status))
    }

    /**
     * Same payload shape as reportWallpaperStats, sent through a different ReportTracker call. Its
     * callback posts the cancel variants, and it takes no caller callback.
     */
    fun reportWallpaperStatsAsync(
        type: Int,
        id: Int,
        status: Int = 0
    ) {
        val jsonObject = JSONObject().apply {
            put(StringCipher.encode(""), type)
            put(
                StringCipher.encode(""),
                id
            )
            put(StringCipher.encode(""), status)
        }
        ReportTracker().reportPayloadThird(jsonObject) {
            postStatusEvent(type, id, true)
        }
    }

    /**
     * Reports stats type 2 for the tapped bean's id with an empty callback; activity and position
     * do not enter the report.
     */
    fun onWallpaperItemClick(activity: Activity, position: Int, bean: WallPaperBean) {
        reportWallpaperStats(2, bean.id, vk = object : ActionCallback {
            override fun invoke() {
            }
        })
    }

    /**
     * Builds a path in the app's external files folder. User-made wallpapers are named by
     * userMakeWallpaperId alone; made and regular ones use the bean id plus a suffix chosen by the
     * make flag. userMakeWallpaper is checked first, so it wins when both flags are set.
     */
    fun getWallpaperFilePath(context: Context, it: WallPaperBean): String {
        if (it.userMakeWallpaper) {
            return getExternalFilesDirPath(
                context
            ) + File.separator + it.userMakeWallpaperId
        }
        if (it.make) {
            return getExternalFilesDirPath(
                context
            ) + File.separator + it.id + StringCipher.encode("")
        }
        return getExternalFilesDirPath(
            context
        ) + File.separator + it.id + StringCipher.encode("")
    }

    /**
     * Builds a path in another external files folder from the bean id and path. For regular beans,
     * path is joined after a dot as an extension; for made beans it follows an encoded piece.
     */
    fun getWallpaperPath(context: Context, bean: WallPaperBean, path: String): String {
        if (bean.make) {
            return getExternalFilesDirPath2(
                context
            ) + File.separator + bean.id + StringCipher.encode("") + path
        }
        return getExternalFilesDirPath2(
            context
        ) + File.separator + bean.id + "." + path
    }

    /**
     * Cache file for a bean: the bean id plus an encoded suffix, placed under getCacheSubDirPath.
     */
    fun getWallpaperCachePath(context: Context, bean: WallPaperBean): String {
        return getCacheSubDirPath(
            context
        ) + File.separator + bean.id + StringCipher.encode("")
    }

    /**
     * When external cache storage is unavailable, externalCacheDir is null, and toString() puts
     * the text null at the start of the path instead of throwing.
     */
    fun getCacheSubDirPath(context: Context): String {
        return context.externalCacheDir?.absolutePath.toString() +
                File.separator + StringCipher.encode("")
    }

    /**
     * Two encoded folder levels under the external cache. getCachePathWithSub below has the same
     * shape and is the parent folder for getQrCodeFilePath.
     */
    fun getCachePathWithSubDirPath(context: Context): String {
        return context.externalCacheDir?.absolutePath.toString() +
                File.separator + StringCipher.encode("") +
                File.separator + StringCipher.encode("")
    }

    fun getCachePathWithSub(context: Context): String {
        return context.externalCacheDir?.absolutePath.toString() +
                File.separator + StringCipher.encode("") +
                File.separator + StringCipher.encode("")
    }

    /**
     * Nests folder and name under two encoded folders, gives each piece its own encoded prefix,
     * and ends with an encoded suffix.
     */
    fun getCacheFilePath(context: Context, folder: String, name: String): String {
        return context.externalCacheDir?.absolutePath.toString() +
                File.separator + StringCipher.encode("") +
                File.separator + StringCipher.encode("") + folder +
                File.separator + StringCipher.encode("") + name +
                StringCipher.encode("")
    }

    /**
     * Includes the current time in milliseconds, so every call returns a new name; keep the
     * returned value if the same path is needed again. path serves as the file extension.
     */
    fun getQrCodeFilePath(context: Context, bean: QRCodeWpBean, path: String): String {
        return getCachePathWithSub(
            context
        ) + File.separator + bean.id + "_" + System.currentTimeMillis() +
                "." + path
    }

    /**
     * Same naming as getQrCodeFilePath, but placed under a third external files folder.
     */
    fun getQrCodeSavePath(context: Context, bean: QRCodeWpBean, path: String): String {
        return getExternalFilesDirPath3(context) + File.separator + bean.id + "_" +
                System.currentTimeMillis() + "." + path
    }

    /**
     * getExternalFilesDir returns null when shared storage is not available; toString() then turns
     * that into the text null.
     */
    private fun getExternalFilesDirPath(context: Context): String {
        return context.getExternalFilesDir(StringCipher.encode(""))?.absolutePath.toString()
    }

    private fun getExternalFilesDirPath2(context: Context): String {
        return context.getExternalFilesDir(StringCipher.encode(""))?.absolutePath.toString()
    }

    private fun getExternalFilesDirPath3(context: Context): String {
        return context.getExternalFilesDir(StringCipher.encode(""))?.absolutePath.toString()
    }

    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String {
        return context.externalCacheDir?.absolutePath.toString() +
                File.separator + StringCipher.encode("") +
                File.separator + bean.videoId +
                StringCipher.encode("")
    }

    /**
     * Each of these four builds a folder path with a trailing separator under the application's
     * external cache. If the application instance or its cache folder is null, Kotlin's nullable
     * string concatenation yields a path starting with null instead of throwing.
     */
    fun getAppCachePath(): String {
        return MainApplication.getAppInstance()?.applicationContext
            ?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode("") + File.separator
    }

    fun getAppCachePath2(): String {
        return MainApplication.getAppInstance()?.applicationContext
            ?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode("") + File.separator
    }

    fun getAppCachePath3(): String {
        return MainApplication.getAppInstance()?.applicationContext
            ?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode("") + File.separator
    }

    fun getAppCachePath4(): String {
        return MainApplication.getAppInstance()?.applicationContext
            ?.externalCacheDir?.absolutePath + File.separator + StringCipher.encode("") + File.separator
    }

    /**
     * startService delivers the intent to VideoWallpaperService whether or not it is already
     * running; notifyVideoWallpaperService uses the same route with its own extra.
     */
    fun startVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
        context.startService(intent)
    }

    fun notifyVideoWallpaperService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(StringCipher.encode(""), StringCipher.encode(""))
        context.startService(intent)
    }

    /**
     * isEnabledByPref reads this value back and treats a missing value as true.
     */
    fun setEnabledByPref(enabled: Boolean) {
        SPUtils.getInstance().put(StringCipher.encode(""), enabled)
    }

    fun isEnabledByPref(): Boolean {
        return SPUtils.getInstance().getBoolean(StringCipher.encode(""), true)
    }

    /**
     * True only when the current live wallpaper's service class name and package both match this
     * app's VideoWallpaperService, compared ignoring case. A static wallpaper, where wallpaperInfo
     * is null, or another app's live wallpaper gives false.
     */
    fun isVideoWallpaperActive(context: Context?): Boolean {
        val wallpaperManager: WallpaperManager? = WallpaperManager.getInstance(context)
        wallpaperManager?.run {
            wallpaperInfo?.apply {
                if (context != null &&
                    VideoWallpaperService::class.java.name.equals(serviceName, true)
                    && context.packageName.equals(packageName, true)
                ) {
                    return true
                }
            }
        }
        return false
    }

    fun getTotalSetCount(): Int {
        return SPUtils.getInstance().getInt(StringCipher.encode(""), 0)
    }

    /**
     * Reads the per-type counter that recordSetCount writes; it is 0 for a type that has never
     * been set.
     */
    fun getSetCount(type: WallpaperEnumType): Int {
        val key = buildTypeKey(type)
        return SPUtils.getInstance().getInt(key, 0)
    }

    fun incrementSetCount() {
        val count = SPUtils.getInstance().getInt(StringCipher.encode(""), 0) + 1
        SPUtils.getInstance().put(StringCipher.encode(""), count)
    }

    /**
     * True when the stored value is non-zero. A missing value defaults to 1 on the first day and
     * to 0 afterwards, so a fresh install counts as having set a wallpaper on day one and as not
     * having set one later.
     */
    fun hasSetWallpaper(): Boolean {
        val defaultValue = if (AppStateManager.isFirstDay()) {
            1
        } else {
            AppStateManager.isIapMode()
            0
        }
        return SPUtils.getInstance().getInt(StringCipher.encode(""), defaultValue) != 0
    }

    fun getSavedPath(): String {
        return savedPath
    }

    fun setSavedPath(string: String) {
        savedPath = string
    }

    /**
     * Returns the bean last saved by ensureLocalPathBean, or null when reading or parsing throws.
     */
    fun getSavedWallpaperBean(): WallPaperBean? {
        return try {
            val beanJson = SPUtils.getInstance().getString(
                StringCipher.encode("")
            )
            GsonUtils.fromJson(beanJson, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only the weak reference is kept, so the popup can still be garbage-collected while this
     * object holds the reference.
     */
    fun setPopupViewRef(popupWindow: WeakReference<BasePopupView>?) {
        popupViewRef = popupWindow
    }

    fun getPopupViewRef(): WeakReference<BasePopupView>? {
        return popupViewRef
    }
}
