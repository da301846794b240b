/*
 * Feeds VIP user beans to a banner: onCreateHolder inflates each item layout into a
 * VipBannerHolder, and onBindView then writes the nickname and loads the avatar with a placeholder
 * image.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageLoader2

class VipBannerAdapter: BannerAdapter<OpenVipBannerItemBean, VipBannerHolder> {

	var context: Context
	/**
	 * Holds the same list reference given to the constructor; when it is null, addData keeps
	 * nothing.
	 */
	var dataList:ArrayList<OpenVipBannerItemBean>? = null

	constructor(mContext: Context, mData: ArrayList<OpenVipBannerItemBean>?):super(mData) {
		context = mContext
		dataList = mData
	}

	override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
		val inflate = LayoutInflater.from(context).inflate(R.layout.item_open_vip_banner, parent, false)
		return VipBannerHolder(inflate)
	}

	/**
	 * Every access is null-safe, so a null holder skips binding entirely.
	 */
	override fun onBindView(holder: VipBannerHolder?, data: OpenVipBannerItemBean?, position: Int, size: Int) {
		holder?.nameView?.text = data?.userName
		holder?.photoView?.let {ava->
			ImageLoader2.with(context).load(data?.userHeadUrl).placeholder(R.mipmap
				.icon)
				.into(ava)
		}
	}

	/**
	 * Appends into the held list but raises no change notification itself.
	 */
	fun addData(newDataList: ArrayList<OpenVipBannerItemBean>) {
		dataList?.let {
			it.addAll(newDataList)
		}
	}
}
