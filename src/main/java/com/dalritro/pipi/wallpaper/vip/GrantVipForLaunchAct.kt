package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdContainer
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.NewUserGiftHelper
import unnamed.AdListener4
import unnamed.RemoteConfig
import unnamed.StringCipher
import unnamed.VipPayHelper
import unnamed.VipPresenter
import unnamed.VipView

class GrantVipForLaunchAct : BaseVipActivity(), VipView {
    private var mainStarted = false
    private var exiting = false

    var presenter: VipPresenter = VipPresenter(this)

    private fun startMainOnce() {
        if (mainStarted) return
        mainStarted = true
        startActivity(Intent(this, MainActivity::class.java))
    }

    /**
     * 关闭出口：上报后先播一次插屏广告（加载失败或没有广告也直接继续），结束后关闭页面并进入 MainActivity。
     */
    private fun exitFlow() {
        if (exiting) return
        exiting = true
        EventTracker.report(
            eventCode = StringCipher.encode(""),
            param = EventTracker.copy(
                page = StringCipher.encode(""),
                area = StringCipher.encode(""),
                event_action = StringCipher.encode(""),
                props_curnt_coins = StringCipher.encode(""),
                from_page = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        showAdThen {
            try {
                /**
                 * 退出当前页面决定直接进入MainActivity
                 */
                super.onBackPressed()
                startMainOnce()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startDelayedAdFinish() {
        AppStateManager.showProgressBar(StringCipher.encode(""), activity = this)
        // 延迟 1 秒后关闭加载提示并返回
        Handler(Looper.getMainLooper()).postDelayed({
            AppStateManager.dismissProgressBar(this)
            onBackPressed()
        }, 1000L)
    }

    private fun reportAdClosed() {
        AppStateManager.dismissProgressBar(this)
    }

    private fun preloadAd() {
        AdSlotController.AdLoaderBuilder(AdTag.AD_11003).build().loadAd(this)
    }

    fun showAdThen(onDone: () -> Unit) {
        AppStateManager.showProgressBar(StringCipher.encode(""), activity = this)
        AdSlotController.AdLoaderBuilder(AdTag.AD_11003)
            .setListener(object : AdListener() {
                override fun onAdClosed(slot: AdSlotController) {
                    reportAdClosed()
                    onDone()
                }
                override fun onAdFailed(slot: AdSlotController) {
                    reportAdClosed()
                    onDone()
                }
                override fun onAdSkipped(slot: AdSlotController) {
                    reportAdClosed()
                    onDone()
                }
                override fun onAdShown(slot: AdSlotController) {
                    slot.showAd(this@GrantVipForLaunchAct, AdContainer().apply {
                        setContainer(findViewById<FrameLayout>(R.id.flLaunch4Ad))
                        findViewById<LinearLayout>(R.id.llLaunchAd)?.visibility = View.VISIBLE
                    })
                }
                override fun onAdTimeout(slot: AdSlotController) {
                    reportAdClosed()
                    onDone()
                }
                override fun onAdClicked(slot: AdSlotController) {
                    reportAdClosed()
                }
            }).build().loadAd(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    override fun setupVipView() {
        super.setupVipView()
        vipProductView.setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener { onBackPressed() }
        vipProductView.setOpenVipCallback { bean ->
            presenter.reset()
            EventTracker.report(
                eventCode = StringCipher.encode(""),
                param = EventTracker.copy(
                    page = StringCipher.encode(""),
                    area = StringCipher.encode(""),
                    event_action = StringCipher.encode(""),
                    props_curnt_coins = StringCipher.encode(""),
                    product_id = "${bean.showGoodsName}",
                    payMode = vipProductView.payType.code,
                    from_page = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            if (RemoteConfig.isLoggedIn() && !AppStateManager.hasLoginInfo()) {
                DialogHelper.Builder(this)
                    .setCancelable(false)
                    .setView(LoginDialog(this).withLoginSuccessCallBack {
                        startPayment(bean)
                    })
                    .show()
            } else {
                startPayment(bean)
            }
        }
    }

    private val aliPayHelper: AliPayHelper = AliPayHelper(this)

    private fun startPayment(it: VipProductBean) {
        val payType = vipProductView.payType
        Tag.log(StringCipher.encode("") + payType.des)
        EventTracker.report(
            eventCode = StringCipher.encode(""),
            param = EventTracker.copy(
                page = StringCipher.encode(""),
                area = StringCipher.encode(""),
                event_action = StringCipher.encode(""),
                props_curnt_coins = StringCipher.encode(""),
                product_id = "${it.showGoodsName}",
                payMode = payType.code,
                from_page = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (PayManager.isAutoRenewProduct(it)) {
            aliPayHelper.prepare(it)
        }
        VipPayHelper(this, it).apply {
            resultCallback = object : AdListener4<Int, Int> {
                override fun onSuccess(code: Int) {
                    dismissAndFinish(0)
                }

                override fun onFailure(code: Int) {
                }
            }
            this.payType = payType
            this.eventHelper = BaseVipActivity.eventHelper?.apply { payMode = payType }
            this.aliPayHelper = this@GrantVipForLaunchAct.aliPayHelper
            agreementBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
        }.also {
            PayManager.payProduct(it)
        }
    }

    override fun initData() {
        super.initData()
        preloadAd()
        aliPayHelper.bindEventHelper(BaseVipActivity.eventHelper)
        aliPayHelper.onReady {
            super.onBackPressed()
            startMainOnce()
        }
    }

    override fun onBackPressed() {
        // 退出流程已开始时忽略重复返回
        if (exiting) return
        presenter.show(BaseVipActivity.eventHelper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> exitFlow()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> dismissAndFinish(0)
                else -> {
                }
            }
        }
    }

    private fun showRetainDialog(it: VipProductBean) {
        DialogHelper.Builder(this)
            .setView(RetainVipDialog(this, it, {}) {
                startPayment(it)
            }).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        vipProductView?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.report(
            eventCode = StringCipher.encode(""),
            param = EventTracker.copy(
                page = StringCipher.encode(""),
                area = StringCipher.encode(""),
                props_curnt_coins = StringCipher.encode(""),
                from_page = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
    }

    override fun dismissAndFinish(from: Int) {
        NewUserGiftHelper.resetGiftState()
        WallPaperModuleHelper.popupViewRef?.get()?.dismiss()
        startDelayedAdFinish()
    }

    companion object Starter {
        fun start(context: Context, eventHelper: EventHelper) {
            BaseVipActivity.eventHelper = eventHelper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }
}
