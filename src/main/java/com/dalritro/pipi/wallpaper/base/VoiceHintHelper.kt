package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R

/**
 * Plays the spoken guide of a permission page while the user is sent to the system settings
 * (float window, accessibility).
 */
object VoiceHintHelper {

    enum class SceneType(val rawRes: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    fun playHint(context: Context, scene: SceneType) {
        player?.release()
        player = MediaPlayer.create(context.applicationContext, scene.rawRes)?.apply {
            setOnCompletionListener { it.release(); if (player === it) player = null }
            start()
        }
    }

    fun playScene(context: Context, scene: SceneType) = playHint(context, scene)

    /** Voice guide, then the system page that grants the float window. */
    fun requestFloatPermission(context: Context, scene: SceneType) {
        playHint(context, scene)
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {}
            override fun onDenied() {}
        })
    }
}
