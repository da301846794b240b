/*
 * Shows a horizontal strip of preset special effects and tracks which one is chosen. When built,
 * it inflates its layout, styles the title and loads copies of the DesktopAudioOverlay presets
 * into an inner adapter. A tap highlights the row, writes the effect name into the object last
 * given to selectEffect, asks DesktopAudioOverlay to show the effect, and then notifies the
 * listener. For taps to be written back, selectEffect must have been called first.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DesktopAudioOverlay
import unnamed.StringCipher

/**
 * 特效模式选择
 */
class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Called after every tap, once the overlay request has been made. It passes no data, so
     * callers read the effect from the object they gave to selectEffect.
     */
    var listener: OnEffectSelectedListener? = null


    /**
     * Holds the caller's config object itself, so taps change its effectName in place. It stays
     * null until selectEffect runs, and until then taps only move the highlight and request the
     * overlay.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null
    private val adapter: SpecialEffectsAdapter = SpecialEffectsAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_special_effects, this)

        // Builds the title from four spans. The first is black, bold and 14 size; the other three
        // are 12 size in colours parsed from strings. The sizes are in dp because the second
        // setFontSize argument is true.
        SpanUtils.with(findViewById<TextView>(R.id.tvTitle))
            .append(StringCipher.encode(""))
            .setForegroundColor(Color.BLACK)
            .setBold()
            .setFontSize(14, true)
            .append(StringCipher.encode(""))
            .setForegroundColor(
                Color.parseColor(
                    StringCipher.encode("")
                )
            )
            .setFontSize(12, true)
            .append(StringCipher.encode(""))
            .setForegroundColor(
                Color.parseColor(
                    StringCipher.encode("")
                )
            )
            .setFontSize(12, true)
            .append(StringCipher.encode(""))
            .setForegroundColor(
                Color.parseColor(
                    StringCipher.encode("")
                )
            )
            .setFontSize(12, true)

            .create()

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val effectList = mutableListOf<EditConfig.SpecialEffects>()
        // Maps each preset to a new EditConfig.SpecialEffects that keeps only the name and
        // drawable, so the adapter holds separate objects from the presets.
        effectList.addAll(DesktopAudioOverlay.getPresetEffects().map {
            EditConfig.SpecialEffects(
                effectName = it.effectName,
                resId = it.resId
            )
        })
        adapter.setList(effectList)

        // The position comes from the adapter, so data[position] is the tapped item. The highlight
        // moves first, then the overlay request runs, and the listener runs last.
        adapter.setOnItemClickListener { _, _, position ->
            this@SpecialEffectsSelectView.adapter.setSelectedPosition(position)
            val newEffect = this@SpecialEffectsSelectView.adapter.data[position]
            selectedEffect?.apply {
                effectName = newEffect.effectName
            }
            DesktopAudioOverlay.requestOverlayAndShowEffect(
                context,
                newEffect.effectName
            )
            listener?.onEffectSelected()
        }
    }

    /**
     * Matches by effectName rather than identity, because the adapter holds copies. An unknown
     * name makes indexOfFirst return -1, which clears the highlight.
     */
    fun selectEffect(effects: EditConfig.SpecialEffects) {
        this.selectedEffect = effects
        this.adapter.setSelectedPosition(
            this.adapter.data.indexOfFirst { it.effectName == effects.effectName }
        )
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(
            R.layout.item_widget_config_for_special_effects
        ) {

        /**
         * A value of -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        /**
         * Rebinds only the old and new rows. For example, moving from 2 to 0 calls
         * notifyItemChanged(2) and then notifyItemChanged(0). A negative position only rebinds the
         * old row.
         */
        fun setSelectedPosition(position: Int) {
            val oldPos = this.selectedPosition
            this.selectedPosition = if (position >= 0) position else -1
            notifyItemChanged(oldPos)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun convert(helper: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val cover = helper.getView<ImageView>(com.aldara.aestheticism.R.id.ivCover)
            cover.setImageResource(item.resId)
            // Set on every bind so that a recycled view does not keep a stale selected state.
            cover.isSelected = this.selectedPosition == helper.bindingAdapterPosition
        }

    }

    interface OnEffectSelectedListener {
        fun onEffectSelected()
    }

}
