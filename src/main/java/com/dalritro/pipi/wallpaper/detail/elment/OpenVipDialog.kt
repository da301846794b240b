package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AdListener4
import unnamed.AppStateManager
import unnamed.CommonCallBack
import unnamed.Detain4ClickBackHelper
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.PopCountRecord
import unnamed.SessionManager
import unnamed.StringCipher
import unnamed.VipPayHelper
import unnamed.startPaidPageH5

class OpenVipDialog constructor(
    activity: Activity,
    z: AdListener4<Int, Int>? = null,
    helper: EventHelper? = null
) : BaseBottomPopupView(activity) {

    var mContext: Activity = activity
    var commonTypeCallBack: AdListener4<Int, Int>? = z
    var eventHelper: EventHelper? = helper
    var closeState = 0 // 1点击关闭
    lateinit var payTypeViewHelper: PayTypeViewHelper
    
    // 点击返回时的挽留弹窗
    var detain4ClickBackHelper = Detain4ClickBackHelper(activity)
    
    private val aliPayHelper = AliPayHelper(mContext)
    
    val adapter by lazy { DialogVipProductAdapter() }

    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.getPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    private fun updateProductInfo(bean: VipProductBean) {
        if (!TextUtils.isEmpty(bean.getGoodsExtDoc())) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = bean.getGoodsExtDoc()
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.INVISIBLE
        }
        // 自动续费商品显示自动续费文案
        if (PayManager.isAutoRenewProduct(bean)) {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvVipRenew).visibility = View.GONE
        }

        payTypeViewHelper.setProduct(bean)
    }

    private fun payProduct() {
        val adapterData = adapter.data
        if (adapter.getSelectedIndex() < adapterData.size) {
            val get = adapterData[adapter.getSelectedIndex()]
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    get.getShowGoodsName() ?: "",
                    eventHelper?.bean?.getExecId() ?: "",
                    beanType = eventHelper?.beanType ?: ""
                )
            )

            PayManager.run {
            
                if (isAutoRenewProduct(get)) {
                    aliPayHelper.reportProduct(get)
                }
                
                val vipPayHelper = VipPayHelper(this@OpenVipDialog.mContext as Activity, get)

                vipPayHelper.resultCallback = (object : AdListener4<Int, Int> {
                    override fun onSuccess(i: Int) {
                        closeState = 2 // 点击支付成功
                        dismiss()
                    }

                    override fun onFailed(i: Int) {
                        closeState = 3 // 点击支付失败
                        dismiss()
                    }
                })
                vipPayHelper.payType = getPayType()
                
                eventHelper?.payScene = PayScene.PAY_DIALOG
                eventHelper?.payMode = vipPayHelper.payType
                
                vipPayHelper.eventHelper = eventHelper
                
                vipPayHelper.aliPayHelper = aliPayHelper
                
                payProduct(vipPayHelper)
            }
        }
    }

    private fun initProductList() {
        PayManager.loadProducts {
            adapter.selectProduct(
                it,
                getPayType()
            ) { bean -> updateProductInfo(bean) }
        }
    }
    
    private fun initPayTypeView() {
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeViewHelper.apply {
            setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
            execute()
        }
        
        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                val data = adapter.data
                if (position < data.size) {
                    adapter.setSelectedIndex(position)
                    updateProductInfo(data[position])
                    adapter.notifyDataSetChanged()
                }
            }
        }
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setPayCallback(object : PayManager.PayResultCallback {
                override fun onPayResult(hourStr: String, secondStr: String) {
                    postToMain {
                        try {
                            if (hourStr.isNullOrEmpty() || secondStr.isNullOrEmpty()) {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility = View.GONE
                            } else {
                                bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).visibility = View.VISIBLE
                                bottomPopupContainer.findViewById<TextView>(R.id.tvHour).text = hourStr
                                bottomPopupContainer.findViewById<TextView>(R.id.tvSecond).text = secondStr
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })
        }
        // 点击会员协议
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val pagePath = StringCipher.encode("")
            val buildChannelTag = AppStateManager.buildChannelTag()
            startPaidPageH5(mContext, StringCipher.encode("") + buildChannelTag + StringCipher.encode("") + pagePath + StringCipher.encode(""))
        }
    }

    override fun onCreate() {
        super.onCreate()
        aliPayHelper.attach(BaseVipActivity.eventHelper)
        aliPayHelper.setCallback {
            closeState = 2 // 点击支付成功
            dismiss()
        }
        initPayTypeView()
        initProductList()
        bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            detain4ClickBackHelper.reset()
            //点击开通会员时统计选中的商品名称
            val adapterData = adapter.data
            if (adapter.getSelectedIndex() < adapterData.size) {
                val get = adapterData[adapter.getSelectedIndex()]
                EventTracker.track(
                    StringCipher.encode(""),
                    EventTracker.buildParams(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        get.getShowGoodsName() ?: "",
                        eventHelper?.bean?.getExecId() ?: "",
                        beanType = eventHelper?.beanType ?: ""
                    )
                )
            }
            if (adapter.data.isNotEmpty()) {
                if (SessionManager.isLoginRequired() && !AppStateManager.hasLoginInfo()) { //没有登录，需要先登录
                    showLoginDialog()
                } else {
                    payProduct()
                }
            } else {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener {
            val pagePath = StringCipher.encode("")
            val prefKeyValue = AppStateManager.getPrefKeyValue()
            startPaidPageH5(context, StringCipher.encode("") + prefKeyValue + StringCipher.encode("") + pagePath + StringCipher.encode(""))
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 点击关闭按钮
            EventTracker.track(
                StringCipher.encode(""),
                EventTracker.buildParams(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
            )
            onBackPressed()
        }
    }

    private fun showLoginDialog() {
        DialogHelper.DialogBuilder(context).setCancelable(false)
            .setView(LoginDialog(context, object : CommonCallBack {
                override fun onSuccess(any: Any?) {
                    payProduct()
                }

                override fun onFailed() {
                }
            })).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildParams(
                StringCipher.encode(""),
                StringCipher.encode(""),
                eventAction = StringCipher.encode(""),
                execId = eventHelper?.bean?.getExecId() ?: "",
                beanType = eventHelper?.beanType ?: ""
            )
        )
        // 剩余弹出次数减一
        SPUtils.getInstance().getString(vipPopStateKey).let {
            if(!TextUtils.isEmpty(it)){
                GsonUtils.fromJson(it,PopCountRecord::class.java).apply {
                    count-=1
                    if(count<0){
                        count=0
                    }
                    Tag.log(StringCipher.encode("") + count + StringCipher.encode("") + firstDay)
                    SPUtils.getInstance().put(vipPopStateKey, GsonUtils.toJson(this))
                }
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    override fun onDialogClosed() {
        super.onDialogClosed()
        // 弹窗关闭回调
        when(closeState){
            0, 1->{
                commonTypeCallBack?.onFailed(0) // 点击关闭
            }
            2->{ // 点击支付成功
                commonTypeCallBack?.onSuccess(0)
            }
            3->{
                commonTypeCallBack?.onFailed(0) // 支付失败
            }
        }

        aliPayHelper.release();
    }

    override fun onBackPressed(): Boolean {
        // 返回时先弹出挽留弹窗，按用户的选择关闭
        detain4ClickBackHelper.show(eventHelper){
            when(it){
                Detain4ClickBackScene.CLOSE->{ // 关闭
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL->{ // 支付成功
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL->{
                    closeState = 3
                    dismiss()
                }
            }
        }
        return true
    }

    class DialogVipProductAdapter : BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {

        override fun convert(holder: BaseViewHolder, item: VipProductBean) {
            item.getType()
            holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.getShowGoodsName().toString()

            holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.getShowAmount().toString()
            // 原价 = 现价 + 优惠金额，加删除线
            holder.itemView.findViewById<TextView>(R.id.tvRealPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            try{
                val showAmount = item.getShowAmount()?.toFloat() ?: 0f
                val discountAmount = item.getDiscountAmount()
                val discountAmountFloat = discountAmount?.getAmount()?.toFloat() ?: 0f
                val s = StringCipher.encode("") + (showAmount+discountAmountFloat)
                holder.itemView.findViewById<TextView>(R.id.tvRealPrice).text = s
            }catch (e:Exception){}

            holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            if (this.getSelectedIndex() == holder.layoutPosition) {
                // 选中
                if(!TextUtils.isEmpty(item.getShowDoc())){
                    holder.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).text = item.getShowDoc()
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.vRoot).setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }
    
    companion object VipPopupHelper{
        private val vipPopStateKey = StringCipher.encode("")
        fun shouldShowVip():Boolean{
            val info = AppStateManager.getUserInfo() ?: return true
            var result = true
            SPUtils.getInstance().getString(StringCipher.encode("")).let {
                if(TextUtils.isEmpty(it)){
                    Tag.log(StringCipher.encode(""))
                    result = saveAndCheckPopCount(info.getFirstDay())
                }else{
                    // 判断是否为当天保存的记录
                    GsonUtils.fromJson(it,PopCountRecord::class.java).apply {
                        val currentDate = getCurrentDate()
                        if(firstDay == info.getFirstDay() && date == currentDate){
                            Tag.log(StringCipher.encode("") + count)
                            result = count>0
                        }else{
                            Tag.log(StringCipher.encode(""))
                            result = saveAndCheckPopCount(info.getFirstDay())
                        }
                    }
                }
            }
            return result
        }
        
        private fun saveAndCheckPopCount(firstDay:Boolean):Boolean{
            val config = AdManager.adConfig
            var popCount = config?.newUserVipPopCount ?: 3
            val oldUserVipPopCount = config?.oldUserVipPopCount ?: 1
            if(!firstDay){
                popCount = oldUserVipPopCount
            }
            val currentDate = getCurrentDate()
            PopCountRecord(
                count = popCount,
                date = currentDate,
                firstDay = firstDay
            ).apply {
                SPUtils.getInstance().put(StringCipher.encode(""), GsonUtils.toJson(this))
                return popCount > 0
            }
        }
        
        private fun getCurrentDate(): String {
            val sdf = SimpleDateFormat(StringCipher.encode(""), Locale.CHINA)
            return sdf.format(Date())
        }
    }
}
