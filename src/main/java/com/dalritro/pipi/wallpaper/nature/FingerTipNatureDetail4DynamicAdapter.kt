package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.R.id
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailItem
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.LockStateEvent
import unnamed.StringCipher
import unnamed.WallPaperVideoController

class FingerTipNatureDetail4DynamicAdapter(activity: AppCompatActivity, info: String?, wallpaperController: WallPaperVideoController) :
    BaseDetailAdapter(activity, 0, info, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    var controller: WallPaperVideoController = wallpaperController

    init {
        EventBus.getDefault().register(this)
    }

    private fun onMulticlassClick(bean: WallPaperBean, adapter: FingerTipNatureDetail4DynamicAdapter, v: View) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.buildParams(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                contentId = bean.id.toString(),
                source = adapter.fromPageInfo,
                extra = StringCipher.decrypt("")
            )
        )
        MulticlassWallpaperAct.launch(adapter.activity, bean)
    }

    private fun onCollectIconClick(holder: BaseViewHolder, adapter: FingerTipNatureDetail4DynamicAdapter, bean: WallPaperBean, v: View) {
        if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(id.ivCollect), 1000L)) {
            adapter.onCollectClick(bean)
        }
    }

    private fun hideFloatPanel(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(id.clFloat).visibility = View.GONE
    }

    private fun onChargeClick(adapter: FingerTipNatureDetail4DynamicAdapter, holder: BaseViewHolder, bean: WallPaperBean, v: View) {
        adapter.onDownloadClick(holder, bean)
    }

    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(id.clFloat).visibility = View.VISIBLE
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(id.ivDownload).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onApplyIconClick(this@FingerTipNatureDetail4DynamicAdapter, holder, bean, it) }
        holder.itemView.findViewById<ImageView>(id.ivDecorate).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onDecorateIconClick(this@FingerTipNatureDetail4DynamicAdapter, holder, bean, it) }
        holder.itemView.findViewById<ImageView>(id.ivCharge).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onChargeClick(this@FingerTipNatureDetail4DynamicAdapter, holder, bean, it) }
        holder.itemView.findViewById<BoomTextView>(id.setWallpaper).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onSetWallpaperClick(this@FingerTipNatureDetail4DynamicAdapter, holder, bean, it) }
        holder.itemView.findViewById<FrameLayout>(id.flRoot).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onRootClick(holder, this@FingerTipNatureDetail4DynamicAdapter, bean, it) }
        holder.itemView.findViewById<ImageView>(id.ivCollect).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onCollectIconClick(holder, this@FingerTipNatureDetail4DynamicAdapter, bean, it) }
        holder.itemView.findViewById<ImageView>(id.ivMulticlass).setOnClickListener { this@FingerTipNatureDetail4DynamicAdapter.onMulticlassClick(bean, this@FingerTipNatureDetail4DynamicAdapter, it) }
    }

    private fun onSetWallpaperClick(adapter: FingerTipNatureDetail4DynamicAdapter, holder: BaseViewHolder, bean: WallPaperBean, v: View) {
        adapter.onSetClick(holder, bean)
    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<LockView>(id.lockView)
            .setActivity(activity)
            .setWallpaperBean(bean)
            .setLockText(fromPage)
            .resetState()
    }

    private fun onApplyIconClick(adapter: FingerTipNatureDetail4DynamicAdapter, holder: BaseViewHolder, bean: WallPaperBean, v: View) {
        adapter.onApplyClick(holder, bean)
    }

    private fun bindItemView(holder: BaseViewHolder, bean: WallPaperBean) {
        if (mode == AdapterMode.COMMON) {
            showFloatPanel(holder, bean)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(id.lockView).visibility = View.VISIBLE
        }
        bindCollectInfo(holder, bean)
        bindLockView(holder, bean)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader2.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun onDecorateIconClick(adapter: FingerTipNatureDetail4DynamicAdapter, holder: BaseViewHolder, bean: WallPaperBean, v: View) {
        adapter.onDecorateClick(holder, bean)
    }

    private fun onRootClick(holder: BaseViewHolder, adapter: FingerTipNatureDetail4DynamicAdapter, bean: WallPaperBean, v: View) {
        if (holder.itemView.tag == true) {
            adapter.hideFloatPanel(holder)
        } else {
            adapter.showFloatPanel(holder, bean)
        }
    }

    private fun bindCollectInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        setLargeCountText(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LockStateEvent) {
        refreshLocks()
    }

    override fun onPageSelected(position: Int) {
        try {
            controller.holders[position]?.apply {
                bindCollectInfo(this.holder, bean)
            }
        } catch (e: Exception) {
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        EventBus.getDefault().unregister(this)
    }

    fun refreshLocks() {
        controller.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).syncViewState()
        }
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindItemView(holder, bean)
        bindClicks(holder, bean)
        controller.holders[holder.layoutPosition] = DetailItem(holder, bean)
    }

    override fun setAdapterMode(mode: AdapterMode) {
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                controller.holders.values.forEach {
                    showFloatPanel(it.holder, it.bean)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                controller.holders.values.forEach {
                    hideFloatPanel(it.holder)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).let { view ->
                        view.visibility = View.VISIBLE
                        view.resetState()
                    }
                }
            }
            else -> {
            }
        }
    }
}
