/*
 * A compound button that inflates its own layout and takes its text, icon, icon visibility and
 * text color from XML attributes. It switches between a content row and a Lottie loading view, and
 * it is disabled while loading. Child views are looked up lazily on first use, which init does
 * only after it inflates the layout. A separate map caches findViewById results by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import java.util.LinkedHashMap

class AddWidgetButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Maps a view id to the view found for it. getCachedView fills it, and only clearViewCache
     * empties it.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Resolved on first access. Init first touches these views after inflating the layout.
     */
    private val llButton: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.llButton)
    }
    private val ivIcon: ImageView by lazy {
        findViewById<ImageView>(com.aldara.aestheticism.R.id.ivIcon)
    }
    private val tvText: TextView by lazy {
        findViewById<TextView>(com.aldara.aestheticism.R.id.tvText)
    }
    private val laLoading: LottieAnimationView by lazy {
        findViewById<LottieAnimationView>(R.id.laLoading)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_add_button, this)
        attrs?.let {
            // Attributes are read by index: 3 is the text (empty if absent), 1 the icon resource,
            // 2 the icon visibility and 0 the text color, which defaults to white.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AddWidgetButton)
            val text = ta.getString(3) ?: ""
            val icon = ta.getResourceId(1, R.mipmap.icon_play_widget_detail)
            val iconVisibility = ta.getInt(2, View.VISIBLE)
            val textColor = ta.getColor(0, Color.WHITE)
            ivIcon.visibility = iconVisibility
            tvText.setTextColor(textColor)
            setText(text)
            setIcon(icon)
            ta.recycle()
        }
        // Runs even when attrs is null, so every button starts enabled with loading hidden.
        showNormalState()
    }


    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setIconVisible(visibility: Int) {
        ivIcon.visibility = visibility
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun showNormalState() {
        this.isEnabled = true
        llButton.visibility = View.VISIBLE
        laLoading.visibility = View.GONE
    }

    /**
     * Each of these three steps is reversed by showNormalState.
     */
    fun showLoadingState() {
        this.isEnabled = false
        llButton.visibility = View.GONE
        laLoading.visibility = View.VISIBLE
    }

    fun clearViewCache() {
        viewCache.clear()

    }

    /**
     * Misses are not cached, so an id that is absent is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        var cachedView = viewCache.get(id)
        if (cachedView == null) {
            cachedView = findViewById(id)
            if (cachedView == null) {
                return null
            } else {
                viewCache.put(id, cachedView)
            }
        }
        return cachedView
    }


}
