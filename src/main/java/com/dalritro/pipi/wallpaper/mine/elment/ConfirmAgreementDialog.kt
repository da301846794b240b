/*
 * A centered popup that asks the user to accept the agreements. Its width is fixed at the screen
 * width minus 48dp. Tapping agree sends 200 to the callback and closes the popup. Tapping cancel
 * only closes it, so the callback never hears about a cancel.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_confirm_agreenment.view.*

import unnamed.Callback2
import unnamed.StringCipher

/**
 * 确认协议对话框
 */
class ConfirmAgreementDialog(context: Context, callBack: Callback2<Int>) : BaseCenterPopupView(context) {

    /**
     * Public and mutable, so the caller can replace the callback after construction.
     */
    var customCallBack: Callback2<Int> = callBack
    override fun getImplLayoutId(): Int = R.layout.dialog_confirm_agreenment

    /**
     * Returns the same value as getPopupWidth, so the width is fixed; for example, a 1080px screen
     * at density 3 gives 1080 − 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onCreate() {
        super.onCreate()
        // 设置包含应用名称的提示文字
        tv1.text = StringCipher.encode("") + StringUtils.getString(R.string.app_name) + StringCipher.encode("")

        tvAgree.setOnClickListener {
            onAgreeClick(it)
        }

        tvCancel.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * 点击同意协议按钮
     */
    private fun onAgreeClick(it: View) {
        // The callback runs before dismiss, and 200 is the only code this dialog ever sends.
        customCallBack.call(200)
        dismiss()
    }

    /**
     * 点击取消按钮
     */
    private fun onCancelClick(it: View) {
        dismiss()
    }
}
