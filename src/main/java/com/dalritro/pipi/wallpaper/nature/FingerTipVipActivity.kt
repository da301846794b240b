/*
 * A membership purchase screen: it shows the signed-in user's avatar and name, lists purchasable
 * products as horizontal cards, and starts payment for the highlighted card. onCreate inflates the
 * binding, wires clicks and the pay-type helper in initView, then loadData subscribes to EventBus
 * and fills the list. The list models, selectedIndex and payTypeHelper together decide what the
 * pay button buys. EventBus login events refresh or clear the user header and the stored login
 * JSON. A successful payment clears gift state, dismisses a popup held by WallPaperModuleHelper,
 * may post RefreshEvent2, and closes the screen.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ConfirmDialogBuilder
import unnamed.DimenUtils
import unnamed.EventTracker2
import unnamed.ImageLoader
import unnamed.LoginEvent
import unnamed.Document
import unnamed.RefreshEvent2
import unnamed.RemoteConfig
import unnamed.ReportSender
import unnamed.StringDecoder
import unnamed.ThemeConfig
import unnamed.VipPayHelper
import unnamed.NewUserGiftHelper
import unnamed.AdListener4

class FingerTipVipActivity : AppCompatActivity() {

    /**
     * Assigned in initView and later read by the product callback, updateGoodsDoc and getPayType;
     * getPayType catches the exception thrown if it is read before then.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Position of the highlighted card, starting at 0 so the first product is preselected; it is
     * not reset when the list is replaced, so onPayClick range-checks it.
     */
    private var selectedIndex = 0
    lateinit var binding: ActivityVipNatureBinding
    /**
     * Built with this activity at field initialisation; initView sets its event helper and close
     * action, and startPay gives it auto-renew products.
     */
    private val aliPayHelper = AliPayHelper(this)

    private fun setStatusBar() {
        // 状态栏透明 状态栏文字深色
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    /**
     * 显示用户头像和昵称
     */
    private fun showUserInfo(attr: Document.Attributes?) {
        // Null attributes leave the header as it is; clearing it on logout is resetUserView's job.
        attr?.let {

            // The summary field is loaded as the avatar image, cropped to a circle sized from
            // 100dp.
            ImageLoader.loadCircle(binding.avatar, attr.summary, DimenUtils.dpToPx(100, this))

            binding.nameText.text = attr.name
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        // Both header views open the login dialog, which showLogin skips when login info already
        // exists.
        binding.avatar.setOnClickListener { showLogin() }
        binding.nameText.setOnClickListener { showLogin() }
        // Fills the header from cached login info; later changes arrive through onMessageEvent.
        ThemeConfig.loginInfo?.attributes?.let {
            showUserInfo(it)
        }
        binding.empty.setOnClickListener { finish() }

        val root = binding.payTypeLayout
        val helper = PayTypeViewHelper(root)
        helper.setStyle(PayTypeViewHelper.Style.NATURE)
        // The helper is styled and executed before it is stored, so later readers get a ready
        // helper.
        helper.execute()
        payTypeHelper = helper

        // The event helper is shared static state from BaseVipActivity and may be null; it is
        // later also handed to VipPayHelper.
        aliPayHelper.eventHelper = BaseVipActivity.eventHelper
        // Closing from the Alipay helper goes through onBackPressed rather than calling finish
        // directly.
        aliPayHelper.closeAction = { onBackPressed() }

        binding.moreAgreement.setOnClickListener { openAgreement() }
        binding.payButton.setOnClickListener { onPayClick() }
        setupList()
    }

    private fun openAgreement() {
        val type = StringDecoder.decode("")
        val appMode = ThemeConfig.appMode
        // The launch payload is the decoded pieces joined around the current appMode and the
        // decoded type.
        ReportSender.launchFromPayload(
            this,
            StringDecoder.decode("") + appMode + StringDecoder.decode("") + type + StringDecoder.decode("")
        )
    }

    private fun onPayClick() {
        // 1000ms 内只允许响应1次
        if (!DebouncingUtils.isValid(binding.payButton, 1000)) return
        // Null when there are no models or the index is out of range; for example, selectedIndex 2
        // with two products gives null.
        val data = binding.productList.models?.let {
            if (selectedIndex < it.size) {
                it[selectedIndex] as VipProductBean?
            } else null
        }
        // The click is reported before the null check, so a tap with nothing selected still logs
        // an event with an empty goods name.
        EventTracker2.reportEvent(
            StringDecoder.decode(""),
            EventTracker2.buildEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                data?.showGoodsName ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (data == null) return
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // When RemoteConfig reports login but no local login info exists, a non-cancelable login
        // dialog appears and payment resumes in its success callback with the same captured
        // product.
        if (RemoteConfig.isLoggedIn() && !ThemeConfig.hasLoginInfo()) {
            ConfirmDialogBuilder.DialogBuilder(this)
                .cancelable(false)
                .show(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.OnLoginSuccessListener {
                    override fun onLoginSuccess() {
                        startPay(data)
                    }
                }))
                .commit()
        } else {
            startPay(data)
        }
    }

    private fun loadData() {
        // Registered once here and released in onDestroy; calling loadData again would register
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this)
        ThemeConfig.refreshUserInfo()
        PayManager.loadProducts {
            // An empty result keeps whatever the list already shows.
            if (it.size == 0) {
                return@loadProducts
            }
            // 过滤自动续费的商品
            val list = mutableListOf<VipProductBean>()
            it.forEach {
                // return@forEach acts like continue, dropping auto-renew products from the cards.
                if (PayManager.isAutoRenewProduct(it)) return@forEach
                list.add(it)
            }
            binding.productList.models = list
            if (list.isNotEmpty()) {
                // Only the pay-type helper learns about the first product here; the goodsDoc text
                // view is set only when a card is clicked.
                payTypeHelper.updateGoodsDoc(list.first())
            }
        }
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            val instance = event.loginResult
            showUserInfo(instance?.attributes)
            // The login result is logged and persisted as JSON in SharedPreferences.
            val json = GsonUtils.toJson(instance)
            Tag.log(StringDecoder.decode("") + json)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        } else {
            // Logout clears the in-memory login, removes the stored entry, resets the header and
            // shows a toast.
            ThemeConfig.loginInfo = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserView()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun resetUserView() {

        binding.nameText.text = StringDecoder.decode("")
        binding.avatar.setImageResource(R.mipmap.fingertip_img_default_avatar)
    }

    /**
     * Already logged in means a tap on the header does nothing.
     */
    private fun showLogin() {
        if (ThemeConfig.hasLoginInfo()) {
            return
        }
        ConfirmDialogBuilder.DialogBuilder(this)
            .show(LoginDialog(this))
            .commit()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        // Cards scroll horizontally with an 8dp gap between them.
        binding.productList.linear(RecyclerView.HORIZONTAL).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(DimenUtils.dpToPx(8, this@FingerTipVipActivity))
        }.setup {

            addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)

            onClick(R.id.csl_root) {
                // The full notifyDataSetChanged rebinds every card so both the old and new
                // selection restyle, which is why the lint warning is suppressed.
                selectedIndex = layoutPosition
                updateGoodsDoc(getModel())
                notifyDataSetChanged()
            }

            onBind {

                val item = getModel<VipProductBean>()
                val viewBinding = FingertipItemVipCommodityBinding.bind(itemView)

                val itemView = viewBinding.cslRoot
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                // Three cards share the screen width minus 48dp; on a 1080px screen at density 3
                // this is (1080 - 96 - 48) / 3 = 312px per card.
                val width =
                    (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(32, context) - DimenUtils.dpToPx(16, context)) / 3
                layoutParams.width = width
                itemView.layoutParams = layoutParams//样式宽度设置

                viewBinding.amountText.text = item.showAmount
                viewBinding.goodsNameText.text = item.showGoodsName

                // The selected card gets a 2dp stroke and its own colors, the others a 1dp stroke;
                // all use 10dp corners.
                val selected = selectedIndex == layoutPosition
                val d = DrawableCreator.Builder()
                    .setStrokeColor(Color.parseColor(StringDecoder.decode(if (selected) "" else "")))
                    .setCornersRadius(DimenUtils.dpToPxFloat(10, context))
                    .setStrokeWidth(DimenUtils.dpToPxFloat(if (selected) 2 else 1, context))
                    .build()

                viewBinding.root.background = d

                viewBinding.goodsNameText.setTextColor(Color.parseColor(StringDecoder.decode(if (selected) "" else "")))
                viewBinding.amountText.setTextColor(
                    Color.parseColor(if (selected) StringDecoder.decode("") else StringDecoder.decode(""))
                )
                viewBinding.extDocText.setTextColor(
                    Color.parseColor(if (selected) StringDecoder.decode("") else StringDecoder.decode(""))
                )
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is not forced on API 26, and any exception from setting it is ignored so
            // onCreate continues.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ignored: Exception) {
        }
        // The binding must exist before initView, and initView must run before loadData because
        // the product callback uses payTypeHelper.
        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView(savedInstanceState)
        setStatusBar()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in loadData.
        EventBus.getDefault().unregister(this)
    }

    private fun startPay(goods: VipProductBean) {
        if (PayManager.isAutoRenewProduct(goods)) {
            aliPayHelper.productId = goods
        }
        val helper = VipPayHelper(this@FingerTipVipActivity, goods)
        helper.resultCallback = object : AdListener4<Int, Int> {

            // Only success ends the screen; a failure keeps it open so the user can try again.
            override fun onSuccess(result: Int) {
                finishWithResult(0)
            }

            override fun onFailed(result: Int) {
                // 失败时不处理
            }
        }

        // The pay type is read at pay time and also stored as payMode on the shared event helper.
        helper.payType = getPayType()
        val eventHelper = BaseVipActivity.eventHelper
        eventHelper?.payMode = helper.payType
        helper.eventHelper = eventHelper
        helper.aliPayHelper = aliPayHelper
        PayManager.payProduct(helper)
    }

    private fun getPayType(): PayType {
        return try {
            // Any failure, including an uninitialised helper, falls back to Alipay.
            payTypeHelper.payType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun updateGoodsDoc(goods: VipProductBean) {
        // Null or empty extra text hides the line instead of showing an empty view.
        if (goods.goodsExtDoc.isNullOrEmpty()) {
            binding.goodsDoc.visibility = View.GONE
        } else {
            binding.goodsDoc.visibility = View.VISIBLE
            binding.goodsDoc.text = goods.goodsExtDoc
        }
        payTypeHelper.updateGoodsDoc(goods)
    }

    private fun finishWithResult(code: Int) {
        NewUserGiftHelper.resetGiftState()
        // The popup is held through a weak reference and is dismissed only if it still exists.
        WallPaperModuleHelper.getPopupViewRef()?.get()?.dismiss()
        val eventHelper = BaseVipActivity.eventHelper
        // RefreshEvent2 is posted only when the shared helper's fromPage equals the decoded value;
        // a null helper skips it.
        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(RefreshEvent2())
        }
        finish()
    }

    companion object {
        /**
         * Opens the screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FingerTipVipActivity::class.java))
        }
    }

}
