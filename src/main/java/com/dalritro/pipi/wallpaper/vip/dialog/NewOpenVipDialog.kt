package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AdListener4
import unnamed.StringCipher
import unnamed.VipPayHelper

/**
 * Bottom dialog listing the VIP products; buying one goes through PayManager, and only a successful payment
 * reaches [Callback.doIt] (with the pay result code).
 */
class NewOpenVipDialog private constructor(private val activity: Activity) : BaseBottomPopupView(activity) {

    interface Callback {
        fun doIt(type: Int)
    }

    class Builder(private val activity: Activity) {
        private var eventHelper: EventHelper? = null
        private var callback: Callback? = null

        fun setEventHelper(eventHelper: EventHelper?) = apply { this.eventHelper = eventHelper }

        fun setCallback(callback: Callback?) = apply { this.callback = callback }

        fun build(): NewOpenVipDialog = NewOpenVipDialog(activity).also {
            it.eventHelper = eventHelper
            it.callback = callback
        }
    }

    private var eventHelper: EventHelper? = null
    private var callback: Callback? = null
    private val adapter by lazy { OpenVipDialog.DialogVipProductAdapter() }
    private lateinit var payTypeViewHelper: PayTypeViewHelper

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_open_vip

    override fun onCreate() {
        super.onCreate()
        payTypeViewHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeViewHelper.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
        payTypeViewHelper.execute()
        findViewById<RecyclerView>(R.id.listVip).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (position < adapter.data.size) {
                adapter.setSelectedIndex(position)
                payTypeViewHelper.setProduct(adapter.data[position])
                adapter.notifyDataSetChanged()
            }
        }
        PayManager.loadProducts {
            adapter.selectProduct(it, payTypeViewHelper.payType) { bean -> payTypeViewHelper.setProduct(bean) }
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            if (adapter.getSelectedIndex() < adapter.data.size) {
                buyProduct(adapter.data[adapter.getSelectedIndex()])
            } else {
                ToastUtils.showShort(StringCipher.encode(""))
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
    }

    /** Pays for [bean] with the chosen pay type. */
    fun buyProduct(bean: VipProductBean) {
        val vipPayHelper = VipPayHelper(activity, bean)
        vipPayHelper.resultCallback = (object : AdListener4<Int, Int> {
            override fun onSuccess(result: Int) {
                dismiss()
                callback?.doIt(result)
            }

            override fun onFailure(result: Int) {
                dismiss()
            }
        })
        vipPayHelper.payType = payTypeViewHelper.payType
        vipPayHelper.eventHelper = eventHelper
        PayManager.payProduct(vipPayHelper)
    }
}
