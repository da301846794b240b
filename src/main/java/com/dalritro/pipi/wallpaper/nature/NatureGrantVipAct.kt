/*
 * Runs a VIP purchase screen. It loads products from PayManager into a horizontal list and keeps
 * the detail text, the renewal note and the pay-type view in step with the selected item. On the
 * grant button it checks debounce, selection, network and login, then gives PayManager a
 * VipPayHelper carrying the pay type, event helper and Alipay helper. payTypeHelper is only
 * assigned in initData, and resolvePayType falls back to ALI if it cannot read it. Login results
 * arrive over EventBus to refresh the nickname, and onDestroy undoes the EventBus registration and
 * releases the Alipay helper.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.DialogHelper
import unnamed.Document
import unnamed.EventTracker
import unnamed.LaunchHelper
import unnamed.LoginEvent
import unnamed.SessionManager
import unnamed.StringCipher
import unnamed.UserUpdateEvent
import unnamed.VipPayHelper

class NatureGrantVipAct : BaseVipActivity() {
    /**
     * Reading this before initData assigns it throws. bindProductInfo reads it directly, while
     * resolvePayType catches the failure.
     */
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Built with this activity when the activity object is constructed. It is shared with every
     * payment helper and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    // 协议点击
    private fun openAgreement(e: NatureGrantVipAct, v: View) {
        // The click is tracked before the agreement page is launched.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""), StringCipher.decrypt("")
            )
        )
        val fromId: String = StringCipher.decrypt("")
        val suffix: String = AppStateManager.instance.buildChannelTag()
        // The payload is made of fixed segments joined around the channel tag and fromId, in that
        // order.
        LaunchHelper.launchFromPayload(
            e,
            StringCipher.decrypt("") + suffix + StringCipher.decrypt("") + fromId + StringCipher.decrypt("")
        )
    }

    private fun needToLogin(e: NatureGrantVipAct, v: View) {
        // A tap only opens the login dialog when no login info is held; otherwise it does nothing.
        if (!AppStateManager.instance.hasLoginInfo()) {
            DialogHelper.DialogBuilder(e).setDialog(LoginDialog(e)).show()
        }
    }

    private fun finish(e: NatureGrantVipAct, v: View) {
        // Goes through onBackPressed so the close icon acts exactly like the back key.
        e.onBackPressed()
    }

    private fun setUserNickName(document: Document?) {
        val nickName: String? = document?.attributes?.name
        // A null document or missing name clears the label instead of leaving stale text.
        findViewById<TextView>(R.id.tvVipNickName).text = nickName ?: ""
    }

    private fun bindProductInfo(item: VipProductBean) {
        val productDetailInfo = item.goodsExtDoc

        // TextUtils.isEmpty treats null and an empty string alike, so both hide the info view.
        if (!TextUtils.isEmpty(productDetailInfo)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = productDetailInfo
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }

        // 0 and 8 are View.VISIBLE and View.GONE, so the renewal note shows only for auto-renew
        // products.
        findViewById<TextView>(R.id.tvVipRenew).visibility =
            if (PayManager.isAutoRenewProduct(item)) 0 else 8
        // Also depends on payTypeHelper having been assigned in initData.
        payTypeHelper.setProduct(item)
    }

    private fun onGrantVipClick(e: NatureGrantVipAct, v: View) {
        // isValid returns false for a second tap on the same view within 1000 ms, so a double tap
        // cannot start two payments.
        if (!DebouncingUtils.isValid(findViewById<View>(R.id.tvVipGrant), 1000L)) {
            return
        }

        var item: VipProductBean? = null
        val data = e.adapter.data
        val pos = e.adapter.getSelectedIndex()
        // If the selected index is past the end, for example index 0 before products load, item
        // stays null. The event is still tracked and the method then returns below.
        if (pos < data.size) {
            item = data[pos]
        }
        // Tracking runs before the null and network checks, so abandoned taps are recorded too.
        // Missing product name or exec id are sent as empty strings.
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildEvent(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                item?.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                fromPage = eventHelper?.fromPage ?: ""
            )
        )

        if (item == null) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringCipher.decrypt(""))
            return
        }

        // Payment starts at once when the session reports not logged in, or when login info
        // exists. Only a logged-in session without login info gets a non-cancelable login dialog,
        // and payment resumes from its success callback.
        if (!SessionManager.instance.isLoggedIn() || AppStateManager.instance.hasLoginInfo()) {
            e.startPayment(item!!)
        } else {
            val dlg = DialogHelper.DialogBuilder(e).setCancelable(false)
                .setDialog(LoginDialog(e).withLoginSuccessCallBack(object : LoginDialog.OnLoginSuccessListener {
                    override fun onLoginSuccess() {
                        e.startPayment(item!!)
                    }
                }))
            dlg.show()
        }
    }

    private fun startPayment(item: VipProductBean) {
        // Only auto-renew products are handed to the Alipay helper.
        if (PayManager.isAutoRenewProduct(item)) {
            aliPayHelper.setProduct(item)
        }
        val helper = VipPayHelper(this, item)
        // Both callbacks receive an Int. On success the screen is dismissed through
        // dismissAndFinish(0).
        helper.resultCallback = (object : AdListener4<Int, Int> {
            override fun onSuccess(result: Int) {
                val index: Int = (result as Number).toInt()
                checkVipResult(index)
            }

            override fun onFailure(result: Int) {
                val index: Int = (result as Number).toInt()
                showReleaseDialog(index)
            }

            private fun checkVipResult(index: Int) {
                dismissAndFinish(0)
            }

            private fun showReleaseDialog(index: Int) {
            }
        })
        // The pay type is read at payment time, so the user's latest choice is used. It is copied
        // into the event helper's payMode when one exists.
        helper.payType = resolvePayType()
        val vipEventHelper = eventHelper
        if (vipEventHelper != null) {
            vipEventHelper.payMode = helper.payType
        }
        // May be null when the activity has no event helper.
        helper.eventHelper = vipEventHelper
        helper.aliPayHelper = aliPayHelper
        PayManager.payProduct(helper)
    }

    // 加载缓存用户信息
    private fun initCacheData() {
        val userDataString = SPUtils.getInstance().getString(StringCipher.decrypt(""))
        if (!TextUtils.isEmpty(userDataString)) {
            val document: Document = GsonUtils.fromJson(userDataString, Document::class.java)
            Tag.log(StringCipher.decrypt("") + document)
            // Overwrites the shared loginInfo with the cached document, so later readers of
            // AppStateManager see it.
            AppStateManager.loginInfo = document
            setUserNickName(document)
        }
    }

    private fun onVipProductItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter as NatureVipProductAdapter).setSelectedIndex(position)
        val data = adapter.data
        if (position < data.size) {
            bindProductInfo(data[position])
        }
        // A full refresh redraws both the previously selected item and the new one.
        adapter.notifyDataSetChanged()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        AppStateManager.instance.userInfo?.wallpaperVipDto?.wallpaperVipList
        // The product list scrolls horizontally.
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_grant_vip_nature
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        val act = this
        //关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> finish(act, v) }
        // 规格切换
        adapter.setOnItemClickListener { adapter, view, position -> onVipProductItemClick(adapter, view, position) }

        // 立即开通
        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener { v -> onGrantVipClick(act, v) }
        // 协议
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { v -> openAgreement(act, v) }

        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener { v -> needToLogin(act, v) }
    }

    override fun postData() {
        super.postData()
        // The loaded list is forwarded to performProductInfo.
        PayManager.loadProducts { list -> performProductInfo(list) }
    }

    fun performProductInfo(list: ArrayList<VipProductBean>) {
        // An empty list leaves the adapter and detail views untouched.
        if (list.size == 0) {
            return
        }
        // The adapter gets the list and the current pay type, and its callback binds the chosen
        // product's details.
        adapter.selectProduct(list, resolvePayType()) { item -> bindProductInfo(item) }
    }

    private fun resolvePayType(): PayType {
        var payType = PayType.ALI
        try {
            payType = payTypeHelper.payType
        } catch (e: Exception) {
        }
        return payType
    }

    override fun initData() {
        super.initData()
        // Needed for the @Subscribe handlers below. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this)
        // 没有vip时显示没vip的提示文案
        findViewById<View>(R.id.tv_no_vip_tip).visibility =
            if (AppStateManager.instance.hasAnyVip()) View.GONE else View.VISIBLE
        AppStateManager.instance.resetBodyType()
        initCacheData()

        // The pay-type view is styled and executed before it is stored, so payTypeHelper is never
        // seen half set up.
        val ll = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        ll.setStyle(PayTypeViewHelper.Style.NATURE)
        ll.execute()
        payTypeHelper = ll

        aliPayHelper.eventHelper = eventHelper
        // When the Alipay helper finishes, it closes the screen through the same back path as the
        // close icon.
        aliPayHelper.setOnFinishListener { onBackPressed() }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the TextView can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // A failed login leaves the current nickname as it is.
        if (event.isSuccess) {
            setUserNickName(event.result)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserUpdateEvent) {
        event.userInfo?.vip
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Released after unregistering, so no event handler runs against a released helper.
        aliPayHelper.release()
    }

    //Vip商品列表
    val adapter: NatureVipProductAdapter by lazy {
        // Lazy creation gives one shared instance to initRecyclerView, bindClickListeners,
        // onGrantVipClick and performProductInfo.
        NatureVipProductAdapter()
    }

    //Vip banner
    val vipBannerAdapter: VipBannerAdapter by lazy {
        // Starts with an empty list.
        VipBannerAdapter(this, ArrayList())
    }

    companion object {
        /**
         * Starts the screen with no extras, so it takes no arguments from the caller.
         */
        fun launch(from: Context) {
            from.startActivity(Intent(from, NatureGrantVipAct::class.java))
        }
    }
}
