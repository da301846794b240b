/*
 * Fills the about screen with the title, version and app name, and links each row to a disclaimer
 * page, a user agreement report, or a policy report. The disclaimer link is built by joining
 * decoded pieces around a device tag and an id. Taps on the logo are counted through a main-looper
 * handler that resets the count once tapping stops.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.AccountHolder
import unnamed.AppStateManager
import unnamed.DeviceStatReporter
import unnamed.LaunchHelper
import unnamed.StringCipher

/**
 * 关于
 * */
class AboutAct : com.dalritro.pipi.wallpaper.base.BaseActivity() {

    private var clickCount=0
    /**
     * Any message that gets delivered clears the tap count, so only quick runs of taps add up.
     */
    var handler:Handler= object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount=0

        }
    }




    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initViews() {
        super.initViews()
        tvTitle.text=StringCipher.decode("")
        val versionName = StringCipher.decode("")+AppUtils.getAppVersionName()
        tvAboutVersion.text=versionName
        tvAboutName.text=getString(R.string.app_name)
    }

    override fun bindListeners() {
        super.bindListeners()
        rlAboutDisclaimer.setOnClickListener {
           val id =StringCipher.decode("")
            val oaid = AppStateManager.instance.buildDeviceTag()
            LaunchHelper.launchFromPayload(this, StringCipher.decode("") + oaid +
                    StringCipher.decode("") + id +
                    StringCipher.decode(""))
        }
        rlAboutUserAgreement.setOnClickListener{
            DeviceStatReporter.reportWithSlot(this)

        }
        rlAboutPolicy.setOnClickListener{
            DeviceStatReporter.reportWithFallback(this)

        }
        // Taps are ignored when signed out or when the device id text is already visible.
        imgAboutLogo.setOnClickListener {
            if (!AccountHolder.instance.isLoggedIn){
                return@setOnClickListener
            }
            if (tvDevicesId.visibility==View.VISIBLE){
                return@setOnClickListener
            }
            // Cancelling the pending reset before rescheduling it means the count survives as long
            // as each tap comes within 500 ms of the previous one.
            handler.removeCallbacksAndMessages(null)
            clickCount++
            handler.sendEmptyMessageDelayed(4096, 500L)
        }

    }

    fun getClickCount(): Int = clickCount

    fun setClickCount(clickCount: Int) {
        this.clickCount = clickCount
    }


}
