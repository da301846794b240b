/*
 * Drives the launch screen through a fixed chain of startup steps and then leaves it for the next
 * page. start posts the first message to a main-looper Handler. Each step starts one asynchronous
 * request or wait, and its callback posts the next message code, so steps run in order on the main
 * thread and a failed request still moves the chain on. The order is init, token and permission,
 * AB wait, main tab, ad switch, app config, platform info, user info, video ringtone, then
 * routing. Routing chooses direct navigation, a launch ad or a VIP grant page, and the shared
 * navigated flag lets only one of these leave the launcher.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.json.JSONObject
import unnamed.ActivityHelper
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AdStrategy
import unnamed.AnalyticsManager
import unnamed.AppFacade
import unnamed.AppStateManager
import unnamed.BaseRequest
import unnamed.Callback2
import unnamed.ConfigLoader
import unnamed.OperationScheduler
import unnamed.LaunchSourceTracker
import unnamed.LoginStateListener
import unnamed.PageIntentFactory
import unnamed.PageJumpHelper
import unnamed.PushManager
import unnamed.RemoteConfig
import unnamed.RemoteConfigListener
import unnamed.ReportTracker
import unnamed.RequestHelper
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.UmengInitializer
import unnamed.WallpaperListener
import unnamed.WidgetLaunchHelper

/**
 * Holds the launcher activity and the step chain. It must be created with that activity, and start
 * must be called before anything runs.
 */
class LauncherPresenter {

    /**
     * 上下文
     */
    var activity: MyLauncherActivity

    // 是否已离开启动页，防止重复跳转
    private var navigated: Boolean = false

