/*
 * A TextView that acts as a switch by swapping its background between openRes and closeRes
 * according to a checked flag read from XML.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

class SelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    /** 开关资源 */
    var openRes: Int = R.mipmap.ic_common_switch_open
    var closeRes: Int = R.mipmap.ic_common_switch_close

    /** 是否被选中 */
    private var checked = false

    init {
        // The styleable values are read by index: 0 is the initial checked state, 1 is closeRes
        // and 2 is openRes, each defaulting to the common switch mipmaps.
        context.obtainStyledAttributes(attrs, R.styleable.SelectTextView).apply {

            openRes = getResourceId(
                2,
                R.mipmap.ic_common_switch_open
            )

            closeRes = getResourceId(
                1,
                R.mipmap.ic_common_switch_close
            )

            // init only stores the flag; the background changes only when setCheck is called.
            checked = getBoolean(0, false)
            // The TypedArray is recycled after reading.
            recycle()
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setCheck(isChecked: Boolean) {
        checked = isChecked
        if (isChecked)
            setBackgroundResource(openRes)
        else
            setBackgroundResource(closeRes)
    }
}
