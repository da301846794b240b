package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_icon_corner.view.*

class IconCornerView @JvmOverloads constructor(context: Context, attset:AttributeSet? = null) : RelativeLayout(context, attset) {

    // After updateIconCorner this is the caller's object, and each accepted click writes the new
    // corner into it.
    var iconCorner :EditConfig.IconCorner = EditConfig.IconCorner()       //当前需要设置的缓存值
    // Value the buttons step from. It stays at 10 until updateIconCorner loads the bean's corner.
    var curCorner = 10

    var listener: IconCornerListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_corner, this)
        // Must run after inflation, since tvCorner exists only once the layout has been inflated.
        refreshCorner()
        setupClickListeners()
    }

    private fun refreshCorner() {
        tvCorner.text = iconCorner.corner.toString()
    }

    private fun setupClickListeners() {
        // A result below min is dropped without touching the text, the bean or the listener. Once
        // curCorner is inside min..max, clicks keep it there.
        tvSub.setOnClickListener {
            val tempCor = curCorner -1
            if(tempCor < iconCorner.min){
                return@setOnClickListener
            }

            curCorner = tempCor
            tvCorner.text = curCorner.toString()
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }


        // Example: with curCorner 10 and max 10, the step gives 11, which is above max, so the
        // click is ignored.
        tvAdd.setOnClickListener {
            val tempCor = curCorner +1
            if(tempCor > iconCorner.max){
                return@setOnClickListener
            }

            curCorner = tempCor
            tvCorner.text = curCorner.toString()
            iconCorner.corner = curCorner
            listener?.onChanged(iconCorner)
        }
    }

    // Syncs curCorner and the text to the new bean without calling the listener, so loading a
    // saved value does not report a change.
    fun updateIconCorner(iconCorner: EditConfig.IconCorner){
        this.iconCorner = iconCorner
        curCorner = iconCorner.corner
        tvCorner.text = curCorner.toString()
    }

    interface IconCornerListener {
        fun onChanged(iconCorner: EditConfig.IconCorner)
    }
}
