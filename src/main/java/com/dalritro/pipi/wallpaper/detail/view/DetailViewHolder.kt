/*
 * Caches the views of a detail page once, when the holder is created, along with per-page playback
 * state: ready starts true and mediaPlayer stays null until it is assigned.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.aldara.aestheticism.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each field has a non-null type, so building this holder on a layout that lacks any of these
     * ids throws NullPointerException.
     */
    val surfaceView: StyledPlayerView = view.findViewById(R.id.surfaceView)
    val setWallpaperView: View = view.findViewById(R.id.tvSetWallpaper)
    val downloadView: View = view.findViewById(R.id.ivDownload)
    val likeView: View = view.findViewById(R.id.ivLike)
    val collectView: View = view.findViewById(R.id.ivCollect)
    val likeCountView: TextView = view.findViewById(R.id.tv_like_count)
    val collectTextView: TextView = view.findViewById(R.id.tvCollect)
    val authorView: TextView = view.findViewById(R.id.tv_author)
    val descView: TextView = view.findViewById(R.id.tvDesc)
    var ready: Boolean = true
    var mediaPlayer: MediaPlayer? = null
    val detailImageView: ImageView = view.findViewById(R.id.ivDetail)
}
