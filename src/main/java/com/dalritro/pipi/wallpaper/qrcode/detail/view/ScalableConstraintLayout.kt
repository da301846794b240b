/*
 * A ConstraintLayout that grows itself and its direct children by scaleFactor, relative to its
 * first laid-out size. onSizeChanged records that size once. Setting scaleFactor requests a
 * layout, so onMeasure runs again: it forces the recorded size times the factor, rescales each
 * child by the change since lastScaleFactor, then saves the new factor. Until a first size is
 * recorded, measuring is left to ConstraintLayout.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.Logger
import unnamed.StringCipher

class ScalableConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = StringCipher.encode("")

    // 设置缩放因子
    var scaleFactor = 1F
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * The factor the children were last scaled to; onMeasure sets it after each rescale.
     */
    var lastScaleFactor = 1F

    private var baseWidth = 0
    private var baseHeight = 0

    private fun scaleChildView(view: View) {
        // Without this check, repeated measure passes at the same factor would enlarge the
        // children again each time.
        if (lastScaleFactor==scaleFactor) return
        // Example: last 1.5, now 3 gives a ratio of 2, so a 100px width already at 150 becomes
        // 300, which is 100 × 3.
        val scaleFactor = scaleFactor / lastScaleFactor // 子view已按上次的因子缩放过，只再乘以变化的比例
        // 放大子view的尺寸和边距
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.apply {
            // Only fixed pixel sizes are scaled; 0 and the negative MATCH_PARENT and WRAP_CONTENT
            // constants are left as they are.
            if (width > 0) {
                // toInt truncates, so 15 × 1.1 = 16.5 becomes 16.
                width = (width.toFloat() * scaleFactor).toInt()
            }
            if (height > 0) {
                height = (height.toFloat() * scaleFactor).toInt()
            }
            leftMargin = (leftMargin.toFloat() * scaleFactor).toInt()
            topMargin = (topMargin.toFloat() * scaleFactor).toInt()
            rightMargin = (rightMargin.toFloat() * scaleFactor).toInt()
            bottomMargin = (bottomMargin.toFloat() * scaleFactor).toInt()
            // A limit of 0 stays 0 after scaling.
            matchConstraintMaxWidth = (matchConstraintMaxWidth.toFloat() * scaleFactor).toInt()
            matchConstraintMaxHeight = (matchConstraintMaxHeight.toFloat() * scaleFactor).toInt()
            matchConstraintMinWidth = (matchConstraintMinWidth.toFloat() * scaleFactor).toInt()
            matchConstraintMinHeight = (matchConstraintMinHeight.toFloat() * scaleFactor).toInt()
        }
        // Setting layoutParams again makes the child pick up the changed values.
        view.layoutParams = layoutParams

        // 如果子view是TextView，放大字体大小
        if (view is TextView) {
            val text = view.text
            Logger.log(
                TAG,
                StringCipher.encode("") + text +
                    StringCipher.encode("") + layoutParams.width +
                    StringCipher.encode("") + layoutParams.height
            )
            // textSize is in pixels, so the pixel unit keeps the scaled size consistent.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize * scaleFactor)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (baseWidth > 0 && baseHeight > 0) {
            // 设置缩放后的布局大小
            val width = baseWidth * scaleFactor
            val height = baseHeight * scaleFactor
            // EXACTLY overrides whatever size the parent offered.
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width.toInt(), MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height.toInt(), MeasureSpec.EXACTLY)

            // 遍历每个子view，放大其尺寸
            for (i in 0 until this.childCount) {
                scaleChildView(getChildAt(i))
            }

            // This is set only after the loop, so every child is scaled by the same ratio.
            lastScaleFactor = scaleFactor
            // 调用父类的onMeasure方法
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 记录原始大小
        if (baseWidth == 0 || baseHeight == 0) {
            baseWidth = w
            baseHeight = h
        }
    }
}
