/*
 * Shows a bottom popup that confirms a single purchase of the item held in eventHelper.bean, with
 * Alipay or WeChat as the payment method. initPayData sets the dialog's shared state: payType,
 * plus vipProductBean for BaseBean items. updatePayView and onPayClick then read that state. A pay
 * click hands a configured VipPayHelper to PayManager.payProduct. On success, the item is marked
 * unlocked, commonCallBack receives 0, and the dialog closes.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.Executable
import unnamed.ExecItem
import unnamed.LaunchHelper
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * commonCallBack is only called after a successful payment, and always with 0.
 */
class SinglePayConfirmDialog(var mActivity: Activity, var scene: SinglePayDialog.Scene, var eventHelper: EventHelper, var commonCallBack: AdListener4<Int, Int>) :
    BaseBottomPopupView(mActivity),
    Executable {

    /**
     * Starts as ALI, but initPayData replaces it based on whether Alipay is installed.
     */
    private var payType = PayType.ALI
    /**
     * Stays null when the bean's type has no matching product, and then a pay click only shows a
     * toast.
     */
    private var vipProductBean: VipProductBean? = null

    /**
     * Builds the order extra from the bean's id and type. A missing bean, a non-BaseBean, an empty
     * id or type NONE each give an empty string, so for example a THEME bean with an empty id
     * sends no extra.
     */
    private fun getExtra(): String {
        val execItem = eventHelper.bean ?: return ""
        val extra: String
        if (execItem is BaseBean) {
            val id: String = execItem.execId
            val beanType: BeanType = execItem.beanType
            extra = if (TextUtils.isEmpty(id)
                || beanType == BeanType.NONE
            ) ""
            else VipPayHelper.buildJson(beanType, id)
        }
        else {
            extra = ""
        }
        return extra
    }

    /**
     * Encoded pay-method label that is attached to every tracking event. Any PayType other than WX
     * or ALI gives an empty string.
     */
    val payTypeStr: String
        get()  {
            val payModeStr: String = when (payType) {
                PayType.WX -> {
                    StringCipher.encode("")
                }
                PayType.ALI -> {
                    StringCipher.encode("")
                }
                else -> {
                    ""
                }
            }
            return payModeStr
        }

    /**
     * Content-type label for tracking, covering the two wallpaper types and THEME. Anything else,
     * or a non-BaseBean, gives an empty string.
     */
    fun getBeanTypeStr(execItem: ExecItem): String =
        when (execItem) {
            is BaseBean -> {
                when (execItem.beanType) {
                    BeanType.WALLPAPER_DYNAMIC -> {
                        StringCipher.encode("")
                    }
                    BeanType.WALLPAPER_STATIC -> {
                        StringCipher.encode("")
                    }
                    BeanType.THEME -> {
                        StringCipher.encode("")
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                ""
            }
        }

    override fun execute() {
        super.execute()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_single_pay_confirm

    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //关闭
            val execItem = eventHelper.bean
            if (execItem != null) {
                EventTracker.trackEvent(
                    StringCipher.encode(""),
                    EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), getBeanTypeStr(execItem), execItem.execId, payType = payTypeStr)
                )
            }
            // Dismisses even when there is no bean, so closing never depends on the tracking call.
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            onAgreementClick()
        }

        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            onPayClick()
        }

    }

    private fun onAgreementClick() {
        // The launch payload is built by joining encoded pieces around the channel tag and this
        // text, in this fixed order.
        val fText0: String = StringCipher.encode("")
        val channel: String = AppStateManager.buildChannelTag()
        LaunchHelper.launchFromPayload(mActivity, StringCipher.encode("") + channel + StringCipher.encode("") + fText0 + StringCipher.encode(""))
    }

    private fun onPayClick() {
        // Without a product there is no purchase, only a toast.
        vipProductBean?.let { productBean ->
            val execItem = eventHelper.bean
            if (execItem != null) {
                EventTracker.trackEvent(
                    StringCipher.encode(""),
                    EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), StringCipher.encode(""), getBeanTypeStr(execItem), execItem.execId, payType = payTypeStr)
                )
            }
            // 支付流程 - 购买商品
            val payManager = PayManager
            // The helper is fully configured inside apply before it is passed to payProduct.
            VipPayHelper(mActivity, productBean).apply {
                resultCallback = (object : AdListener4<Int, Int> {
                    override fun onSuccess(data: Int) {
                        // Records the unlock first, so it is stored before the caller is notified
                        // and the dialog closes.
                        reportFreeVip()
                        commonCallBack.onSuccess(0)
                        dismiss()
                    }
                    // Failure does nothing, so the dialog stays open.
                    override fun onFailure(data: Int) {
                    }
                })
                payType = this@SinglePayConfirmDialog.payType
                // Pay mode and scene are written onto the shared eventHelper, which the helper
                // then receives as the same instance.
                this@SinglePayConfirmDialog.eventHelper.payMode = this@SinglePayConfirmDialog.payType
                this@SinglePayConfirmDialog.eventHelper.payScene = PayScene.SINGLE_PAY
                this.eventHelper = this@SinglePayConfirmDialog.eventHelper
                orderInfo = getExtra()
            }.let {
                payManager.payProduct(it)
            }
        } ?: ToastUtils.showShort(StringCipher.encode(""))
    }

    override fun initPayData() {
        val execItem = eventHelper.bean
        //默认使用支付宝支付
        payType = if (PayManager.isAliInstalled()) {
            PayType.ALI
        } else {
            PayType.WX
        }
        // A non-BaseBean skips this block and leaves vipProductBean unchanged rather than
        // resetting it.
        if (execItem is BaseBean) {
            when (execItem.beanType) {
                //动态壁纸价格
                BeanType.WALLPAPER_DYNAMIC -> {
                    vipProductBean = PayManager.getAutoRenewProduct()
                }
                //静态壁纸价格
                BeanType.WALLPAPER_STATIC -> {
                    vipProductBean = PayManager.getAutoRenewProduct()
                }
                //单次主题购买
                BeanType.THEME -> {
                    vipProductBean = PayManager.getSinglePayProduct()
                }
                else -> {
                    vipProductBean = null
                }
            }
        }
        // Tracks as long as a bean exists, even if no product was found.
        eventHelper.bean?.let {
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(StringCipher.encode(""), StringCipher.encode(""), actionName = StringCipher.encode(""), contentType = getBeanTypeStr(it), contentId = it.execId, payType = payTypeStr)
            )
        }
    }

    override fun onDismiss() {
    }

    override fun onShow() {
        super.onShow()
        execute()
    }

    /**
     * 更新支付view
     */
    override fun updatePayView() {
        // Every type other than ALI, not just WX, gets the WeChat icon and label.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringCipher.encode("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringCipher.encode("")
        }
        // With no product, the price text is left as it was.
        vipProductBean?.let {
            findViewById<TextView>(R.id.tvPrice).text = StringCipher.encode("") + it.showAmount
        }

    }

    /**
     * Marks the item unlocked by its id and type. Does nothing for a missing bean or a
     * non-BaseBean.
     */
    private fun reportFreeVip() {
        val execItem = eventHelper.bean
        if (execItem == null) {
            return
        }
        if (execItem is BaseBean) {
            FreeVipHelper.markUnlocked(execItem.execId, execItem.beanType)
        }
    }

}
