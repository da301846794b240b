/*
 * Shows a tappable wooden fish preview whose layout comes from a subclass through getLayoutRes.
 * Each tap, whether manual or automatic, runs performTap: it animates the text and the fish,
 * increments an in-memory counter and rewrites the count label. Manual taps come from ivBg's click
 * listener and play currentSound first. Automatic taps come from autoTapTimer and make no sound.
 * applyConfig sets colours, auto-click mode and the sound. When the context is a FragmentActivity,
 * lifecycle events pause, resume and tear down the timer and the player.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.BackgroundLoader
import unnamed.RepeatingTimer
import unnamed.StringCipher
import unnamed.TextColorHelper
import unnamed.WoodenFishPlayer

/**
 * getLayoutRes is called from init, before any subclass initialisers run, so implementations must
 * not depend on subclass state.
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : ConstraintLayout(context, attrs, defStyle) {

    abstract fun getLayoutRes(): Int

    /**
     * These lookups are lazy, so they run on first access, after init has inflated the layout.
     */
    private val tvWoodenFishText: TextView by lazy {
        findViewById(R.id.tvWoodenFishText)
    }

    private val tvTodayClick: TextView by lazy {
        findViewById(R.id.tvTodayClick)
    }

    private val ivEnlarge: ImageView by lazy {
        findViewById(R.id.ivEnlarge)
    }

    private val ivBg: ImageView by lazy {
        findViewById(com.aldara.aestheticism.R.id.ivBg)
    }

    private val flWoodenFishText: FrameLayout by lazy {
        findViewById(com.aldara.aestheticism.R.id.flWoodenFishText)
    }

    private val flWoodenFish: FrameLayout by lazy {
        findViewById(com.aldara.aestheticism.R.id.flWoodenFish)
    }

    /**
     * Starts false with no listener on ivBg, so manual taps do nothing until setAutoClick or
     * applyConfig is called.
     */
    private var autoClickEnabled = false
    /**
     * Held only in memory, so it starts at 0 for each instance.
     */
    private var clickCount = 0
    private var currentText: String = StringCipher.decode("")
    private var currentSound = WoodenFishSound.Crisp
    private val woodenFishPlayer by lazy {
        WoodenFishPlayer()
    }

    // Drives the automatic taps while auto click is enabled
    private val autoTapTimer = RepeatingTimer(object : RepeatingTimer.TickListener {
        override fun onTick() {
            autoTap()
        }
    })

    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        ivEnlarge.setOnClickListener {
            // The tapping screen receives the sound name and text that selectSound and setText
            // last set.
            val code = WidgetDetailAct.currentState?.currentWidgetCode ?: ""
            WoodenFishTappingAct.start(context, code, currentSound.soundName, currentText)
        }

        // Lifecycle handling happens only when the view's context is a FragmentActivity.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // The timer is halted on stop rather than pause, and it is restarted on resume
                    // only while auto click is on.
                    if (autoClickEnabled) {
                        restartTimer()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onStop(owner: LifecycleOwner) {
                    if (autoClickEnabled) {
                        stopTimer()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // woodenFishPlayer is lazy, so releasing it here creates the player if nothing
                    // was ever played.
                    stopTimer()
                    woodenFishPlayer.release()
                }
            })
        }
    }

    /**
     * Manual taps play the sound. autoTap skips this step, so automatic taps are silent.
     */
    private fun tapWoodenFish() {
        woodenFishPlayer.play(context, currentSound)
        performTap()
    }

    private fun autoTap() {
        performTap()
    }

    /**
     * Example: if clickCount is 4, one tap makes it 5, and the label ends in 5.
     */
    private fun performTap() {
        animateFishText()
        animateFishScale()
        clickCount++
        updateCountText()
    }

    private fun animateFishScale() {
        // A fresh Animation is loaded on each tap, and starting it replaces any animation still
        // running on the view.
        AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale).let {
            flWoodenFish.startAnimation(it)
        }
    }

    private fun animateFishText() {
        AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text).let {
            flWoodenFishText.startAnimation(it)
        }
    }

    private fun updateCountText() {
        // The label is a fixed prefix followed by the current count.
        tvTodayClick.text = StringCipher.decode("") + clickCount
    }

    private fun stopTimer() {
        autoTapTimer.stop()
    }

    /**
     * The timer is stopped before starting, so each call begins from a stopped timer whatever its
     * previous state.
     */
    private fun restartTimer() {
        stopTimer()
        autoTapTimer.start()
    }

    fun setText(text: String) {
        currentText = text
        tvWoodenFishText.text = text
    }

    /**
     * Enabling removes ivBg's listener, so manual taps and timer taps never both drive the count.
     * The flag is stored last, and the lifecycle callbacks read it.
     */
    fun setAutoClick(enabled: Boolean) {
        if (enabled) {
            restartTimer()
            ivBg.setOnClickListener(null)
        } else {
            stopTimer()
            ivBg.setOnClickListener { tapWoodenFish() }
        }
        autoClickEnabled = enabled
    }

    fun selectSound(soundName: String, playPreview: Boolean = true) {
        // If no name matches, or the match is already current, nothing plays and currentSound is
        // unchanged.
        val newSound = WoodenFishSound.values().find { it.soundName == soundName }
        if (newSound != null && newSound != currentSound) {
            if (playPreview) {
                woodenFishPlayer.play(context, newSound)
            }
            currentSound = newSound
        }
    }

    fun applyTextColors(color: ColorBean, fallbackColor: ColorBean) {
        // Whether this fallback lambda runs is decided inside TextColorHelper. When it runs, it
        // applies fallbackColor to that view.
        TextColorHelper.setColorOrDisable(tvWoodenFishText, color) {
            tvWoodenFishText.setTextColor(fallbackColor.color)
        }
        TextColorHelper.setColorOrDisable(tvTodayClick, color) {
            tvTodayClick.setTextColor(fallbackColor.color)
        }
    }

    fun applyBackgroundColors(choice: BackgroundColorChoose, fallbackChoice: BackgroundColorChoose) {
        BackgroundLoader.load(context, ivBg, choice) {
            // Color.parseColor throws IllegalArgumentException if fallbackChoice.color is not a
            // parsable colour string.
            ivBg.setBackgroundColor(Color.parseColor(fallbackChoice.color))
        }
    }

    fun applyConfig(config: WoodenFishConfig, fallbackConfig: WoodenFishConfig) {
        applyTextColors(config.textColor, fallbackConfig.textColor)
        applyBackgroundColors(
            config.backgroundColor, fallbackConfig.backgroundColor
        )
        // The label is refreshed here, so it shows the count before any tap happens.
        updateCountText()
        setAutoClick(config.autoClick.auto)
        // false loads the sound without playing a preview.
        selectSound(config.sound.soundName, false)
    }
}
