package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.widget.CheckBox
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipRealBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AppFacade
import unnamed.CommonCallBack
import unnamed.ConfirmDialogBuilder
import unnamed.ErrorDetail
import unnamed.EventTracker2
import unnamed.ForegroundAdTracker
import unnamed.RequestHelper
import unnamed.StringDecoder
import unnamed.ThemeConfig
import unnamed.VipPayHelper
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

object PayManager {

    // region - Fields

    private var countdownTimer: Timer? = null
    private var singlePayProductBacking: VipProductBean? = null
    var currentOrder: FunctionInnerBuy.JsonCallback? = null
    private var payInProgress: Boolean = false
    private var payCallback: PayResultCallback? = null
    private var autoRenewProduct: VipProductBean? = null
    private var countdownSeconds: Int = 0

    // Receives the message posted shortly after a payment succeeds
    private val postLoginHandler: Handler by lazy { Handler() }

    private var productGroupId: String = ""
    private var productId: String = ""

    interface PayResultCallback {
        fun onPayResult(minutes: String, seconds: String)
    }

    // endregion - Fields

    // region - Query

    /**
     * Whether the payment app is installed on the device.
     */
    fun isAliInstalled(): Boolean {
        return AppUtils.isAppInstalled(StringDecoder.encode(""))
    }

    fun getAgreeProxyTip(): String {
        return if (AbTestManager.isVariant(ABType.CHECK_IS_AGREE_PROXY, 0))
            StringDecoder.encode("")
        else
            StringDecoder.encode("")
    }

    // endregion - Query

    // region - Countdown

    /**
     * Seconds part of [value], padded to two digits.
     */
    private fun padSeconds(value: Int): String {
        val sec = value % 60
        return if (sec < 10) StringDecoder.encode("") + sec else sec.toString()
    }

    /**
     * Minutes part of [totalSeconds], padded to two digits.
     */
    private fun padMinutes(totalSeconds: Int): String {
        val min = totalSeconds / 60
        return if (min < 10) StringDecoder.encode("") + min else min.toString()
    }

    /**
     * Format [seconds] as minutes and seconds separated by ":".
     */
    private fun formatClock(seconds: Int): String {
        return "${padMinutes(seconds)}:${padSeconds(seconds)}"
    }

