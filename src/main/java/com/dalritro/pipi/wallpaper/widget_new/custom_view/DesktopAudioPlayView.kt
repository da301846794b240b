/*
 * Shows one of four states for an AudioItem: a stop icon while playing, a percentage while
 * downloading, a play icon when both local voice and icon paths are set, and a download icon
 * otherwise. setSource stores the item and redraws the icons. The click handlers read that stored
 * item and pass its bean to callback, which does the actual playing or downloading. Nothing is
 * drawn and clicks are ignored until a source is set.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

import unnamed.AudioItem

/**
 * 自定义交互组件：封装了播放按钮，停止按钮，下载按钮，下载进度
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private var source: AudioItem? = null

    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        stopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)

        // Playback is requested only when a local voice path exists. This check does not look at
        // the icon path.
        playIcon.setOnClickListener {
            val bean = source?.bean ?: return@setOnClickListener
            if (bean.localVoicePath.isNotEmpty()) {
                callback?.onPlayRequested(bean)
            }
        }

        // The download request goes out with whatever bean is stored, without checking the current
        // state.
        downloadIcon.setOnClickListener {
            val bean = source?.bean ?: return@setOnClickListener
            callback?.onDownloadRequested(bean)
        }
    }

    fun setSource(item: AudioItem) {
        this.source = item
        updateStatusViews()
    }

    private fun updateStatusViews() {
        val item = source ?: return
        val bean = item.bean
        // Branch order sets priority: an item that is both playing and downloading shows only the
        // stop icon. Every branch sets all four views, so no view keeps a visibility left over
        // from an earlier state.
        when {
            item.isPlaying -> {
                playIcon.visibility = GONE
                stopIcon.visibility = VISIBLE
                downloadIcon.visibility = GONE
                progressText.visibility = GONE
                progressText.text = ""
            }

            item.isDownloading -> {
                playIcon.visibility = GONE
                stopIcon.visibility = GONE
                downloadIcon.visibility = GONE
                progressText.visibility = VISIBLE
                // For example, a downloadProgress of 42 reads "42%".
                progressText.text = "${item.downloadProgress}%"
            }

            (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) -> {
                playIcon.visibility = VISIBLE
                stopIcon.visibility = GONE
                downloadIcon.visibility = GONE
                progressText.visibility = GONE
                progressText.text = ""
            }

            else -> {
                playIcon.visibility = GONE
                stopIcon.visibility = GONE
                downloadIcon.visibility = VISIBLE
                progressText.visibility = GONE
                // Text is cleared in every branch except the download one, so a stale percentage
                // cannot reappear later.
                progressText.text = ""
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Only views that are found get cached, so a missed id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {

        var cache = viewCache[id]
        if (cache == null) {
            cache = findViewById(id)
            if (cache != null) {
                viewCache[id] = cache
            }
        }
        return cache
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    var callback: PlayCallback? = null

    interface PlayCallback {
        fun onPlayRequested(bean: DesktopAudioBean)
        fun onStopRequested(bean: DesktopAudioBean)
        fun onDownloadRequested(bean: DesktopAudioBean)
    }
}
