/*
 * Runs a tappable wooden-fish home-screen widget. It builds a RemoteViews tree whose layouts are
 * picked by the widget type code, with a drawn background bitmap, today's play count and click
 * handlers, and pushes it through AppWidgetManager. onUpdate stores the Context and calls
 * refreshWidget; handleTap and autoTap return early until that has happened. Manual taps arrive as
 * TAP_ACTION broadcasts, while with auto-click on, a RepeatingTimer calls autoTap and no tap
 * broadcast is attached.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundLoader
import unnamed.ChangeList
import unnamed.ConfigItemEntity
import unnamed.DesktopAudioOverlay
import unnamed.RepeatingTimer
import unnamed.StringCipher
import unnamed.WidgetAdapter
import unnamed.WidgetUpdateParams
import unnamed.WidgetUtils
import unnamed.WoodenFishPlayer

class WoodenFishAdapter(appWidgetId: Int, mConfig: ConfigItemEntity) : WidgetAdapter(appWidgetId, mConfig) {
    companion object {
        /**
         * Must match on both sides: handleIntent compares against it, and buildBaseRemotes sets it
         * as the action of the tap broadcast.
         */
        @JvmField
        val TAP_ACTION = StringCipher.encode("")
    }

    /**
     * Each tick calls autoTap. Only refreshWidget starts or stops it, and onStop stops it.
     */
    private val ticker = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            autoTap()
        }
    })
    private val woodenFishPlayer by lazy { WoodenFishPlayer() }
    /**
     * Counts manual taps only, since autoTap never increments it; it wraps back to 0 at 10.
     */
    private var tapCount = 0
    /**
     * Holds the Context from the latest onUpdate and stays null before the first one.
     */
    private var context: Context? = null

    /**
     * Delivered on the main thread. Each matching entry triggers its own refresh, so a key listed
     * twice rebuilds the widget twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(changeList: ChangeList) {
        changeList.changes.forEach {
            if (it == StringCipher.encode("")) {
                refreshWidget()
            }
        }
    }

    override fun onStop() {
        stopTicker()
        woodenFishPlayer.release()
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        config: ConfigItemEntity,
    ) {
        this.context = context
        refreshWidget()
    }

    /**
     * Broadcasts with any other action are ignored.
     */
    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == TAP_ACTION) {
            handleTap()
        }
    }

//region ===================================== private =============================================

    private fun startTicker() {
        ticker.start()
    }

    private fun stopTicker() {
        ticker.stop()
    }

    private fun pushWidgetUpdate(
        context: Context,
        config: WoodenFishConfig,
        defConfig: WoodenFishConfig
    ) {
        // The count is raised before buildBaseRemotes reads it, so the tvTodayClick text already
        // includes this tap.
        DesktopAudioOverlay.incrementTodayPlayCount()
        val remotes = buildBaseRemotes(context, config, defConfig)

        // 清空容器
        remotes.removeAllViews(R.id.flWoodenFishContainer)
        remotes.removeAllViews(R.id.flWoodenFishTextContainer)

        // foreground remote
        remotes.addView(R.id.flWoodenFishContainer, createRemoteViews(context,
            when(this.config.code) {
                WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_kick_once
                WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_kick_once

                WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_kick_once

                else -> R.layout.layout_widget_wooden_fish_22_kick_once
            }
        ))

        // text
        val textRemotes = createRemoteViews(
            context,
            if (this.config.code == WidgetType.Creativity_WoodenFish_42.code || this.config.code == WidgetType.Creativity_WoodenFish2_42.code) {
                R.layout.layout_widget_wooden_fish_42_text_once
            } else {
                R.layout.layout_widget_wooden_fish_22_text_once
            }
        )
        textRemotes.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        // text color
        textRemotes.setTextColor(R.id.tvWoodenFishText, (if (!config.textColor.disable) config.textColor else defConfig.textColor).color)
        remotes.addView(R.id.flWoodenFishTextContainer, textRemotes)

        // update widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remotes)
    }

    private fun handleTap() {
        val context = this.context ?: return
        // Reads the stored config again on every tap, falling back to the defaults for the widget
        // code when parsing yields null.
        val config = config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(config.code)
        val defConfig = WoodenFishConfig.fromCode(this.config.code)
        // The sound plays even in auto-click mode, but the return after it skips the widget update
        // and the tap count.
        playSound(context, config.sound.soundName)
        if (config.autoClick.auto) return
        pushWidgetUpdate(context, config, defConfig)
        tapCount++

        if (tapCount == 10) {
            tapCount = 0

            // special effects
            if (config.specialEffects.effectName.isNotEmpty()) {
                DesktopAudioOverlay.requestOverlayAndShowEffect(context, config.specialEffects.effectName)
            }
        }
    }

    private fun playSound(context: Context, soundName: String) {
        // A name that matches no WoodenFishSound entry plays nothing.
        val sound = WoodenFishSound.values().find { it.soundName == soundName }
        if (sound != null) {
            woodenFishPlayer.play(context, sound)
        }
    }

    private fun refreshWidget() {
        val context = this.context ?: return
        // Pushes only the base layout with no kick or text overlay, then brings the timer in line
        // with the auto-click flag.
        val config = config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(this.config.code)
        val defConfig = WoodenFishConfig.fromCode(this.config.code)
        val remotes = buildBaseRemotes(context, config, defConfig)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remotes)

        if (config.autoClick.auto) {
            startTicker()
        } else {
            stopTicker()
        }
    }

    private fun autoTap() {
        val context = this.context ?: return
        val config = config.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromCode(this.config.code)
        val defConfig = WoodenFishConfig.fromCode(this.config.code)
        // The config is read fresh on each tick, so after auto-click is turned off, ticks do
        // nothing until refreshWidget stops the timer.
        if (!config.autoClick.auto) return
        pushWidgetUpdate(context, config, defConfig)
    }

