package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdContainerHelper
import unnamed.AdListener
import unnamed.AdSlotController
import unnamed.AdResult
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreModule
import unnamed.StringCipher

class InteractSelectionListAdapter(var mActivity: Activity? = null) : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter), LoadMoreAdapter {

    /**
     * 获取壁纸类型角标图标
     */
    private fun getWallpaperTypeIcon(bean: BaseBean): Int {
        return when (bean) {
            is GravityBean -> R.mipmap.icon_wallpaper_type_3d
            is LandingBean -> R.mipmap.icon_wallpaper_type_landing
            is MagicBean -> R.mipmap.icon_wallpaper_type_magic
            else -> -1
        }
    }

    /**
     * 获取预览缩略图
     */
    private fun getPreviewImagePath(bean: BaseBean): String? {
        return when (bean) {
            is WallPaperBean -> bean.reSizeImg
            is GravityBean -> bean.previewImage
            is LandingBean -> bean.previewImage
            is MagicBean -> bean.previewImage
            else -> ""
        }
    }

    private fun loadCoverAd(bean: BaseBean, holder: BaseViewHolder) {
        if (bean.coverAdType == ListDataHelper.ListAdType.NULL) {
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
        } else {
            val activity = this@InteractSelectionListAdapter.mActivity
            if (activity != null) {

                holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
                holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()

                val adTag =
                    when (bean.coverAdType) {
                        ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
                        ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
                        else -> null
                    }

                adTag?.let {
                    val builder = AdSlotController
                        .AdLoaderBuilder(it)
                        .setPosition(holder.layoutPosition)
                        .setContainer(
                            AdContainerHelper.wrap(
                                holder.itemView.findViewById<FrameLayout>(
                                    R.id.flAd
                                )
                            )
                        )
                        .setListener(object : AdListener() {
                            override fun onAdLoaded(result: AdResult) {
                                val layoutPosition = holder.layoutPosition
                                val tag = result.tag
                                if (tag is Int && layoutPosition == tag) {
                                    result.showAd(activity)
                                }
                            }
                        })
                        .build()
                    builder.loadAd(activity)
                }
            }
        }
    }

    /**
     * 数据绑定
     */
    override fun convert(holder: BaseViewHolder, bean: BaseBean) {
        // 预览缩略图
        val imgPath = getPreviewImagePath(bean)
        if (!imgPath.isNullOrEmpty()) {
            ImageLoader2.with(context).load(
                imgPath
            ).into(
                holder.itemView.findViewById<ImageView>(R.id.imgPreView)
            )
        }

        // 特殊效果
        ListShowEffectHelper.showEffect(holder.itemView.findViewById<LottieAnimationView>(R.id.lottieAnimView), bean)

        bindTypeTags(holder, bean)

        loadCoverAd(bean, holder)
    }

    private fun bindTypeTags(holder: BaseViewHolder, bean: BaseBean) {
        val typeIcon = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val vipTagIcon = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)
        typeIcon.visibility = View.GONE
        vipTagIcon.visibility = View.GONE
        if (bean.execVipFeatures == 1) {
            vipTagIcon.visibility = View.VISIBLE
        } else {
            val iconResId = getWallpaperTypeIcon(bean)
            if (iconResId != -1) {
                typeIcon.visibility = View.VISIBLE
                typeIcon.setImageResource(iconResId)
            }
        }
    }

    override fun getLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.getLoadMoreModule(baseQuickAdapter)
    }

    /**
     * 查找元素下标，找不到时返回 0
     */
    fun <T> indexOfItem(item: T, list: ArrayList<T>): Int {
        for ((index, b) in list.withIndex()) {
            if (b == item) {
                return index
            }
        }
        return 0
    }

    /**
     * 筛选出指定类型的数据
     */
    inline fun <reified T> filterDataByType(): ArrayList<T> {
        val list = ArrayList<T>()
        data.forEach {
            if (it is T) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 启动预览页面
     */
    fun openPreview(position: Int) {

        val item = data[position]

        var execId = -1
        try {
            execId = item.execId.toInt()
        } catch (e: Exception) {
            // 无法解析时保持 -1
        }
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.copy(
                eventName = StringCipher.decrypt(""),
                eventCategory = StringCipher.decrypt(""),
                eventAction = StringCipher.decrypt(""),
                eventType = StringCipher.decrypt(""),
                pipiWallpaperType = StringCipher.decrypt(""),
                wallpaperId = execId,
            )
        )

        when (item) {
            is GravityBean -> {
                val gravityList = ArrayList<BaseBean>()
                data.forEach {
                    if (it is GravityBean) {
                        gravityList.add(it)
                    }
                }
                val position = indexOfItem(item, gravityList)
                GravityPreviewActivity.launcher.startPreview(context, GravityBeanList().also {
                    it.position = position
                    it.listData = gravityList
                }, PageTag.INTERACT_SELECTION)
            }
            is LandingBean -> {
                val landingList = ArrayList<BaseBean>()
                data.forEach {
                    if (it is LandingBean) {
                        landingList.add(it)
                    }
                }
                val position = indexOfItem(item, landingList)
                LandingPreviewActivity.launcher.launch(context, LandingBeanList().also {
                    it.position = position
                    it.listData = landingList
                }, pageTag = PageTag.INTERACT_SELECTION)
            }
            is MagicBean -> {
                MagicPreviewActicity.launcher.launch(context, item, pageTag = PageTag.INTERACT_SELECTION)
            }
        }
    }


}
