/*
 * A horizontal strip of two theme swatches. It uses the same deferred setup as the colour strip: a
 * posted initView inflates the layout, binds the click handler and then loads the list. A click
 * maps position 0 to WidgetTheme.THEME1 and any other position to WidgetTheme.THEME2, then passes
 * that theme to the listener. No selection is stored, so no swatch is ever highlighted.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import unnamed.StringCipher

class ThemeStyleView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var themeListener: ThemeSelectListener? = null

    private val styleAdapter = ThemeStyleAdapter()

    fun setListeners(listener: ThemeSelectListener) {
        this.themeListener = listener
    }

    /**
     * Fixed pixel height read from a dimension resource, so a container can be sized before
     * layout.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    init {
        post {
            initView()
        }
    }

    val viewCache = mutableMapOf<Int, View>()

    private fun initView() {
        inflateLayout()
        bindAdapterListener()
        loadStyles()
    }

    /**
     * Each entry is both the list item and the colour string that convert parses. A string that
     * Color.parseColor rejects throws while its row is bound.
     */
    fun loadStyles() {
        val themeList = arrayListOf<String>().apply {
            add(StringCipher.encode(""))
            add(StringCipher.encode(""))
        }

        styleAdapter.setList(themeList)
    }

    private fun inflateLayout() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(
            R.id.recyclerView,
        )!!.run {
            this.layoutManager = layoutManager
            this.adapter = styleAdapter
        }
    }

    private fun bindAdapterListener() {
        // Only the position decides the theme; the clicked string is not used. Any row after the
        // first reports THEME2.
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            themeListener?.onThemeSelected(
                if (position == 0) WidgetTheme.THEME1 else WidgetTheme.THEME2
            )
        }
    }

    /**
     * Checks the id-keyed cache first, then falls back to findViewById, and stores only views that
     * were found.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return viewCache[id] as? T ?: (findViewById<T>(id).also {
            if (it != null) {
                viewCache[id] = it
            }
        })
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    inner class ThemeStyleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {

        /**
         * The item string is parsed on every bind, so each swatch shows the colour named by its
         * list entry.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.findViewById<ImageView>(R.id.themeStyleImageView).setBackgroundColor(
                Color.parseColor(item)
            )
        }
    }

    interface ThemeSelectListener {
        fun onThemeSelected(widgetTheme: WidgetTheme)
    }

}
