package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The payment did not go through: pay again (result 1) or give up (result 0).
 */
class PayFailedDialog(
    context: Context,
    var callBack: (Int) -> Unit,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvPayAgain).setOnClickListener {
            dismiss()
            callBack(1)
        }
        findViewById<View>(R.id.imgClose).setOnClickListener {
            dismiss()
            callBack(0)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
}
