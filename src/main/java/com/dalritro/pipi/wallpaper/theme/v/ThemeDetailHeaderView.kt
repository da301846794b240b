/*
 * Shows a theme's header: a horizontal carousel of preview images that snaps one page at a time, a
 * row of dots marking the current page, and a wallpaper area that plays a muted video or shows a
 * still image. The init block calls the base class's execute as soon as the object is built.
 * setupViews wires both lists and the player's output surface, and setupListeners keeps the dots
 * in step with the carousel and re-fits the video whenever its size is reported. bindCarousels
 * gives both adapters the same list, so there is one dot per page, and releasePlayer frees the
 * player.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseTabView
import unnamed.ImageLoader2
import unnamed.LoadMoreModule
import unnamed.MediaItem
import unnamed.VideoPlayer
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(activity: AppCompatActivity, rootView: View, themeBean: ThemeBean) :
    BaseTabView() {
    var activity = activity
    var rootView = rootView
    var themeBean = themeBean

    private val adapter by lazy {
        Adapter()
    }
    private val indexAdapter by lazy {
        IndexAdapter()
    }

    /**
     * Built on first use and then reused for every renderWallpaper call. Even releasePlayer
     * creates it if nothing has touched it yet.
     */
    private val exoPlayer: VideoPlayer by lazy {
        VideoPlayer.Builder(activity).build().apply {
            repeatMode = (1)
            playWhenReady = (true)
            volume = (0f)
        }
    }

    init {
        execute()
    }


    override fun setupListeners() {
        rootView.run {
            findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).run {
                addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Waits until the scroll settles. With the snap helper, the fully visible
                        // item is then the page it snapped to.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val layoutManager =
                                this@ThemeDetailHeaderView.rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager as LinearLayoutManager
                            // 获取第一个完全显示的ItemPosition
                            /**
                             * 可见的item条目
                             */
                            val firstVisibleItem: Int =
                                layoutManager.findFirstCompletelyVisibleItemPosition()
                            val indexAdapter = this@ThemeDetailHeaderView.indexAdapter
                            // If no item is fully visible, the position is
                            // RecyclerView.NO_POSITION (-1). That matches no dot, so every dot is
                            // drawn dim.
                            indexAdapter.selectedPosition = firstVisibleItem
                            // Rebinds every dot so the old selection loses its bright drawable and
                            // the new one gains it.
                            indexAdapter.notifyDataSetChanged()
                        }
                    }
                })
            }

            exoPlayer.addListener(object : Player.Listener {
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    super.onVideoSizeChanged(videoSize)
                    // Fits the video using the view's current measured size against the size the
                    // player reports.
                    this@ThemeDetailHeaderView.rootView.findViewById<TextureView?>(R.id.playerView)?.let {
                        applyVideoTransform(
                            it,
                            it.measuredWidth.toFloat(),
                            it.measuredHeight.toFloat(),
                            videoSize.width.toFloat(),
                            videoSize.height.toFloat()
                        )
                    }
                }
            })

        }
    }

    override fun bindCarousels() {
        // When carousels is null, both lists keep whatever they held before.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    override fun onAttach() {
    }

    /**
     * Center-crops the video inside the view. postScale cancels the TextureView's default stretch,
     * and the combined scale then gives the axis with the larger ratio an exact fit while the
     * other axis overflows. Example: a 1080x1920 view with a 1920x1080 video gives widthRatio
     * 0.5625 and heightRatio about 1.778. The height fills, the width grows to about 3413, and the
     * translate is (1080-3413)/2 ≈ -1167, which centers it.
     */
    private fun applyVideoTransform(
        view: TextureView,
        containerWith: Float,
        containerHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            val matrix = Matrix()
            val cWidth = containerWith
            val vWidth = videoWidth
            val widthRatio = cWidth / vWidth
            val cHeight = containerHeight
            val vHeight = videoHeight
            val heightRatio = cHeight / vHeight
            matrix.postScale(vWidth / cWidth, vHeight / cHeight)
            // The smaller ratio picks the scale that overfills the view, so no empty bands are
            // left.
            if (widthRatio < heightRatio) {
                matrix.preScale(heightRatio, heightRatio)
                matrix.postTranslate((cWidth - vWidth * heightRatio) / 2, 0f)
            } else {
                matrix.preScale(widthRatio, widthRatio)
                matrix.postTranslate(0f, (cHeight - vHeight * widthRatio) / 2)
            }
            view.setTransform(matrix)
            view.postInvalidate()
        } catch (_: Exception) {
        }
    }

    fun renderWallpaper(wallpaper: ThemeWallpaperBean) {

        // wpType 0 means a video: the player view is shown and playback starts. Any other value
        // hides the video, pauses the player and loads a still image.
        if (wallpaper.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem = MediaItem.fromUri(wallpaper.wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val wpUrl = wallpaper.wpUrl
            // Custom wallpapers are loaded through a parsed Uri, while the others pass the URL
            // string directly to the loader.
            if (wallpaper.isCustom) {
                ImageLoader2.with(activity).load(Uri.parse(wpUrl))
                    .into(rootView.findViewById(R.id.imgStatic))
            } else
                ImageLoader2.with(activity).load(wpUrl).into(rootView.findViewById(R.id.imgStatic))
        }
    }

    override fun setupViews() {

        exoPlayer.setVideoTextureView(rootView.findViewById(R.id.playerView))
        // Makes each fling stop on exactly one page, which the scroll listener relies on to pick
        // the highlighted dot.
        PagerSnapHelper().attachToRecyclerView(rootView.findViewById(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).run {
            layoutManager = (LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
            adapter = this@ThemeDetailHeaderView.adapter
            // Sets the load-more module to trigger when the last 3 items come near.
            this@ThemeDetailHeaderView.adapter.loadMoreModule.preLoadNumber = 3
        }
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).run {
            layoutManager = (LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
            adapter = indexAdapter
        }

    }

    fun releasePlayer() {
        exoPlayer.release()
    }


    inner class Adapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        LoadMoreModule {

        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            ImageLoader2.with(context).load(bean.url)
                .into(holder.itemView.findViewById(R.id.imgPreView))
        }

    }


    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * Starts at 0, so the first dot is bright before any scroll.
         */
        var selectedPosition: Int = 0
        override fun convert(holder: BaseViewHolder, bean: PreImgBean) {
            // layoutPosition is compared because the dot's index is its page number in the shared
            // list.
            if (selectedPosition == holder.layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }
    }

}
