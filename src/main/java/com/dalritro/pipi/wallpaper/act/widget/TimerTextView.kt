/*
 * A countdown-style view that splits a millisecond duration into hour, minute and second fields,
 * prefixing values below 10. The style attribute picks one of two layouts, which is inflated in a
 * runnable posted from init. setTime also posts its work, so it is queued behind that inflation
 * and tvHour, tvMinute and tvSecond exist when updateTimeText runs.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_timer_count.view.*
import unnamed.StringCipher

class TimerTextView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    RelativeLayout(context, attr) {

    init {
        val style = context.obtainStyledAttributes(attr, R.styleable.TimerText)
        // A missing attribute falls back to a cipher-backed default token.
        val token = style.getString(0) ?: StringCipher.decrypt("")
        post {
            inflateStyle(token)
        }

    }

    // Inflates the layout that matches the style attribute
    private fun inflateStyle(token: String) {
        // The first cipher-backed value selects the default layout; the second selects
        // layout_timer_count_style_1.
        if (token == StringCipher.decrypt("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (token == StringCipher.decrypt("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }

    }

    private fun updateTimeText(time: Long) {
        var time = time
        // Negative times are clamped so the fields show zero rather than negative numbers.
        if (time < 0) {
            time = 0
        }
        // Hours do not wrap at 24: 90,061,000 ms gives hour 25, minute 1, second 1.
        val hour = time / (1000 * 60 * 60)
        tvHour.run {
            // Values below 10 get a cipher-backed prefix; 10 and above are shown as they are.
            text = if (hour >= 10) hour.toString() else (StringCipher.decrypt("") + hour)
        }
        val minute = time % (1000 * 60 * 60) / (1000 * 60)
        tvMinute.run {
            text = if (minute >= 10) minute.toString() else (StringCipher.decrypt("") + minute)
        }

        val second = time % (1000 * 60 * 60) % (1000 * 60) / 1000
        tvSecond.run {
            text = if (second >= 10) second.toString() else (StringCipher.decrypt("") + second)
        }

    }

    /**
     * Posting keeps the update on the UI thread and after the inflation queued in init.
     */
    fun setTime(time: Long) {
        post {
            updateTimeText(time)
        }
    }
}
