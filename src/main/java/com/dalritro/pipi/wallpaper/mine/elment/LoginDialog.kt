/*
 * A centered login popup that starts login only after the agreement checkbox is checked or the
 * user confirms a follow-up agreement dialog. Login hands the Activity to AppFacade and registers
 * a WechatCallback through LoginHelper, then the popup closes. The result arrives later in
 * onAuthResult, where a zero count counts as success. On success it updates app state, posts a
 * LoginEvent, shows a toast and notifies both optional callbacks; otherwise it shows the result's
 * author text and reports failure.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.CommonCallBack
import unnamed.DeviceStatReporter
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.AppFacade
import unnamed.AppStateManager
import unnamed.StringCipher
import unnamed.LoginEvent
import unnamed.LoginHelper
import unnamed.WechatCallback
import unnamed.Document

class LoginDialog : BaseCenterPopupView {


    fun interface OnLoginSuccessListener {
        fun onLoginSuccess()
    }

    /**
     * Set in the constructor; login casts it to Activity, so the popup must be built with an
     * Activity context.
     */
    lateinit var mContext: Context

    /**
     * Called only on a successful auth result, after the LoginEvent is posted.
     */
    var loginSuccessCallBack: OnLoginSuccessListener? = null

    /**
     * Gets onSuccess(null) on success and onFail(null) on a non-zero count; neither is called when
     * the auth result is null.
     */
    var commonCallBack: CommonCallBack<Any?, Any?>? = null

    constructor(context: Context, commonCallBack: CommonCallBack<Any?, Any?>? = null) : super(context) {
        mContext = context
        this.commonCallBack = commonCallBack
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    override fun onCreate() {
        super.onCreate()
        val eventTracker = EventTracker
        eventTracker.track(StringCipher.encode(""), eventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), elementName = StringCipher.encode("")))
        // Tapping anywhere on this row flips the checkbox, so the row acts as a larger toggle.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener {
            eventTracker.track(StringCipher.encode(""), eventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            findViewById<CheckBox>(R.id.cbAgree).let {
                it.isChecked = !it.isChecked
            }
        }
        //点击登录
        findViewById<View>(R.id.vLogin).setOnClickListener {
            eventTracker.track(StringCipher.encode(""), eventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
            // Login starts before dismiss; the anonymous callback keeps a reference to this
            // dialog, so its listeners still run after it closes.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                login()
                dismiss()
            } else {
                eventTracker.track(StringCipher.encode(""), eventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), elementName = StringCipher.encode("")))
                // When unchecked, the confirm dialog's callback repeats the same
                // login-then-dismiss steps as the checked path.
                DialogHelper.DialogBuilder(mContext)
                    .asCustom(ConfirmAgreementDialog(mContext) {
                        login()
                        dismiss()
                    }).show()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener {
            //用户协议
            DeviceStatReporter.reportWithSlot(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener {
            DeviceStatReporter.reportWithFallback(mContext)
        }


    }


    /**
     * Returns this for chaining, e.g. LoginDialog(ctx).withLoginSuccessCallBack { ... } before
     * showing.
     */
    fun withLoginSuccessCallBack(listener: OnLoginSuccessListener): LoginDialog {
        loginSuccessCallBack = listener
        return this
    }

    private fun login() {
        AppFacade.startLogin(mContext as android.app.Activity)
        LoginHelper.loadConfig(mContext, object : WechatCallback {
            override fun onUserInfo(userInfo: UserInfo?) {
                Tag.log(StringCipher.encode("") + "$userInfo")
            }

            override fun onAuthResult(userData: Document?) {
                userData?.let {
                    // Zero count means success. A null userData skips both branches, so no
                    // callback fires.
                    if (it.count == 0) {
                        Tag.log(StringCipher.encode("") + "$it")
                        // App state is updated before the event is posted and before either
                        // callback runs.
                        AppStateManager.updateUserData(it)
                        Toast.makeText(mContext, StringCipher.encode(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(LoginEvent(it, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        EventTracker.track(StringCipher.encode(""), EventTracker.buildParams(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode("")))
                        //统一登录成功回调
                        commonCallBack?.onSuccess(null)
                    } else {
                        // Shows the result's author text as the failure message.
                        ToastUtils.showShort(it.author)
                        commonCallBack?.onFail(null)
                    }
                }
            }
        })

    }

    override fun getMaxWidth(): Int {
        // Screen width minus 48dp, leaving 24dp per side; at density 3 on a 1080px screen that is
        // 1080 - 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        // Same value as getMaxWidth, so the popup always takes the full allowed width.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }


}
