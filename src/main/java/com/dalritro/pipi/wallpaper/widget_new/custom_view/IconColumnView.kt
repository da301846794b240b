/*
 * Shows a column count with minus and plus buttons that change it by one within the min and max of
 * an IconColumnNumBean. The layout is inflated first in init because the text setup and click
 * handlers both use its views. updateIconColumnNum loads a bean from outside. Each accepted click
 * then writes the new count into that same bean and passes it to the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.widget_detail_icon_column.view.*
import unnamed.StringCipher

class IconColumnView @JvmOverloads constructor(context: Context, attset:AttributeSet? = null) : RelativeLayout(context, attset) {

    var iconColumnNum :IconColumnNumBean = IconColumnNumBean()   //当前控件上设置的值
    /**
     * Value the buttons step from. updateIconColumnNum copies the bean's curNum into it, so steps
     * start from the loaded value.
     */
    var curNum = 4                              //当前显示的数值

    var listener: IconColumnListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_icon_column, this)
        refreshNum()
        setupClickListeners()
        afterInit()
    }

    private fun afterInit() {

    }

    private fun refreshNum() {
        val s = iconColumnNum.curNum.toString()
        tvNum.text = s
    }

    private fun setupClickListeners() {
        // Example: with curNum 4 and min 4, the step gives 3, which is below min, so the click is
        // ignored and the listener is not called.
        tvSub.setOnClickListener {
            val tempCor = curNum -1
            if(tempCor < iconColumnNum.min){
                return@setOnClickListener
            }

            curNum = tempCor
            val s = curNum.toString()
            tvNum.text = s
            iconColumnNum.curNum = curNum
            listener?.onChanged(iconColumnNum)
        }


        tvAdd.setOnClickListener {
            val tempCor = curNum +1
            if(tempCor > iconColumnNum.max){
                return@setOnClickListener
            }

            curNum = tempCor
            val s = curNum.toString()
            tvNum.text = s
            iconColumnNum.curNum = curNum
            listener?.onChanged(iconColumnNum)
        }
    }

    /**
     * Keeps a reference to the passed bean, not a copy, so later clicks change the caller's
     * object. The listener is not called here, so loading a value is not reported as a change.
     */
    fun updateIconColumnNum(iconColumnNum: IconColumnNumBean){
        Tag.logDefault(StringCipher.decode("") + iconColumnNum)
        this.iconColumnNum = iconColumnNum
        curNum = iconColumnNum.curNum
        val s = curNum.toString()
        tvNum.text = s
    }

    interface IconColumnListener {
        fun onChanged(iconColumnNum: IconColumnNumBean)
    }
}
