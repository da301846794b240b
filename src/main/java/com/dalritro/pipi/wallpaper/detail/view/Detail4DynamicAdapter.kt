/*
 * Binds dynamic-wallpaper detail pages in a pager: each page gets a zoomed, controller-less player
 * view under a still image, an author/collect/tag header, a floating action panel and a
 * lock-screen preview. bindItem fills a page and records its holder and bean in dataSource.holders
 * by layout position; setAdapterMode, onPageSelected and refreshAllLocks act only on pages
 * recorded there. The adapter's mode chooses between the floating panel in COMMON and the lock
 * preview in TEXT_LOCK. The adapter listens on EventBus from construction until onRefresh and
 * re-syncs every recorded lock view when a LockStateEvent arrives.
 */
package com.dalritro.pipi.wallpaper.detail.view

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
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.DetailItem
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.IntegralAnimator
import unnamed.LockStateEvent
import unnamed.StringCipher
import unnamed.WallPaperVideoController

/**
 * 描述：详情 动态壁纸Adapter
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    pageName: String?,
    var dataSource: WallPaperVideoController
) :
    BaseDetailAdapter(
        activity,
        0,
        pageName,
        R.layout.layout_wallpaper_detail_4_dynamic
    ) {

    init {
        // Registration happens once per instance; onRefresh is the only place here that
        // unregisters, so events stop reaching the adapter after a refresh.
        EventBus.getDefault().register(this)
    }

    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        this.bindPlayer(holder, item)
        this.bindClickListeners(holder, item)
        this.bindIntegralEntrance(holder)

        // Overwrites any entry already at this position, so later mode switches and lock refreshes
        // reach the most recently bound holder for each position.
        dataSource.holders[holder.layoutPosition] = DetailItem(holder, item)
    }

    private fun bindPlayer(holder: BaseViewHolder, item: WallPaperBean) {
        // In COMMON mode the lock view's visibility is left as it is; setAdapterMode(COMMON) is
        // what hides it on recorded pages.
        if (mode == AdapterMode.COMMON) {
            this.showFloatPanel(holder, item)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                View.VISIBLE
        }
        this.bindHeaderInfo(holder, item)
        this.bindLockView(holder, item)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        // The still image is made visible on every bind; nothing in this adapter hides it again.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility =
            View.VISIBLE
        ImageLoader2.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag is the panel-visible flag read by onRootClick; showFloatPanel and hideFloatPanel
        // keep it in step with clFloat's visibility.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.VISIBLE
        this.bindVipTag(holder, item)
    }

    private fun hideFloatPanel(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility =
            View.GONE
    }

    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // resetState runs last, after the activity, bean and label are set, so the reset works on
        // this item's data.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallpaperBean(item)
            .setLockText(fromPageInfo)
            .resetState()
    }

    /**
     * Also called from onPageSelected for the page that becomes current; each call overwrites
     * every header view from the given bean.
     */
    private fun bindHeaderInfo(holder: BaseViewHolder, item: WallPaperBean) {
        loadImage(
            context,
            holder.itemView.findViewById(R.id.imgAuthor),
            item.author?.headUrl
        )
        setCollectIcon(
            holder.itemView.findViewById(R.id.ivCollect),
            item.collectStatus
        )
        setLargeCountText(
            holder.itemView.findViewById(R.id.tvCollect),
            item.collectNum
        )
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            StringCipher.encode("") + item.designer
        bindTags(holder.itemView.findViewById(R.id.rcvDetailTag), item.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text =
            item.wallpaperName
    }

    /**
     * 绑定VIP标签
     */
    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.VISIBLE
            // Only in IAA mode with an auto-renew product available does the tag text become the
            // product's display amount; otherwise the text is not touched, so a reused holder
            // keeps whatever text an earlier bind left.
            if (AppStateManager.isIaaMode()) {
                val product = PayManager.getAutoRenewProduct()
                if (product != null) {
                    val price = StringCipher.encode("") + product.showAmount
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = price
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility =
                View.GONE
        }
    }

    /**
     * 绑定点击监听
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 作者信息
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            // Pages whose bean has no author ignore the avatar tap.
            item.author?.let { it1 -> AuthorUserInfoActivity.start(activity, it1) }
        }
        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadButtonClick(holder, item)
        }
        // 装饰 导流
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateClick(holder, item)
        }
        // 充电
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onApplyClick(holder, item)
        }
        // 设为壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetClick(holder, item)
        }
        // 点击屏幕隐藏或显示底部面板
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(holder, item)
        }
        // 点击收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, item)
        }
        // 多类机
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            onMulticlassClick(item)
        }
        // 文字锁屏
        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            onTextLockClick(item)
        }
    }

    private fun bindIntegralEntrance(holder: BaseViewHolder) {
        val ivMove = holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance)
        // Runs on every bind, so a reused holder starts the animation again.
        IntegralAnimator.startAnimation(ivMove)
    }

    /**
     * 文字锁屏
     */
    private fun onTextLockClick(item: WallPaperBean) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                event = StringCipher.encode(""),
                page = StringCipher.encode(""),
                category = StringCipher.encode(""),
                module = StringCipher.encode(""),
                wallpaperId = item.id.toString(),
                effect = fromPageInfo,
                policy = StringCipher.encode(""),
            )
        )
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                event = StringCipher.encode(""),
                page = StringCipher.encode(""),
                module = StringCipher.encode(""),
                wallpaperId = item.id.toString(),
                effect = TextLockManager.resolvePageLabel(fromPageInfo)
            )
        )
        // Goes through the overridden setAdapterMode, which hides the float panel and shows and
        // resets the lock view on every recorded page, not only this one.
        setAdapterMode(AdapterMode.TEXT_LOCK)
    }

    /**
     * 多类机
     */
    private fun onMulticlassClick(item: WallPaperBean) {
        EventTracker.track(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                event = StringCipher.encode(""),
                page = StringCipher.encode(""),
                category = StringCipher.encode(""),
                module = StringCipher.encode(""),
                wallpaperId = item.id.toString(),
                effect = fromPageInfo,
                policy = StringCipher.encode("")
            )
        )
        MulticlassWallpaperAct.startWithBean(activity, item)
    }

    /**
     * 点击跟节点
     */
    private fun onRootClick(holder: BaseViewHolder, item: WallPaperBean) {
        // A tag that was never set is null and compares unequal to true, so the first tap on such
        // a page shows the panel.
        if (holder.itemView.tag == true) {
            hideFloatPanel(holder)
        } else {
            showFloatPanel(holder, item)
        }
    }

    /**
     * 下载按钮逻辑
     */
    private fun onDownloadButtonClick(holder: BaseViewHolder, item: WallPaperBean) {
        this.onDownloadClick(holder, item)
    }

    private fun onCollectClick(holder: BaseViewHolder, item: WallPaperBean) {
        // Taps on the same collect icon within 1000 ms of the last accepted tap are dropped; for
        // example, taps at 0 ms, 600 ms and 1200 ms toggle at 0 and 1200 only.
        if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
            // Calls the base class's single-argument onCollectClick, not this method again.
            this.onCollectClick(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LockStateEvent) {
        // Delivered on the main thread, so the lock views can be touched directly.
        refreshAllLocks()
    }

    fun refreshAllLocks() {
        dataSource.holders.forEach {
            // Only pages recorded by bindItem are reached; unbound pages update on their next bind
            // through bindLockView.
            it.value.holder.itemView.findViewById<LockView>(R.id.lockView).syncViewState()
        }
    }

    override fun onPageSelected(position: Int) {
        try {
            // If no page was recorded at this position, the !! throws and the catch swallows it,
            // so nothing is rebound.
            bindHeaderInfo(
                dataSource.holders[position]!!.holder,
                dataSource.holders[position]!!.bean
            )
        } catch (e: Exception) {
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // After this, LockStateEvent no longer triggers refreshAllLocks for this adapter.
        EventBus.getDefault().unregister(this)
    }

    override fun setAdapterMode(mode: AdapterMode) {
        // The base class handles the mode change first; the loops below update already recorded
        // pages at once, while pages bound later choose their layout from mode in bindPlayer.
        super.setAdapterMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                dataSource.holders.forEach {
                    showFloatPanel(it.value.holder, it.value.bean)
                    it.value.holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                        View.GONE
                }
            }
            // Each lock view is reset as well as shown, the same as bindLockView does on a fresh
            // bind.
            AdapterMode.TEXT_LOCK -> {
                dataSource.holders.forEach {
                    hideFloatPanel(it.value.holder)
                    it.value.holder.itemView.findViewById<LockView>(R.id.lockView).apply {
                        visibility = View.VISIBLE
                        resetState()
                    }
                }
            }
            else -> {}
        }
    }
}