    /**
     * Marks the prompt as shown and restarts the one-second countdown timer.
     */
    private fun startCountdown() {
        markPromptShown()
        countdownTimer?.cancel()
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    countdownSeconds--
                    payCallback?.onPayResult(padMinutes(countdownSeconds), padSeconds(countdownSeconds))
                }
            }, 0L, 1000L)
        }
    }

    // endregion - Countdown

    // region - Pay Flow

    /**
     * Asks the user to accept the agreement when its checkbox is unchecked, then pays.
     */
    fun checkIsAgreeProxy4Auto(payArg: VipPayHelper) {
        val activity = payArg.activity
        val agreeBox: CheckBox? = payArg.agreementBox
        if (agreeBox != null && !agreeBox.isChecked) {
            ConfirmDialogBuilder.DialogBuilder(activity)
                .setDialog(MakeSureAgree4PayDialog(activity) {
                    agreeBox.isChecked = true
                    payFromDialog(payArg)
                })
                .show()
        } else {
            payFromDialog(payArg)
        }
    }

    /**
     * Starts the payment for the selected product of [payArg].
     */
    fun payProduct(payArg: VipPayHelper) {
        val activity = payArg.activity
        val product = payArg.selectedProduct
        val eventHelper = payArg.eventHelper

        // fill in event defaults
        val currentName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(currentName) && eventHelper != null) {
            eventHelper.eventName = StringDecoder.encode("")
        }
        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType) && eventHelper != null) {
            eventHelper.activityType = StringDecoder.encode("")
        }

        reportPayStart()
        ForegroundAdTracker.markAdReady()
        Tag.log(StringDecoder.encode("") + payArg.payType.des)

        val isUninstall = payArg.payType == PayType.ALI &&
            !AppUtils.isAppInstalled(StringDecoder.encode(""))
        if (isUninstall) {
            ToastUtils.showShort(StringDecoder.encode(""))
            return
        }

        ForegroundAdTracker.markAdReady()

        if (isAutoRenewProduct(product)) {
            if (payArg.payType == PayType.ALI) {
                if (AbTestManager.isVariant(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(payArg)
                } else if (AbTestManager.isVariant(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(payArg)
                } else if (AbTestManager.isVariant(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    payFromDialog(payArg)
                } else {
                    showAutoRenewalProxyDialog(payArg)
                }
            } else {
                payFromDialog(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    /**
     * Pays a product without auto-renewal.
     */
    private fun payNoAutoRenewal(payArg: VipPayHelper) {
        val product = payArg.selectedProduct
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val isFirstClick = payArg.isFirstClick
        val commonCallBack = payArg.resultCallback
        val goodsId = getGoodsId(product)

        val buyService = AppFacade.getInnerBuyService()
        if (buyService != null) {
            buyService.payWithType(activity, payType.code, buildOrderParams(payArg),
                { order: FunctionInnerBuy.JsonCallback ->
                    Tag.log(StringDecoder.encode("") + order.orderId)
                    EventTracker2.track(
                        eventHelper?.eventName ?: "",
                        EventTracker2.buildProperties(
                            activityType = eventHelper?.activityType ?: "",
                            actionState = StringDecoder.encode(""),
                            actionName = StringDecoder.encode(""),
                            goodsName = product.showGoodsName ?: "",
                            execId = eventHelper?.bean?.execId ?: "",
                            payScene = eventHelper?.payScene?.info ?: "",
                            fromPage = eventHelper?.fromPage ?: ""
                        )
                    )
                    reportProductDetail(product)
                    postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                    showPaySuccess(payArg) {
                        reportPayEvent(order.orderId, goodsId, eventHelper?.fromPage)
                        commonCallBack?.onSuccess(0)
                    }
                },
                { error: ErrorDetail ->
                    if (isFirstClick) {
                        showPayFailed(payArg) { result ->
                            when (result) {
                                0 -> commonCallBack?.onFailure(4)
                                1 -> {
                                    payArg.isFirstClick = false
                                    payNoAutoRenewal(payArg)
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.encode("") + error.msg)
                        commonCallBack?.onFailure(3)
                    }
                })
        }
    }

    /**
     * Pays a product through the chosen pay type.
     */
    private fun pay(payArg: VipPayHelper) {
        val activity = payArg.activity
        val payType = payArg.payType
        val product = payArg.selectedProduct
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.resultCallback
        val isFirstClick = payArg.isFirstClick

        val buyService = AppFacade.getInnerBuyService()
        if (buyService != null) {
            buyService.payWithType(activity, payType.code, buildOrderParams(payArg),
                { order: FunctionInnerBuy.JsonCallback ->
                    Tag.log(StringDecoder.encode("") + order.orderId)
                    EventTracker2.track(
                        eventHelper?.eventName ?: "",
                        EventTracker2.buildProperties(
                            activityType = eventHelper?.activityType ?: "",
                            actionState = StringDecoder.encode(""),
                            actionName = StringDecoder.encode(""),
                            goodsName = product.showGoodsName ?: "",
                            execId = eventHelper?.bean?.execId ?: "",
                            payMode = payType.code,
                            payScene = eventHelper?.payScene?.info ?: "",
                            fromPage = eventHelper?.fromPage ?: ""
                        )
                    )
                    reportProductDetail(product)
                    postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                    if (isAutoRenewProduct(product) && isFirstClick && !ThemeConfig.isLoggedIn()) {
                        payArg.isFirstClick = false
                        checkSignStatus(product, {
                            Tag.log(StringDecoder.encode(""))
                            showPaySuccess(payArg) { commonCallBack?.onSuccess(0) }
                        }, {
                            Tag.log(StringDecoder.encode(""))
                            requestAutoRenewalStatus(payArg)
                        })
                    } else {
                        showPaySuccess(payArg) { commonCallBack?.onSuccess(0) }
                    }
                },
                { error: ErrorDetail ->
                    Tag.log(StringDecoder.encode(""))
                    if (isFirstClick) {
                        payArg.isFirstClick = false
                        if (isAliInstalled() && !ThemeConfig.isLoggedIn()) {
                            payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                            detainUser(payArg)
                        } else {
                            showPayFailed(payArg) { result ->
                                when (result) {
                                    0 -> commonCallBack?.onFailure(4)
                                    1 -> pay(payArg)
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(StringDecoder.encode("") + error.msg)
                        commonCallBack?.onFailure(3)
                    }
                })
        }
    }

    /**
     * Signs the product when its sign type allows it, otherwise pays without auto-renewal.
     */
    fun payFromDialog(payArg: VipPayHelper) {
        val product = payArg.selectedProduct
        if (product.signType == 1) {
            val buyService = AppFacade.getInnerBuyService()
            if (buyService != null) {
                buyService.orderCreate(buildOrderParams(payArg),
                    { order: FunctionInnerBuy.JsonCallback -> onBuyOrderCreated(order) },
                    { error: ErrorDetail -> onSignTypeError(error) })
            }
        } else if (product.signType == 2 && payArg.payType == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.encode(""))
        }
    }

    private fun buildOrderParams(payArg: VipPayHelper): FunctionInnerBuy.PayParam {
        val params = FunctionInnerBuy.PayParam()
        params.setGoodsId(getGoodsId(payArg.selectedProduct))
        params.setType(1)
        return params
    }

    /**
     * Goods id of the first discount, or the shown goods id when there is none.
     */
    private fun getGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.size > 0) {
            val first: VipRealBean = discountList[0]
            first.actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        commonCallBack: CommonCallBack<Int, Int>?
    ) {
        val payArg = VipPayHelper(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper
        val orderId = currentOrder?.orderId
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val body = JSONObject()
        body.put(StringDecoder.encode(""), orderId)
        RequestHelper().postOrderStatus(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                currentOrder = null
                showPaySuccess(payArg) { commonCallBack?.onSuccess(0) }
            }

            override fun onFail(error: String) {
                commonCallBack?.onFail(3)
            }
        })
    }

    // endregion - Pay Flow

    // region - First Buy

    fun startBuyEntry(payArg: VipPayHelper) {
        pay(payArg)
    }

    private fun startBuy(payArg: VipPayHelper) {
        val buyService = AppFacade.getInnerBuyService()
        if (buyService != null) {
            buyService.orderCreate(buildOrderParams(payArg),
                { order: FunctionInnerBuy.JsonCallback -> onBuyOrderCreated(order) },
                { error: ErrorDetail -> onSignTypeError(error) })
        }
    }

    private fun onBuyOrderCreated(order: FunctionInnerBuy.JsonCallback) {
        Tag.log(StringDecoder.encode("") + order.orderId)
        currentOrder = order
        payInProgress = true
    }

    private fun onSignTypeError(error: ErrorDetail) {
        Tag.log(StringDecoder.encode(""))
    }

    // endregion - First Buy

    // region - Dialogs

    fun showOpenAutoRenewalDialog(payArg: VipPayHelper) {
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(OpenAutoRenewalDialog(payArg) { startBuy(payArg) })
            .show()
    }

    fun showAutoRenewalPaySuccessDialog(payArg: VipPayHelper, onDismiss: () -> Unit) {
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(PaySuccessful4AutoRenewalDialog(payArg) { onDismiss() })
            .show()
    }

    fun showPaySuccess(payArg: VipPayHelper, onDismiss: () -> Unit) {
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(PaySuccessfulDialog(payArg.activity, { onDismiss() },
                payArg.selectedProduct, payArg.eventHelper))
            .show()
    }

    private fun showPayFailed(payArg: VipPayHelper, callback: (Int) -> Unit) {
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(PayFailedDialog(payArg.activity, { result -> callback(result) },
                payArg.selectedProduct, payArg.eventHelper))
            .show()
    }

    private fun popDetainUserDialog(payArg: VipPayHelper, callback: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.encode(""))
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(PayFailedDetainDialog(payArg, PayDialogCallback(payArg, callback)))
            .show()
    }

    private fun showAutoRenewalProxyDialog(payArg: VipPayHelper) {
        val dialog = AutoRenewalProxyDialog(payArg) { payFromDialog(payArg) }
        ConfirmDialogBuilder.DialogBuilder(payArg.activity)
            .dismissOnTouchOutside(false)
            .setDialog(dialog)
            .show()
    }

    private fun notifySignResult(payArg: VipPayHelper, success: Boolean) {
        val commonCallBack = payArg.resultCallback
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.encode(""))
            commonCallBack?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.encode(""))
            commonCallBack?.onFailure(code)
        }
    }

    // endregion - Dialogs

    // region - Prompt

    /**
     * Store prompt-shown flag to SP.
     */
    private fun markPromptShown() {
        val sp = SPUtils.getInstance()
        sp.put(StringDecoder.encode(""), true)
    }

    /**
     * Whether the prompt has not been shown yet.
     */
    private fun shouldShowPrompt(): Boolean {
        return !SPUtils.getInstance().getBoolean(
            StringDecoder.encode(""), false)
    }

    // endregion - Prompt

    // region - Report

    private fun reportPayStart() {
        val body = JSONObject()
        body.put(StringDecoder.encode(""), StringDecoder.encode(""))
        body.put(StringDecoder.encode(""), 1)
        RequestHelper().postPayStart(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

    private fun reportProductDetail(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        var goodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val first: VipRealBean = discountList[0]
            goodsId = first.actualGoodsId
            discountId = first.discountId.toString()
        } else {
            discountId = ""
        }
        val body = JSONObject()
        body.put(StringDecoder.encode(""), showAmount)
        body.put(StringDecoder.encode(""), goodsId)
        body.put(StringDecoder.encode(""), discountId)
        RequestHelper().postProductDetail(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

    private fun reportPayEvent(orderId: String, goodsId: String?, fromPage: String?) {
        val page = StringDecoder.encode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val body = JSONObject()
        body.put(StringDecoder.encode(""), orderId)
        body.put(StringDecoder.encode(""), goodsId)
        body.put(StringDecoder.encode(""), page)
        RequestHelper().postPayResult(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

    private fun checkSignStatus(product: VipProductBean, onSigned: () -> Unit, onNotSigned: () -> Unit) {
        val body = JSONObject()
        body.put(StringDecoder.encode(""), getGoodsId(product))
        RequestHelper().postSignStatus(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                onSigned()
            }

            override fun onFail(error: String) {
                onNotSigned()
            }
        })
    }

    private fun requestAutoRenewalStatus(payArg: VipPayHelper) {
        val body = JSONObject()
        body.put(StringDecoder.encode(""), true)
        RequestHelper().postAutoRenewalStatus(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                showAutoRenewalPaySuccessDialog(payArg) { payArg.resultCallback?.onSuccess(0) }
            }

            override fun onFail(error: String) {
                showOpenAutoRenewalDialog(payArg)
            }
        })
    }

    /**
     * Whether [product] is an auto-renewal product.
     */
    fun isAutoRenewProduct(product: VipProductBean): Boolean {
        val productType: String? = product.commodityProperty
        return productType == StringDecoder.encode("")
    }

    // endregion - Report

    // region - Public API

    /**
     * Loads the detain configuration and then shows the detain dialog.
     */
    fun detainUser(payArg: VipPayHelper, callback: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.encode(""))
        val body = JSONObject()
        body.put(StringDecoder.encode(""), true)
        RequestHelper().postDetainConfig(body, object : CommonCallBack<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                popDetainUserDialog(payArg, callback)
            }

            override fun onFail(error: String) {}
        })
    }

    /**
     * Sets the countdown listener and starts the countdown on first use.
     */
    fun setPayCallback(callback: PayResultCallback) {
        payCallback = callback
        if (shouldShowPrompt()) {
            countdownSeconds = 30 * 60
            startCountdown()
        }
    }

    fun setAutoRenewProduct(product: VipProductBean?) {
        autoRenewProduct = product
    }

    fun getAutoRenewProduct(): VipProductBean? {
        return autoRenewProduct
    }

    fun setCountdownSeconds(value: Int) {
        countdownSeconds = value
    }

    fun getCountdownSeconds(): Int {
        return countdownSeconds
    }

    fun isPayInProgress(): Boolean {
        return payInProgress
    }

    fun setPayInProgress(inProgress: Boolean) {
        payInProgress = inProgress
    }

    /**
     * Query the products of a group.
     */
    fun getProductListByGroup(
        productIdStr: String,
        failed: () -> Unit = {},
        success: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val body = JSONObject()
        body.put(StringDecoder.encode(""), productIdStr)
        RequestHelper().postProductListByGroup(body, object : CommonCallBack<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                success(result)
            }

            override fun onFail(error: String) {
                failed()
            }
        })
    }

    /**
     * Fetch the products used for single payment.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.encode(""),
            success = { products -> if (products.size > 0) { setAutoRenewProduct(products[0]) } })
        getProductListByGroup(StringDecoder.encode(""),
            success = { products -> if (products.size > 0) {
                setSinglePayProduct(products[0]) } })
    }

    fun setSinglePayProduct(product: VipProductBean?) {
        singlePayProductBacking = product
    }

    fun getSinglePayProduct(): VipProductBean? {
        return singlePayProductBacking
    }

    /**
     * Resets the stored info and reloads it from the product list.
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        productGroupId = ""
        productId = ""
        getProductList(success = { products ->
            if (products.size > 0) {
                setProductId(products[0].showGoodsId ?: "")
            }
        })
    }

    fun setProductId(id: String) {
        productId = id
    }

    fun getProductId(): String {
        return productId
    }

    /** The product list, as the VIP pages ask for it: [callback] gets the products once they came. */
    fun loadProducts(callback: (ArrayList<VipProductBean>) -> Unit) = getProductList(success = callback)

    /**
     * Query the product list.
     */
    fun getProductList(
        failed: () -> Unit = {},
        success: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val body = JSONObject()
        if (ThemeConfig.isIaaMode()) {
            body.put(StringDecoder.encode(""), isAliInstalled())
        }
        RequestHelper().postGroupList(body, object : CommonCallBack<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                success(result)
            }

            override fun onFail(error: String) {
                failed()
            }
        })
    }

    fun setProductGroupId(id: String) {
        productGroupId = id
    }

    fun getProductGroupId(): String {
        return productGroupId
    }

    private fun getPostLoginHandler(): Handler {
        return postLoginHandler
    }

    fun cancelPostLoginMessages() {
        getPostLoginHandler().removeCallbacksAndMessages(null)
    }

    // endregion - Public API
}