    // 按启动步骤依次处理消息，每一步完成后再发送下一步
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each message code maps to exactly one step. A code matching none of the branches is
        // ignored, and the chain then stops there.
        override fun handleMessage(msg: Message) {
            val code = msg.what
            if (code == LaunchMessage.INIT.code) {
                initManagers()
            } else if (code == LaunchMessage.REQUEST_AB_CODE.code) {
                waitForPlatformReady()
            } else if (code == LaunchMessage.REQUEST_MAIN_TAB.code) {
                // Startup tasks run before the main tab request is sent, in the same step. Only
                // the request's callback advances the chain.
                runStartupTasks()
                requestMainTab()
            } else if (code == LaunchMessage.REQUEST_AD_SWITCH.code) {
                requestAdOpenState()
            } else if (code == LaunchMessage.REQUEST_APP_CONFIG.code) {
                requestAppConfig()
            } else if (code == LaunchMessage.REQUEST_PLATFORM_INFO.code) {
                requestPlatformInfo()
            } else if (code == LaunchMessage.REQUEST_USER_INFO.code) {
                waitSplashThenRingtone()
            } else if (code == LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.code) {
                requestVideoRingtone()
            } else if (code == LaunchMessage.EXECUTE_AD_AND_GO.code) {
                // This runs in the final step, after every config request has answered or failed,
                // just before routing.
                PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()

                routeAfterLaunch()

            }
        }
    }

    /**
     * The activity is kept for the presenter's whole life. It supplies the intent, the views and
     * the context for every step.
     */
    constructor(mActivity: MyLauncherActivity) {
       this.activity = mActivity
    }

    /**
     * Passing null removes every queued step message and callback. This clears only what is
     * already queued, so a request callback that answers later can still post a step.
     */
    fun cancelPendingMessages() {
         handler.removeCallbacksAndMessages(null)
    }

    /**
     * start
     */
    fun start() {
        // This posts rather than calls directly, so initManagers runs on a later main-looper pass
        // and not inside the caller's frame.
        sendMessage(LaunchMessage.INIT)
    }

    /**
     * The ringtone step waits for two things in sequence: the user info result, whatever its code,
     * and then AdStrategy reporting that it is ready.
     */
    private fun waitSplashThenRingtone() {
        AppStateManager.requestUserInfo(object : AppStateManager.UserInfoListener {
            override fun onResult(code: Int) {
                Tag.log(StringDecoder.decode("") + code)
                AdStrategy.runIfReady(object : AdStrategy.FinishListener {
                    override fun onFinish() {
                        sendMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
                    }

                })
            }
        })
    }

    /**
     * The main tab is parsed from one string field of the response. A missing response gives a
     * null bean, and a null bean is still passed to setMainTab.
     */
    private fun requestMainTab() {
        val reqHelper = RequestHelper()
        reqHelper.requestMainTab(object : BaseRequest.JsonCallback() {
            override fun onSuccess(result: JSONObject?) {
                val dataStr = result?.optString(StringDecoder.decode(""))
                val dataBean = if (dataStr == null) null else GsonUtils.fromJson(dataStr, MainTabBean::class.java)
                Tag.log(StringDecoder.decode(""))
                AppStateManager.setMainTab(dataBean)
                // Success and failure both post the ad switch step, so a tab error never blocks
                // launch.
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onFail(error: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    /**
     * The user info step is posted only from the loadAdsThen callback. If that callback never
     * fires, launch stops here.
     */
    fun requestPlatformInfo() {
        val theAdManager = AdManager
        theAdManager.loadAdsThen {
            sendMessage(LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * The function runs when the result is false, and also on onComplete. A true result alone does
     * not run it.
     */
    fun checkPermissionThen(function: () -> Unit) {
        AppFacade.requestAuth(activity, object : LoginStateListener {
            override fun onResult(result: Boolean) {
                if (!result) {
                    function()
                }
            }

            override fun onComplete() {
                function()
            }
        })
    }

    /**
     * Only registering the callback ends this step. The result value is ignored, and the next step
     * starts when ConfigLoader calls back.
     */
    private fun waitForPlatformReady() {
        val lockClass = ConfigLoader
        lockClass.setCallback(object : Callback2<Int> {
            override fun call(result: Int) {
                sendMessage(LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    /**
     * The app config response, if any, replaces AdManager.adConfig before the platform step.
     */
    fun requestAppConfig() {
        val reHelper = RequestHelper()
        reHelper.requestAppConfig(object : BaseRequest.JsonCallback() {
            override fun onSuccess(result: JSONObject?) {
                Tag.log(StringDecoder.decode("") + result)
                val dataStr = result?.optString(StringDecoder.decode(""))
                val adConfigBean = if (dataStr == null) null else GsonUtils.fromJson(dataStr, InnerAdConfigBean::class.java)
                val theAdManager = AdManager
                // This may set adConfig to null when the response has no body, which clears any
                // earlier value.
                theAdManager.adConfig = adConfigBean
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }

            override fun onFail(error: JSONObject?) {
                Tag.log(StringDecoder.decode("") + error)
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * The ad switch decides whether ads are loaded or disabled before the app config request is
     * sent.
     */
    private fun requestAdOpenState() {
        val requestHelper = RequestHelper()
        requestHelper.requestAdOpenState(object : BaseRequest.JsonCallback() {
            override fun onSuccess(result: JSONObject?) {
                val dataStr = result?.optString(StringDecoder.decode(""))
                val dataBean = if (dataStr == null) null else GsonUtils.fromJson(dataStr, AdBean::class.java)
                Tag.log(StringDecoder.decode("") + dataBean?.adOpenState)

                // 没有返回配置时按开启处理
                when (dataBean?.adOpenState ?: 1) {
                    // Any value other than 1 or 0 neither loads nor disables ads. Either way the
                    // chain moves on to app config.
                    1 -> {
                        AdManager.loadAds()
                    }
                    0 -> {
                        AdManager.disable()
                    }
                }
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onFail(error: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // This runs as soon as the request is sent, before either callback, so the refresh is
        // scheduled whatever the switch returns.
        AdManager.scheduleRefresh()
    }

    private fun requestVideoRingtone() {
        val reqHelper = RequestHelper()
        reqHelper.requestVideoRingtone(object : BaseRequest.JsonCallback() {
            override fun onSuccess(result: JSONObject?) {
                val dataStr = result?.optString(StringDecoder.decode(""))
                val videoRingtoneConfig = if (dataStr == null) null else GsonUtils.fromJson(dataStr, VideoRingtoneConfig::class.java)
                // A missing or unparsable-to-null config leaves the stored ringtone config
                // unchanged instead of clearing it.
                if (videoRingtoneConfig != null) {
                    AppStateManager.setRingtoneConfig(videoRingtoneConfig)
                }
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }

            override fun onFail(error: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * Routing order: a ready cache navigates at once and skips every ad. IAA mode always shows the
     * launch ad. Otherwise the VIP grant page needs all of these: status not ok, a normal launch,
     * and not logged in, plus either IAP mode or any VIP outside the first day. For example,
     * status ok sends the user to the ad branch.
     */
    private fun routeAfterLaunch() {
        WallpaperListener.onResume(activity)
        val theAppState = AppStateManager

        if (theAppState.isCacheReady()) {
            navigateToNextPage()
            return
        }
        if (theAppState.isIaaMode()) {
            showLaunchAd { navigateToNextPage() }
        } else if (!AppFacade.isStatusOk() && shouldShowDayRecommend() && !theAppState.isLoggedIn()
            && (theAppState.isIapMode() || theAppState.hasAnyVip() && !theAppState.isFirstDay())) {
            // Here the launcher goes to the grant page instead of the next page, and
            // navigateToNextPage is never reached.
            showVipGrantForLaunch()
        } else {
            showLaunchAd { navigateToNextPage() }
        }
    }

    /**
     * This shares the navigated guard with navigateToNextPage. Whichever runs first wins, and the
     * other returns at once.
     */
    private fun showVipGrantForLaunch() {
        if (navigated) {
            return
        }
        navigated = true
        val eventHelper = EventHelper()
        eventHelper.fromPage = PageTag.LAUNCH.des
        GrantVipForLaunchAct.start(activity, eventHelper)

        // The check runs before finish, while the activity is still alive.
        AppFacade.checkAndStart()
        activity.finish()
    }

    private fun sendMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * Operations are refreshed on every launch. The VIP entry pop-up is shown only when
     * shouldShowDayRecommend is true.
     */
    private fun runStartupTasks() {
        OperationScheduler.refreshAll()

        if (shouldShowDayRecommend()) {
            WidgetPopHelper.showVipEntry(activity)
        }
    }

    // 普通启动（非推荐、推送、组件入口）或带跳转目标时返回 true
    private fun shouldShowDayRecommend(): Boolean {
        // If not logged in and the intent came from none of the three special entries, the result
        // is true. Otherwise the result is whatever hasTargetPage says. For example, a push intent
        // with no target page gives false.
        if (!AdStrategy.isLoggedIn()) {
            if (!DayRecommendActivity.isFromRecommend(activity.intent)
                && !PushNotificationCustomManager.isPushIntent(activity.getIntent())
                && !WidgetLaunchHelper.isLaunchedFromWidget(activity.getIntent())) {
                return true
            }
        }
        return PageJumpHelper.hasTargetPage(activity.getIntent())
    }

    /**
     * navigated is set before any page is started, so a second call, for instance from another ad
     * callback, does nothing.
     */
    private fun navigateToNextPage() {
        if (navigated) {
            return
        }
        navigated = true
        val ah = AdStrategy
        // The branches are checked in priority order and only the first match opens a page. A
        // relaunch while logged in only dismisses the progress bar and opens nothing. In every
        // branch the launcher is then finished.
        if (AppStateManager.hasLaunchedOnce() && ah.isLoggedIn()) {
            ah.dismissProgressBar(activity)
        } else if (DayRecommendActivity.isFromRecommend(activity.getIntent())) {
            DayRecommendActivity.start(activity, true)
        } else if (PushNotificationCustomManager.isPushIntent(activity.getIntent())) {
            PushNotificationCustomManager.openTargetPage(activity, activity.getIntent())
        } else if (WidgetLaunchHelper.isLaunchedFromWidget(activity.getIntent())) {
            WidgetLaunchHelper.openPageFromIntent(activity, activity.getIntent())
        } else if (PageJumpHelper.hasTargetPage(activity.getIntent())) {
            // A missing extra gives page id 0, which is passed to the factory unchanged.
            val pageId = activity.getIntent().getIntExtra(StringDecoder.decode(""), 0)
            activity.startActivity(PageIntentFactory.createPageIntent(activity, pageId))
        } else {
            // The login flag is copied from the launch intent to MainActivity and defaults to
            // false.
            val hasLogin = activity.getIntent().getBooleanExtra(StringDecoder.decode(""), false)
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), hasLogin)
            activity.startActivity(intent)
        }
        activity.finish()
    }

    private fun openGrantVipPage(activity: MyLauncherActivity) {
        try {
            val eventHelper = EventHelper()
            eventHelper.fromPage = StringDecoder.decode("")
            BaseVipActivity.eventHelper = eventHelper
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronous setup runs first. Only the token callback, after the permission check, advances
     * the chain, so the AB step waits for both.
     */
    private fun initManagers() {
        MainActivityAdManage.canShowAd = true
        Widget4DynamicWallpaperManager.initWidgets(activity)
        ActivityHelper.requestMainTab()
        AnalyticsManager.initialize(activity.application)
        UmengInitializer.init()
        PushManager.initPush(activity.applicationContext)
        LaunchSourceTracker.setIntent(activity.intent)
        // A missing extra is replaced so sendNamedEvent never gets null.
        val intent = activity.getIntent().getStringExtra(StringDecoder.decode(""))
        val event = intent ?: ""
        ReportTracker.sendNamedEvent(event)
        SessionManager.requestToken(object : Callback2<Int> {

            override fun call(result: Int) {
                checkPermissionThen {
                    PayManager.getVipProduct4SinglePay()
                    sendMessage(LaunchMessage.REQUEST_AB_CODE)
                }
            }
        })
        // The remote config listener only logs its result code and does not take part in the
        // chain.
        RemoteConfig.setListener(object : RemoteConfigListener {

            override fun onResult(code: Int, result: String?) {
                Tag.log(StringDecoder.decode("") + code)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        val manager = NewAppWidgetManager
        manager.initialize(activity.applicationContext)
    }

    /**
     * 广告模块流程
     */
    private fun showLaunchAd(function: () -> Unit) {
        // The ad callbacks can call function more than once. navigateToNextPage tolerates this
        // through its navigated guard.
        AdSlotController.AdLoaderBuilder(AdTag.AD_11001).listener(object : AdListener() {
            var shouldShow = true

            override fun onAdClosed(adSlot: AdSlotController) {
                if (shouldShow) {
                    function()
                }

            }

            // The next page opens as soon as the ad loads, unless shouldShow has been cleared. The
            // same applies to onAdClosed.
            override fun onAdLoaded(adSlot: AdSlotController) {
                if (shouldShow) {
                    function()
                }
            }

            // A failed ad always continues launch and ignores shouldShow, so a load error cannot
            // strand the user on the launcher.
            override fun onAdFailed(adSlot: AdSlotController) {
                function()
            }

            // The ad is drawn into flLaunch4Ad, and its parent llLaunchAd is made visible only at
            // this point.
            override fun onAdShown(adSlot: AdSlotController) {
                val adContainer = AdContainer()
                adContainer.setContainer(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                adSlot.showAd(activity, adContainer)
            }

            // A click also continues to the next page.
            override fun onAdClick(adSlot: AdSlotController) {
               function()
            }

            override fun onAdReady(adSlot: AdSlotController) {
                super.onAdReady(adSlot)
            }
        }).build().loadAd(activity)

    }

}
