/*
 * A horizontal strip of colour swatches for choosing a text colour. The constructor posts
 * initView, which inflates the layout, attaches the click handler and fills the adapter, in that
 * order. Clicking a swatch moves the adapter's highlight, sends a tracking event tagged with the
 * current widget, and passes the chosen ColorBean to the listener registered through setListeners.
 * selectColor moves the highlight to match an existing EditConfig.TextColor without calling the
 * listener.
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
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.EventTracker
import unnamed.StringCipher

class TextColorView  @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var colorListener: ColorSelectListener? = null

    fun setListeners(listener: ColorSelectListener) {
        this.colorListener = listener
    }

    /**
     * Fixed palette whose order sets the adapter positions. Both clicks and selectColor resolve to
     * indices in this list.
     */
    private val colorList = arrayListOf<ColorBean>().apply {
        add(ColorBean(Color.parseColor(StringCipher.encode("")), true))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
        add(ColorBean(Color.parseColor(StringCipher.encode(""))))
    }

    private val colorAdapter = ColorAdapter()

    /**
     * The dimension resource is converted to whole pixels, so callers can size a container before
     * this view has been measured.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)

    /**
     * Posting delays inflation until the view's message queue runs, so the constructor returns
     * before any children exist. Until then, findCachedView(R.id.recyclerView) returns null.
     */
    init {
        post {
            initView()
        }
    }

    /**
     * Child views already looked up, keyed by view id. findCachedView fills this map and
     * clearViewCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()

    private fun initView() {
        inflateLayout()
        bindAdapterListener()
        loadColors()
    }

    /**
     * setList replaces all adapter data with colorList, so adapter positions match palette
     * indices.
     */
    fun loadColors() {
        colorAdapter.setList(colorList)
    }

    /**
     * Finds the first palette entry with the same colour int. The swatch is highlighted only if a
     * match exists and the config colour is not disabled; otherwise -1 clears the highlight. For
     * example, a colour equal to the third entry sets the position to 2.
     */
    fun selectColor(textColor: EditConfig.TextColor) {
        val indexOfTheme = colorList.indexOfFirst { it.color == textColor.textColor.color }
        if (indexOfTheme >= 0 && !textColor.textColor.disable) {
            colorAdapter.selectedPosition = indexOfTheme
            colorAdapter.notifyDataSetChanged()
        } else {
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Inflating with this view as the parent attaches the layout's children here, so findViewById
     * can reach the RecyclerView. The !! throws if the layout has no such id.
     */
    private fun inflateLayout() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(
            R.id.recyclerView
        )!!.run {
            this.layoutManager = layoutManager
            this.adapter = colorAdapter
        }
    }

    private fun bindAdapterListener() {
        // Each click redraws every row, so the old highlight disappears and the new one appears.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.selectedPosition = position
            colorAdapter.notifyDataSetChanged()

            // If WidgetDetailAct has no current state, or its activity has been collected, the
            // widget fields are sent as empty strings.
            EventTracker.sendEvent(
                StringCipher.encode(""),
                EventTracker.buildEvent(
                    action = StringCipher.encode(""),
                    source = StringCipher.encode(""),
                    target = StringCipher.encode(""),
                    label = StringCipher.encode(""),
                    widgetType = WidgetDetailAct.currentState?.weakAct?.get()?.let {
                        it.resolveWidgetCode()
                    } ?: "",
                    widgetCode = WidgetDetailAct.currentState?.currentWidgetCode ?: "",
                )
            )

            // The listener receives the item at the clicked position, which is the palette entry
            // at that index.
            colorListener?.onColorSelected(
                colorAdapter.data[position]
            )
        }
    }

    /**
     * Returns the cached view when it exists and casts to T. Otherwise it calls findViewById and
     * caches only non-null results, so a missing id is searched again on each call.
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

    inner class ColorAdapter : BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {

        /**
         * The initial value matches no row position, so no swatch is highlighted until a click or
         * a selectColor call.
         */
        var selectedPosition = -1000

        /**
         * The selection ring shows only on the selected row, and never on a disabled item. A
         * disabled item shows a fixed drawable instead of its colour.
         */
        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<CircleImageView>(R.id.colorSelectAble).visibility = View.GONE
            }

            if (item.disable) {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.colorImageView).setBackgroundColor(item.color)
            }
        }
    }

    interface ColorSelectListener {
        fun onColorSelected(colorBean: ColorBean)
    }

}
