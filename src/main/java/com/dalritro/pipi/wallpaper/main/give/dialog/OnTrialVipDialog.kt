/*
 * Shows a centered trial-VIP dialog with a pulsing button labeled by PayManager's product id, and
 * reports to its caller how it closed. Between onStart and onStop it is registered on the default
 * EventBus. A sticky SceneHolder event sets closeState to 1 and dismisses the dialog, while the
 * close button dismisses it with the default 0. onStop unregisters and passes closeState to
 * closeCall. Tapping the pulsing button only tracks and launches AdReporter; that handler does not
 * dismiss.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdReporter
import unnamed.EventTracker
import unnamed.SceneHolder
import unnamed.StringCipher

/***
 * 试用VIP弹窗
 */
class OnTrialVipDialog(var mContext: Context,var closeCall:(Int)->Unit) : BaseCenterPopupView(mContext) {

    // 关闭时传给 closeCall 的状态
    var closeState = 0

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startPulse()//呼吸动画

        // TextUtils.isEmpty is true for both null and an empty id, so either case falls back to
        // the fixed label.
        PayManager.getProductId().let {
            findViewById<TextView>(R.id.tvOnTrialVip).text =
                if (TextUtils.isEmpty(it))
                    StringCipher.encode("")
                else
                    it
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            EventTracker.react(
                StringCipher.encode(""),
                EventTracker.castPostParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            onConfirm()
        }

        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener { v ->
            EventTracker.react(
                StringCipher.encode(""),
                EventTracker.castPostParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            // The dialog stays open after this launch, so the user may come back to it.
            AdReporter.launch(mContext,  EventHelper().apply {
                fromPage =   StringCipher.encode("")
            })
        }

    }

    /*展示*/
    override fun onShow() {
        super.onShow()
        EventTracker.react(
            StringCipher.encode(""),
            EventTracker.castPostParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                result = StringCipher.encode("")
            )
        )

    }

    /*关闭 */
    override fun onStop() {
        super.onStop()
        // Unregistering here pairs with the register in onStart, so a reopened dialog does not
        // register twice, which EventBus rejects.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)//关闭回调
    }

    /*打开*/
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)


    }

    /**
     * Returns the full screen width, so this center popup may be as wide as the screen.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }


    /**
     * Because it is sticky, a SceneHolder posted before the dialog started is delivered as soon as
     * onStart registers, so the dialog may close right after showing. closeState is set before
     * onConfirm so that onStop passes 1 to closeCall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(n: SceneHolder) {
        closeState = 1
        onConfirm()
    }




    override fun getImplLayoutId() =R.layout.dialog_on_trial_vip



}
