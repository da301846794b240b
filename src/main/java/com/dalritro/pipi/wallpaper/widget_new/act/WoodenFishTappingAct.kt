/*
 * Runs a full-screen tap toy. Each tap on the wooden fish plays the chosen sound through one
 * WoodenFishPlayer, runs a scale animation, spawns a temporary wave view and a rising line of
 * text, and counts the tap. initData reads the launch extras into fields, which pick the
 * background colour and fish image, then logs an open event. onDestroy logs a second event
 * carrying the tap count. The companion builds the launch Intent and either starts the activity
 * directly or returns the Intent for the caller to fire.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.EventTracker
import unnamed.StringCipher
import unnamed.WoodenFishPlayer

class WoodenFishTappingAct : BaseActivity() {

    /**
     * Incremented once per tap in the click handler and read only in onDestroy, so it counts every
     * tap over the life of this instance.
     */
    private var tapCount = 0

    /**
     * Holds its default until readIntentExtras replaces it with the EXTRA_SOURCE string, or ""
     * when absent. It selects the extra2 label in both tracking calls.
     */
    private var sourceTag = StringCipher.decrypt("")
    private var widgetCode = ""
    /**
     * Fallback used when the launch extra matches no WoodenFishSound.
     */
    private var sound: WoodenFishSound = WoodenFishSound.Crisp
    private var tipText = StringCipher.decrypt("")

    /**
     * One player per activity, reused for every tap.
     */
    private val soundPlayer = WoodenFishPlayer()

    override fun getLayoutId(): Int {
        return R.layout.activity_woodenfish_tapping
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { finish() }
        // Each tap restarts the scale animation and adds fresh wave and text views, so rapid taps
        // stack several overlapping effects. The count rises only after the effects are started.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            soundPlayer.play(this, sound)

            val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.widget_creativity_wooden_fish_scale)
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(scaleAnimation)

            showWaves()
            showFloatingText()

            tapCount++
        }
    }

    override fun initData() {
        // Extras must be read first, because the tracking call below uses widgetCode and
        // sourceTag.
        readIntentExtras(intent)
        // extra2 is the label for SOURCE_A or SOURCE_B, or "" for any other source. `when`
        // compares strings with equals, so if both constants were equal, the SOURCE_A branch would
        // win.
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEventParams(StringCipher.decrypt(""), type = StringCipher.decrypt(""), extra = StringCipher.decrypt(""), sceneCode = widgetCode, extra2 = when (sourceTag) {
            SOURCE_A -> StringCipher.decrypt("")
            SOURCE_B -> StringCipher.decrypt("")
            else -> ""
        }))
    }

    private fun readIntentExtras(intent: Intent) {
        sourceTag = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        widgetCode = intent.getStringExtra(EXTRA_CODE) ?: ""
        // Picks the first sound whose soundName equals the extra. A missing extra is compared as
        // "", and no match falls back to Crisp, so an unknown name yields Crisp.
        sound = WoodenFishSound.values().firstOrNull {
            it.soundName == (intent.getStringExtra(EXTRA_SOUND) ?: "")
        } ?: WoodenFishSound.Crisp
        tipText = intent.getStringExtra(EXTRA_TEXT) ?: ""

        // Called here so the look follows widgetCode. It looks views up by id, so the content view
        // must already be set.
        updateBackground()
    }

    private fun updateBackground() {
        // The two WoodenFish2 codes share the second fish image. Every other code, including "",
        // gets the default image and colour.
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code,
            -> {
                findViewById<ConstraintLayout>(R.id.container)
                    .setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }

            else -> {
                findViewById<ConstraintLayout>(R.id.container)
                    .setBackgroundColor(Color.parseColor(StringCipher.decrypt("")))
                findViewById<ImageView>(R.id.ivWoodenFish)
                    .setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    private fun showWaves() {
        // A new wave view per tap, square with its side taken from pipi_dp_460 and centred in
        // flWavesContainer.
        val itemView = View(this)
        itemView.setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
        val size = getDimensionPixelSize2(R.dimen.pipi_dp_460)
        val params = FrameLayout.LayoutParams(size, size)
        params.gravity = Gravity.CENTER
        itemView.layoutParams = params

        findViewById<FrameLayout>(R.id.flWavesContainer).addView(itemView)

        // Three animators on properties named by decrypted strings. The first two run from 0 to 1
        // and the third from 1 to 0, all together over 300 ms.
        val firstAnimator = ObjectAnimator.ofFloat(itemView, StringCipher.decrypt(""), 0f, 1f)
        val secondAnimator = ObjectAnimator.ofFloat(itemView, StringCipher.decrypt(""), 0f, 1f)
        val thirdAnimator = ObjectAnimator.ofFloat(itemView, StringCipher.decrypt(""), 1f, 0f)

        AnimatorSet().apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator, thirdAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                // Removing the view on end keeps flWavesContainer from filling up with finished
                // waves.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<FrameLayout>(R.id.flWavesContainer).removeView(itemView)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            start()
        }
    }

    private fun showFloatingText() {
        // Each tap adds its own text view, anchored at the bottom centre of flWoodenFishText.
        val itemView = AppCompatTextView(this)
        itemView.layoutParams =
            FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
        // When the extra is absent, tipText is "", giving an empty view that still animates.
        itemView.text = tipText
        itemView.setTextColor(Color.parseColor(StringCipher.decrypt("")))
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)

        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(itemView)

        // The end value uses the container's height at tap time. For a 600-pixel-high
        // flWoodenFishText, the first animator runs from 0 to -600f.
        val firstAnimator = ObjectAnimator.ofFloat(
            itemView,
            StringCipher.decrypt(""),
            0f,
            -1f * findViewById<FrameLayout>(R.id.flWoodenFishText).height
        )
        val secondAnimator = ObjectAnimator.ofFloat(
            itemView,
            StringCipher.decrypt(""),
            1f,
            0f
        )

        AnimatorSet().apply {
            //duration
            duration = 300
            // With the 150 ms delay, the text is removed about 450 ms after the tap, when the set
            // ends.
            startDelay = 150
            interpolator = AccelerateDecelerateInterpolator()
            playTogether(firstAnimator, secondAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(itemView)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            start()
        }
    }

    override fun onDestroy() {
        // Logged before super.onDestroy, with tapCount as extra, for example "12" after twelve
        // taps.
        EventTracker.track(StringCipher.decrypt(""), EventTracker.buildEventParams(StringCipher.decrypt(""),
            type = StringCipher.decrypt(""),
            extra = tapCount.toString(),
            sceneCode = this.widgetCode,
            extra2 = when (sourceTag) {
                SOURCE_A -> StringCipher.decrypt("")
                SOURCE_B -> StringCipher.decrypt("")
                else -> ""
            }))
        super.onDestroy()
    }

    companion object Launcher {

        @JvmField
        val SOURCE_A = StringCipher.decrypt("")
        @JvmField
        val SOURCE_B = StringCipher.decrypt("")

        @JvmField
        val EXTRA_SOURCE = StringCipher.decrypt("")
        @JvmField
        val EXTRA_CODE = StringCipher.decrypt("")
        @JvmField
        val EXTRA_SOUND = StringCipher.decrypt("")
        @JvmField
        val EXTRA_TEXT = StringCipher.decrypt("")

        /**
         * Puts four string extras, each under its own decrypted key: a fixed value from
         * StringCipher, then acName, code and sound. It then starts the activity from context.
         */
        fun start(context: Context, acName: String, code: String, sound: String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.putExtra(StringCipher.decrypt(""), acName)
            intent.putExtra(StringCipher.decrypt(""), code)
            intent.putExtra(StringCipher.decrypt(""), sound)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, acName: String, code: String, sound: String): Intent {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringCipher.decrypt(""), StringCipher.decrypt(""))
            intent.putExtra(StringCipher.decrypt(""), acName)
            intent.putExtra(StringCipher.decrypt(""), code)
            intent.putExtra(StringCipher.decrypt(""), sound)
            // Unlike start, this adds FLAG_ACTIVITY_NEW_TASK, so the returned Intent can be
            // started from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

    }

}
