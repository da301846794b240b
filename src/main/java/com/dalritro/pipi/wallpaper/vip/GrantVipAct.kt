package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.VipBean
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbConfig
import unnamed.AbResponseListener
import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.ContextHelper
import unnamed.DialogHelper
import unnamed.Document
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.LaunchHelper
import unnamed.PageIntentFactory
import unnamed.PaySuccessNotifier
import unnamed.RefreshEvent2
import unnamed.ReportTracker
import unnamed.SceneHolder
import unnamed.SessionManager
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * 支付页
 */
class GrantVipAct : BaseVipActivity() {

    companion object {
        private var grantFlag = false
        fun setGranted(granted: Boolean) {
            grantFlag = granted
        }

        fun isGranted(): Boolean {
            return grantFlag
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }
    }

    var contextHelper = ContextHelper(this)
    lateinit var payTypeHelper: PayTypeViewHelper
    private val aliPayHelper = AliPayHelper(this)

    val vipBannerAdapter by lazy { VipBannerAdapter(this,ArrayList()) }

    val adapter by lazy { VipProductAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.getAgreeProxyTip()
        bindUserInfo(AppStateManager.loginInfo)
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }


    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick() }
        adapter.setOnItemClickListener { _, _, i ->
            onProductItemClick(i)
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener { onGrantClick() }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { onAgreementClick() }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { onRenewClick() }
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { _, isChecked -> onAgreeChecked(isChecked) }
    }

    private fun onCloseClick() {
        onBackPressed()
    }

    private fun onProductItemClick(position: Int) {
        showProductInfo(adapter.data[position])
        adapter.setSelectedIndex(position)
        adapter.notifyDataSetChanged()
    }

    private fun onGrantClick() {
        contextHelper.reset()
        if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000)) {
            return
        }
        val products = adapter.data
        val product = if (products.size > adapter.getSelectedIndex()) products[adapter.getSelectedIndex()] else null
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                product?.getShowGoodsName() ?: "",
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                payTypeHelper.getPayType().code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        if (product == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringCipher.encode(""))
            return
        }


        if (SessionManager.isLoggedIn() && !AppStateManager.hasLoginInfo()) {
            val dialog = LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.OnLoginSuccessListener {
                override fun onLoginSuccess() {
                    startPayment(product)
                }
            })
            val builder = DialogHelper.DialogBuilder(this).setCancelable(false).asCustom(dialog)
            builder.show()
        } else {
            startPayment(product)
        }
    }

    private fun onAgreeChecked(isAgree: Boolean) {
        val status = StringCipher.encode(if (isAgree) "" else "")
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                status
            )
        )
    }

    private fun onAgreementClick() {
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode("")
            )
        )
        val url = StringCipher.encode("")
        val id = AppStateManager.getAppMode()

        LaunchHelper.launchFromPayload(
            this,
            StringCipher.encode("") + id + StringCipher.encode("") + url + StringCipher.encode("")
        )
    }

    private fun onRenewClick() {
        val url = StringCipher.encode("")
        val id = AppStateManager.getPrefKeyValue()

        LaunchHelper.launchFromPayload(
            this,
            StringCipher.encode("") + id + StringCipher.encode("") + url + StringCipher.encode("")
        )
    }

    override fun postData() {
        super.postData()
        PayManager.loadProducts { vipProductBeans: ArrayList<VipProductBean> ->
            this.performProductInfo(
                vipProductBeans
            )
        }
        loadDeviceVipInfo()
    }

    fun performProductInfo(vipProductBeans: ArrayList<VipProductBean>) {
        if (vipProductBeans.size == 0) {
            return
        }
        adapter.selectProduct(vipProductBeans, getPayType()) {
            showProductInfo(
                it
            )
        }
    }

    override fun initData() {
        super.initData()
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            execute()
        }
        aliPayHelper.setActivity(BaseVipActivity.eventHelper)
        aliPayHelper.setOnPayFinished { onBackPressed() }

        loadBannerData()
    }

    private fun loadBannerData() {
        val reportTracker = ReportTracker()
        reportTracker.fetchBannerData(object : AbResponseListener.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                var obj : OpenVipBannerItemBeanGroup? = null
                if(data != null){
                    obj = GsonUtils.fromJson(data.optString(StringCipher.encode("")), OpenVipBannerItemBeanGroup::class.java)
                }
                obj?.let {
                    it.getLamps()?.let { it1 ->
                        vipBannerAdapter.addData(it1)
                        initBanner()
                    }
                }
            }
            override fun onFail(error: JSONObject?) {

            }
        })
    }

    private fun initBanner() {
        findViewById<Banner<*, *>>(R.id.openVipBanner).visibility = View.VISIBLE
        findViewById<Banner<*, *>>(R.id.openVipBanner).addBannerLifecycleObserver(this)
            .setAdapter(vipBannerAdapter)
            .setOrientation(Banner.VERTICAL)
            .setIndicator(CircleIndicator(this), false)
        findViewById<Banner<*, *>>(R.id.openVipBanner).start()
    }

    override fun onPaySuccess(code: Int) {
        PaySuccessNotifier.notifyPaySuccess()
        val popupReference = WallPaperModuleHelper.popupViewRef
        popupReference?.get()?.dismiss()
        EventBus.getDefault().post(SceneHolder())
        if (BaseVipActivity.eventHelper?.fromPage == StringCipher.encode("")) {
            EventBus.getDefault().post(RefreshEvent2())
        }
        checkBackIntent()
    }

    private fun startPayment(product: VipProductBean) {
        val payType = getPayType()
        val keyword = StringCipher.encode("")
        val showGoodsName = product.getShowGoodsName() ?: ""
        EventTracker.report(
            keyword,
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                showGoodsName,
                BaseVipActivity.eventHelper?.bean?.execId ?: "",
                payType.code,
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )

        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setProduct(product)
        }

        val payment = VipPayHelper(this, product)
        payment.resultCallback = (object : AdListener4<Int, Int> {
            override fun onSuccess(data: Int) {
                this@GrantVipAct.onPaySuccess(0)
            }

            override fun onFailure(data: Int) {
            }
        })
        payment.payType = payType
        payment.eventHelper = BaseVipActivity.eventHelper?.also { it.payMode = payType }
        payment.aliPayHelper = aliPayHelper
        payment.agreementBox = findViewById<CheckBox>(R.id.cbAgree)
        PayManager.payProduct(payment)
    }

    override fun onBackPressed() {
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )

        contextHelper.show(BaseVipActivity.eventHelper) { which: Detain4ClickBackScene ->
            when (which) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onPaySuccess(0)
                else -> {}
            }
        }
    }

    private fun showProductInfo(it : VipProductBean) {
        val goodsExtDoc = it.getGoodsExtDoc()
        val goodsExtDocEmpty = TextUtils.isEmpty(goodsExtDoc)
        if(!goodsExtDocEmpty){
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = goodsExtDoc
        } else{
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        //只有自动续费才展示这个信息
        if (PayManager.isAutoRenewProduct(it) && AbConfig.isEnabled(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(it)) View.VISIBLE else View.GONE

        payTypeHelper.setProductInfo(it)
    }

    private fun checkBackIntent() {
        if (PageIntentFactory.readFlag(intent)) {
            AppStateManager.dismissAndShow(
                StringCipher.encode(""),
                activity = this
            )
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(
                {
                    AppStateManager.dismissProgressBar(this)
                    super.onBackPressed()
                }, 1000
            )
        } else super.onBackPressed()
    }


    private fun loadDeviceVipInfo() {
        AppStateManager.fetchUserInfo(object : AppStateManager.ResultCallback{
            override fun onResult(code: Int) {
                var vipList: Sequence<VipBean>? = null
                val appState = AppStateManager
                if (appState.hasBasicVip()) {
                    val wallpaperVipDto = appState.getUserInfo()?.getWallpaperVipDto()
                    wallpaperVipDto?.let {
                        it.getWallpaperVipList()?.asSequence()?.let {
                            vipList = it
                        }
                    }
                    vipList?.forEach {
                        if (it.getVipType() == 1) {
                            findViewById<TextView>(R.id.tvDes)?.text =
                                it.getVipDate() ?: ""
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvDes)?.text =
                        StringCipher.encode("")
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        EventTracker.report(
            StringCipher.encode(""),
            EventTracker.buildPayload(
                StringCipher.encode(""),
                StringCipher.encode(""),
                actionDesc = StringCipher.encode(""),
                execId = BaseVipActivity.eventHelper?.bean?.execId ?: "",
                fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    private fun getPayType(): PayType {
        return try {
            payTypeHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun bindUserInfo(info: Document?) {
        var requestListener: com.bumptech.glide.request.target.ViewTarget<ImageView, *>? = null
        info?.attributes?.let {
            val photo = it.host
            val username = it.name

            findViewById<TextView>(R.id.tvName)?.text = username ?: ""
            photo?.let {
                requestListener = ImageLoader2.with(this).load(it).into(findViewById<CircleImageView>(R.id.imgPhoto))
            }
        }
        if(requestListener == null){
            findViewById<TextView>(R.id.tvName)?.text = StringCipher.encode("")
        }
    }
}
