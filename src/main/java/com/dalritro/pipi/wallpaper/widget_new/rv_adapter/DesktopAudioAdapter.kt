/*
 * Drives a voice-message widget whose tap plays a recorded voice file. onUpdate picks a layout
 * from the widget code and fills it through DesktopAudioViewLogic. It renders the result to a
 * bitmap and attaches a broadcast to AppWidget22Provider that carries AUDIO_PLAY_ACTION and this
 * widget's id. When that broadcast comes back through handleIntent, the adapter re-reads the
 * config, plays the local voice file with a lazily created AudioPlayer, and shows the overlay. The
 * per-instance playing flag makes the adapter ignore taps until playback reports STATE_ENDED.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AudioPlayer
import unnamed.ConfigItemEntity
import unnamed.DesktopAudioOverlay
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils

/**
 * 桌面语音消息 桌面小组件适配器
 */
class DesktopAudioAdapter(widgetId: Int, widgetConfig: ConfigItemEntity) : WidgetAdapter(widgetId, widgetConfig, false) {
    /**
     * 处理点击广播
     */
    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == AUDIO_PLAY_ACTION && !playing) {
            // The id check drops broadcasts meant for other widgets, since they share the provider
            // and the action. A missing extra reads as -1.
            if (intent.getIntExtra(StringCipher.encode(""), -1) == getWidgetId()) {

                // The config is re-read at tap time, so a voice changed since the last onUpdate is
                // the one that plays.
                val desktopAudioConfig =
                    config.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.create(
                        config.code
                    )
                val localVoicePath = desktopAudioConfig.desktopAudio.voice.localVoicePath
                // With an empty path nothing plays, no overlay appears, and playing stays false.
                if (localVoicePath.isNotEmpty()) {
                    audioPlayer.playFile(context, localVoicePath, object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            if (playbackState == Player.STATE_ENDED) {
                                // 播放完毕后，允许播放下一次
                                playing = false
                            }
                        }
                    })

                    DesktopAudioOverlay.showDesktopAudioWithPermission(context, desktopAudioConfig.desktopAudio)
                    // Set only after playback and the overlay start; only the STATE_ENDED listener
                    // above clears it.
                    playing = true
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        configItemEntity: ConfigItemEntity
    ) {
        // A code equal to Creativity_DesktopAudio_42.code selects the 42 view. Any other code
        // selects the 22 view, and the same test picks the remote template below.
        val layoutRes = if (config.code == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
        val view = LayoutInflater.from(context).inflate(layoutRes, null)

        val desktopAudioConfig =
            config.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.create(config.code)
        // Passed to updateBackground alongside the parsed config as the default-background source.
        val defaultConfig = DesktopAudioConfig.create(config.code)

        // 使用类封装完成各功能更新
        viewLogic.updateAvatar(view, desktopAudioConfig)
        viewLogic.updateBackground(view, context, desktopAudioConfig, defaultConfig)
        viewLogic.updateTextColor(view, context, desktopAudioConfig)
        viewLogic.updateAlpha(view, context, desktopAudioConfig)

        // 渲染 View 成 Bitmap
        val remoteViews = createRemoteViews(
            context,
            if (config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        )
        remoteViews.setImageViewBitmap(
            com.aldara.aestheticism.R.id.bg,
            WidgetUtils.captureViewBitmap(view, config)
        )

        val intent = Intent(context, AppWidget22Provider::class.java)
        intent.putExtra(StringCipher.encode(""), getWidgetId())
        intent.action = AUDIO_PLAY_ACTION
        // A request code of widget id plus 1000 keeps each widget's PendingIntent distinct, for
        // example 1007 for widget 7. Without it, intents differing only in extras would match, and
        // FLAG_UPDATE_CURRENT would overwrite another widget's id.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            getWidgetId() + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(com.aldara.aestheticism.R.id.rootView, pendingIntent)

        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }

    // 是否正在播放，播放中忽略新的点击
    private var playing = false
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * Lazy, so no player is created until the first tap that has a voice path.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    companion object DesktopAudioHolder {
        @JvmField
        val AUDIO_PLAY_ACTION: String = StringCipher.encode("")
    }
}
