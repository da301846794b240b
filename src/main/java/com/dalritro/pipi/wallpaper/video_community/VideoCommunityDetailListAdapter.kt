/*
 * Binds each community video bean to a list item that shows a cover image over a player view, plus
 * one of three source layouts chosen by how many source configs the bean has. convert runs the
 * base binding, then the cover and player setup, then the click wiring. The "current" item is
 * whatever sits at the first completely visible position of a LinearLayoutManager, and that
 * position is used by click tracking, the playback overrides and getCurrentItem alike. When
 * playback starts, the current holder's cover is hidden and the bean gets a start time. When it
 * stops, the neighbours' covers are shown again and an event is tracked. Source taps track an
 * event and hand the tapped config to VideoCommunityPresenter.jumpToTarget.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.VideoPlayItem

/**
 * mContext feeds image loading in bindCoverAndPlayer and the cache path in createHolder, while
 * bindCoverStyles and playItem use `context` instead.
 */
class VideoCommunityDetailListAdapter(mContext: Context) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    var mContext = mContext

    /**
     * The base adapter's binding runs first; the steps after it only set views and listeners for
     * this item.
     */
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        super.convert(holder, item)
        bindPlaceholder(holder, item)
        bindCoverAndPlayer(holder, item)
        bindClickListeners(holder, item)
    }

    fun bindPlaceholder(holder: BaseViewHolder, item: VideoCommunityBean) {
    }

    fun bindCoverAndPlayer(holder: BaseViewHolder, item: VideoCommunityBean) {
        // Resets the cover to a flat colour before the thumbnail loads, so a recycled holder does
        // not keep showing the previous item's image meanwhile.
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        ImageLoader2.with(mContext)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view and crops the video instead of letterboxing it; the built-in
        // controller is off because the vCover listener below handles pause and resume.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        bindCoverStyles(holder, item)
    }

    fun bindClickListeners(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The tracked event describes getCurrentItem(), the first fully visible bean, not
        // necessarily this holder's item; the toggle then runs whether or not any item is current.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            getCurrentItem()?.let {
                EventTracker.trackEvent(
                    StringCipher.encode(""),
                    EventTracker.buildEvent(
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        StringCipher.encode(""),
                        it.videoId ?: "",
                        sourceTypes = joinSourceTypes(it),
                        configIds = joinConfigIds(it)
                    )
                )
            }
            if (getPlayer().isPlaying()) pausePlayback() else startPlayback()
        }


        // Each slot passes its index into sourceVideoConfigList: style 1 uses 0, style 2 uses 0
        // and 1, and style 3 uses 0 to 2, matching the order bindCoverStyles fills them in.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                playItem(item, 0)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle2)
            .findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                playItem(item, 1)
            }

        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                playItem(item, 0)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                playItem(item, 1)
            }
        holder.itemView.findViewById<View>(R.id.includeStyle3)
            .findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                playItem(item, 2)
            }
    }

    /**
     * All three layouts are hidden first because a recycled holder may still show the previous
     * item's layout; a null list returns here with all of them hidden.
     */
    private fun bindCoverStyles(holder: BaseViewHolder, item: VideoCommunityBean) {
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE
        val sources = item.sourceVideoConfigList ?: return
        // The list size picks the layout, for example 2 sources show includeStyle2, while 5
        // sources fall to the else branch and only the first three are drawn.
        when (sources.size) {
            0 -> Unit

            1 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val s1 = sources[0]
                ImageLoader2.with(context).load(s1.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = s1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = s1.setNumStr ?: ""
                // getTagIconRes returns -1 for an unknown type, and in that case the tag
                // background is not set at all.
                getTagIconRes(s1.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(it) }
            }

            2 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val s1 = sources[0]
                ImageLoader2.with(context).load(s1.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = s1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = s1.setNumStr ?: ""
                getTagIconRes(s1.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(it) }

                val s2 = sources[1]
                ImageLoader2.with(context).load(s2.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = s2.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = s2.setNumStr ?: ""
                getTagIconRes(s2.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(it) }
            }

            else -> {
                // The three-slot layout shows cover, set number and tag per source but, unlike
                // styles 1 and 2, sets no title.
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                val s1 = sources[0]
                ImageLoader2.with(context).load(s1.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = s1.setNumStr ?: ""
                getTagIconRes(s1.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(it) }

                val s2 = sources[1]
                ImageLoader2.with(context).load(s2.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = s2.setNumStr ?: ""
                getTagIconRes(s2.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(it) }

                val s3 = sources[2]
                ImageLoader2.with(context).load(s3.thumbUrl)
                    .into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = s3.setNumStr ?: ""
                getTagIconRes(s3.sourceType).takeIf { it != -1 }?.let { holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(it) }
            }
        }
    }

    // Returns -1 when the source type has no tag icon.
    fun getTagIconRes(sourceType: String): Int {
        // The first branch whose key equals sourceType decides the icon; any value no branch
        // matches falls to -1.
        return when (sourceType) {
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_static
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_3d
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_magic
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_pet
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_tra
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_theme
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_widget
            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_charge

            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_decorate

            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_text_lock

            StringCipher.encode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * Builds the ids in list order with the encoded separator only between entries, so ids a, b, c
     * give a+sep+b+sep+c; a null or empty list gives an empty result.
     */
    fun joinConfigIds(item: VideoCommunityBean): String {
        val sources = item.sourceVideoConfigList ?: return ""
        var result = ""
        for (index in sources.indices) {
            val id = sources[index].configId
            result += if (index == sources.size - 1) id else id + StringCipher.encode("")
        }
        return result
    }

    /**
     * Each type goes through getSourceTypeName first, so a type with no match still adds an empty
     * segment and keeps its separator, and positions stay aligned with joinConfigIds.
     */
    fun joinSourceTypes(item: VideoCommunityBean): String {
        val sources = item.sourceVideoConfigList ?: return ""
        var result = ""
        for (index in sources.indices) {
            val type = sources[index].sourceType
            result += if (index == sources.size - 1) getSourceTypeName(type) else getSourceTypeName(type) + StringCipher.encode("")
        }
        return result
    }

    fun getSourceTypeName(sourceType: String): String {
        // Maps a source type to the name sent with tracking events; a type with no match yields an
        // empty string.
        return when (sourceType) {
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            else -> ""
        }
    }

    /**
     * Uses the holder's own bean, not the current item; a null list or an index past the end (for
     * example 2 when there are only 2 sources) returns before anything is tracked or opened.
     */
    private fun playItem(item: VideoCommunityBean, position: Int) {
        val sources = item.sourceVideoConfigList ?: return
        if (position >= sources.size) return
        val config = sources[position]
        // The event is tracked before the jump, so it is recorded even if jumpToTarget leaves this
        // screen.
        EventTracker.trackEvent(
            StringCipher.encode(""),
            EventTracker.buildEvent(
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                StringCipher.encode(""),
                item.videoId ?: "",
                getSourceTypeName(config.sourceType),
                sourceId = config.id
            )
        )
        VideoCommunityPresenter.jumpToTarget(context, config)
    }

    /**
     * A layout manager other than LinearLayoutManager always gives 0; LinearLayoutManager gives
     * RecyclerView.NO_POSITION (-1) when no item is fully visible, which getCurrentItem turns into
     * null.
     */
    override fun getFirstCompletelyVisiblePosition(): Int {
        val lm = recyclerView.layoutManager
        return if (lm is LinearLayoutManager) lm.findFirstCompletelyVisibleItemPosition() else 0
    }

    override fun onPlayStarted() {
        // Only the holder registered at the current position in the holder map has its cover
        // hidden, and only then is a start time recorded.
        if (getHolderMap().containsKey(getFirstCompletelyVisiblePosition())) {
            getHolderMap()[getFirstCompletelyVisiblePosition()]?.let {
                it.holder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                val data = getCurrentItem()
                if (data != null) {
                    val timeMillis = System.currentTimeMillis()
                    // The start time is stored on the bean and the bean in currentBean, and both
                    // keep these values after playback stops.
                    data.startTime = timeMillis
                    currentBean = data
                    // The log line is built from encoded text, the video id and the start time
                    // formatted by TimeUtils.millis2String.
                    Tag.logDefault(
                        StringCipher.encode("") + data.videoId + StringCipher.encode(
                            ""
                        ) + TimeUtils.millis2String(timeMillis)
                    )
                }
            }
        }
    }

    override fun onPlayStopped() {
        // Shows the cover again on the holders directly above and below the current position; the
        // current position's own cover is left as it is.
        if (getHolderMap().containsKey(getFirstCompletelyVisiblePosition() - 1)) {
            getHolderMap()[getFirstCompletelyVisiblePosition() - 1]?.let {
                it.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                    View.VISIBLE
            }
        }
        if (getHolderMap().containsKey(getFirstCompletelyVisiblePosition() + 1)) {
            getHolderMap()[getFirstCompletelyVisiblePosition() + 1]?.let {
                it.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                    View.VISIBLE
            }
        }
        // The stop event goes with whatever is current when this runs, and it carries the joined
        // source types and config ids of that bean.
        getCurrentItem()?.let { data ->
            EventTracker.trackEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    StringCipher.encode(""),
                    StringCipher.encode(""),
                    state = StringCipher.encode(""),
                    videoId = data.videoId ?: "",
                    sourceTypes = joinSourceTypes(data),
                    configIds = joinConfigIds(data)
                )
            )
        }
    }

    /**
     * Set only in onPlayStarted and never cleared in this class.
     */
    var currentBean: VideoCommunityBean? = null

    /**
     * A null videoUrl becomes an empty string; the cache path comes from WallPaperModuleHelper for
     * this bean.
     */
    override fun createHolder(helper: BaseViewHolder, item: VideoCommunityBean): VideoPlayItem {
        val path = WallPaperModuleHelper.getVideoCachePath(mContext, item)
        return VideoPlayItem(helper, item.videoUrl ?: "", path)
    }

    fun getCurrentItem(): VideoCommunityBean? {
        val position = getFirstCompletelyVisiblePosition()
        // Returns null for -1 or any position outside data, so callers skip tracking when nothing
        // is fully visible.
        return if (position < 0 || position >= data.size) null else data[position]
    }
}