//endregion

//region ===================================== build remotes ======================================

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun buildBaseRemotes(
        context: Context,
        config: WoodenFishConfig,
        defConfig: WoodenFishConfig
    ): RemoteViews {
        val remotes = createRemoteViews(
            context, when (this.config.code) {
                WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_wooden_fish2_22_1
                WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_wooden_fish2_42_1

                WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_wooden_fish_42_1

                else -> R.layout.layout_widget_wooden_fish_22_1
            }
        )

        // background
        val backgroundView = LayoutInflater.from(context)
            .inflate(
                if (this.config.code == WidgetType.Creativity_WoodenFish_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22,
                null
            )

        // If loading fails, the fail callback paints the default config's background color, parsed
        // with Color.parseColor.
        BackgroundLoader.loadBackground(
            context,
            backgroundView.findViewById<ImageView>(R.id.bg),
            config.backgroundColor,
            fail = {
                backgroundView.findViewById<ImageView>(R.id.bg)
                    .setBackgroundColor(Color.parseColor(defConfig.backgroundColor.color))
            }
        )
        // The first two entries serve as the bitmap width and height that the inflated background
        // view is drawn at.
        val remoteDimen =
            WidgetUtils.getWidgetSizeForWidget(context, this.config)
        val bgBitmap = WidgetUtils.createViewBitmap(
            backgroundView, remoteDimen[0], remoteDimen[1]
        )
        // set background
        remotes.setImageViewBitmap(
            com.aldara.aestheticism.R.id.ivBg,
            bgBitmap
        )

        // today click count
        remotes.setTextViewText(
            R.id.tvTodayClick, "${StringCipher.encode("")}${DesktopAudioOverlay.getTodayPlayCount()}"
        )
        remotes.setTextColor(
            R.id.tvTodayClick,
            (if (!config.textColor.disable) config.textColor else defConfig.textColor).color)

        // launch tapping activity
        val viewConfig = WoodenFishTappingAct.createIntent(
            context, this.config.code, config.sound.soundName, config.clickText.text
        )
        // Request code widgetId + 2000 keeps this PendingIntent apart from the tap broadcast's
        // widgetId + 1000. For widget 5 these are 2005 and 1005, and FLAG_UPDATE_CURRENT refreshes
        // the extras on each rebuild.
        remotes.setOnClickPendingIntent(
            R.id.ivEnlarge, PendingIntent.getActivity(
                context,
                widgetId + 2000,
                viewConfig,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // tap action
        if (!config.autoClick.auto) {
            // The broadcast goes to AppWidget22Provider and carries this widget's id under an
            // encoded key next to TAP_ACTION.
            val tapIntent = Intent(context, AppWidget22Provider::class.java).apply {
                putExtra(StringCipher.encode(""), widgetId)
                action = TAP_ACTION
            }
            // In auto-click mode this handler is not set, so tapping the body does nothing, while
            // ivEnlarge still opens the activity.
            remotes.setOnClickPendingIntent(
                com.aldara.aestheticism.R.id.rootView, PendingIntent.getBroadcast(
                    context,
                    widgetId + 1000,
                    tapIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        return remotes
    }

//endregion
}
