/*
 * Shows every WoodenFishSound name in a horizontal list and highlights one entry. A tap moves the
 * highlight, writes the chosen name into the EditConfig.WoodenFishSound last passed to
 * selectSound, and notifies the listener. selectSound moves the highlight from code without
 * notifying the listener. Both paths go through the adapter's setSelectedPosition, which rebinds
 * only the previous and the new rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_woodenfish_sound_list.view.*

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val soundAdapter = SoundItemAdapter()
    private var listener : OnSoundSelectedListener? = null
    // Stays null until selectSound is called; until then a tap only moves the highlight and
    // notifies the listener.
    private var selectedSound : EditConfig.WoodenFishSound? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = soundAdapter
        // List order matches WoodenFishSound.values(), and selectSound relies on this to turn a
        // name into an adapter position.
        soundAdapter.setList(WoodenFishSound.values().map { it.soundName }.toMutableList())
        soundAdapter.setOnItemClickListener { _, _, position ->
            soundAdapter.setSelectedPosition(position)
            soundAdapter.let {
                val soundName = it.data[position]
                selectedSound?.soundName = soundName
                listener?.onSoundSelected(soundName)
            }
        }
    }

    fun getListener(): OnSoundSelectedListener? = listener

    fun setListener(listener: OnSoundSelectedListener?) {
        this.listener = listener
    }

    fun selectSound(sound: EditConfig.WoodenFishSound) {
        // Finds the first enum entry whose name matches; if none matches, the highlight stays
        // where it was, but the sound is still stored so later taps write into it.
        var selectedPosition = -1
        WoodenFishSound.values().forEachIndexed { index, woodenFishSound ->
            if (selectedPosition < 0 && woodenFishSound.soundName == sound.soundName) {
                selectedPosition = index
            }
        }
        if (selectedPosition >= 0) {
            soundAdapter.setSelectedPosition(selectedPosition)
        }
        selectedSound = sound
    }

    interface OnSoundSelectedListener {
        fun onSoundSelected(soundName: String)
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_detail_woodenfish_sound) {

        /**
         * Starts at 0, so the first sound is highlighted before any selection is made.
         */
        private var selectedPosition = 0

        override fun convert(helper: BaseViewHolder, item: String) {
            item.let {
                val icon = helper.getView<ImageView>(com.aldara.aestheticism.R.id.ivIcon)
                val name = helper.getView<TextView>(com.aldara.aestheticism.R.id.tvName)
                // Both branches set the selected state, tint and text colour, so a recycled holder
                // never keeps the previous row's highlight.
                if (helper.bindingAdapterPosition == selectedPosition) {
                    helper.itemView.isSelected = true
                    icon.setColorFilter(0xFFFFFFFF.toInt())
                    name.setTextColor(0xFFFFFFFF.toInt())
                } else {
                    helper.itemView.isSelected = false
                    icon.setColorFilter(0xFF000000.toInt())
                    name.setTextColor(0xFF000000.toInt())
                }
                name.text = it
            }
        }

        fun setSelectedPosition(position: Int) {
            val previousSelectedPosition = selectedPosition
            selectedPosition = position
            // Rebinding just these two rows is enough, because convert derives each row's
            // highlight only from selectedPosition.
            notifyItemChanged(previousSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
