/*
 * Applies a DesktopAudioConfig to an inflated desktop audio widget view, covering background
 * alpha, the avatar image and caption, the text colour of all its TextViews, and the background
 * image. Each update method finds its own child views by id on the given root and keeps no state,
 * so the methods can be called separately.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.DesktopAudioOverlay
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class DesktopAudioViewLogic {
    fun updateAlpha(view: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        AlphaApplier.applyAlpha(ivBg, config.alpha)
    }

    fun updateAvatar(view: View, config: DesktopAudioConfig) {
        val flAvatar = view.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)

        // Visibility is reset first so that an avatar hidden by an earlier itemType of -1 shows
        // again when the config changes; only -1 hides it.
        flAvatar.visibility = View.VISIBLE
        val avatarConfig = config.desktopAudio.avatar

        // -1 hides the avatar; 2 uses a bundled avatar; 0 loads the file; 1 prefers the file, then the bundled avatar
        when(avatarConfig.itemType) {
            -1 -> flAvatar.visibility = View.GONE
            2 -> {
                val resId = DesktopAudioOverlay.findDesktopAudioAvatar(avatarConfig.resName)
                // If resName matches no bundled avatar, the ImageView keeps whatever image it
                // already had.
                if(resId != null) ivAvatar.setImageResource(resId.resId)
            }
            0 -> {
                WidgetUtils.setImageFromPath(avatarConfig.filePath, ivAvatar)
            }
            1 -> {
                when {
                    // A non-empty filePath wins even when resName is also set; the image is
                    // cleared only when both are empty.
                    avatarConfig.filePath.isNotEmpty() -> WidgetUtils.setImageFromPath(avatarConfig.filePath, ivAvatar)
                    avatarConfig.resName.isNotEmpty() -> {
                        val resId = DesktopAudioOverlay.findDesktopAudioAvatar(avatarConfig.resName)
                        if(resId != null) ivAvatar.setImageResource(resId.resId)
                    }
                    else -> ivAvatar.setImageDrawable(null)
                }
            }
        }

        // The caption is set for every itemType, including -1.
        tvComponentText.text = config.desktopAudio.componentText
    }

    fun updateTextColor(view: View, context: Context, config: DesktopAudioConfig) {
        val textViews = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, textViews)
        // The lambda holds the setTextColor step, and TextColorHelper decides whether to run it
        // for each collected TextView.
        textViews.forEach { textView ->
            TextColorHelper.setColorOrDisable(textView, config.textColor) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun updateBackground(view: View, context: Context, config: DesktopAudioConfig, defaultConfig: DesktopAudioConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        // The lambda falls back to the default config's background resource.
        BackgroundLoader.loadBackground(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
