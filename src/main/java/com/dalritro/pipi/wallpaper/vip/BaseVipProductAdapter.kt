/*
 * Builds the VIP product list and picks which product starts selected. `selectProduct` is the
 * entry point: for a logged-in user it first drops auto-renew products, then `findDefaultIndex`
 * ranks the remaining products by payment channel and by whether Alipay is installed, and the
 * chosen product is handed to the callback. The selected index lives in the adapter and can be
 * read or overwritten afterwards through the getter and setter.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager

/**
 * VIP产品列表基类Adapter
 */
abstract class BaseVipProductAdapter(layoutId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {
    /**
     * Position in the adapter's current data; the setter does not check it against the list size,
     * so callers must keep it in range.
     */
    private var selectedIndex = 0

    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * 查找默认选中索引。
     * 支付宝可用时：优先选择自动续费产品，其次是支付宝，再次是微信，最后是第一个
     * 否则：优先选择微信，最后是第一个
     */
    private fun findDefaultIndex(data: ArrayList<VipProductBean>): Int {
        // Example with Alipay installed and the list [WeChat-only, Alipay, auto-renew]: the
        // auto-renew product wins, giving 2. Without Alipay installed the same list gives 0, the
        // first WeChat product.
        if (PayManager.isAliInstalled()) {
            val freeIndex = findFreeProductIndex(data)
            if (freeIndex != -1) return freeIndex
            val aliIndex = findAliIndex(data)
            if (aliIndex != -1) return aliIndex
            val wxIndex = findWxIndex(data)
            return if (wxIndex != -1) wxIndex else 0
        } else {
            val wxIndex = findWxIndex(data)
            return if (wxIndex != -1) wxIndex else 0
        }
    }

    /**
     * 查找第一个自动续费产品的索引，未找到返回-1
     */
    private fun findFreeProductIndex(data: ArrayList<VipProductBean>): Int {
        for (i in data.indices) {
            if (PayManager.isAutoRenewProduct(data[i])) {
                return i
            }
        }
        return -1
    }

    /**
     * 查找第一个支持支付宝渠道的产品索引
     */
    private fun findAliIndex(data: ArrayList<VipProductBean>): Int {
        return findPayChannelIndex(data, PayType.ALI)
    }

    /**
     * 查找第一个支持微信渠道的产品索引
     */
    private fun findWxIndex(data: ArrayList<VipProductBean>): Int {
        return findPayChannelIndex(data, PayType.WX)
    }

    /**
     * 查找第一个支持指定支付渠道的产品索引
     * @param data 产品列表
     * @param payType 目标支付渠道
     * @return 找到的产品索引，未找到返回-1
     */
    private fun findPayChannelIndex(data: ArrayList<VipProductBean>, payType: PayType): Int {
        // The inner loop may set the index more than once, but only for the same product; the
        // outer loop stops after the first product with a matching channel. Products whose
        // payChannel is null are skipped.
        var index = -1
        for (i in data.indices) {
            val payChannels = data[i].payChannel
            if (payChannels != null) {
                for (channel in payChannels) {
                    if (channel.channelCode == payType.code) {
                        index = i
                    }
                }
            }
            if (index != -1) break
        }
        return index
    }

    fun selectProduct(
        data: ArrayList<VipProductBean>,
        defPayType: PayType,
        block: (vipProductBean: VipProductBean) -> Unit
    ) {
        var displayData = data
        // Because the same auto-renew check is used when searching for a default, a logged-in user
        // never gets an auto-renew product as the default; the search falls through to the Alipay
        // and WeChat lookups.
        if (AppStateManager.isLoggedIn()) {
            displayData = ArrayList(data.filterNot { PayManager.isAutoRenewProduct(it) })
        }
        selectedIndex = findDefaultIndex(displayData)
        setNewData(displayData)
        // For an empty list the fallback index 0 is out of range, so the callback is not invoked.
        if (selectedIndex in this.data.indices) {
            block(this.data[selectedIndex])
        }
    }
}
