/*
 * Scales each child of a horizontal list while it is drawn, so the child nearest the middle is
 * full size and children shrink toward the edges, giving a gallery effect. drawChild sets the
 * scale again on every draw pass. findCachedView keeps findViewById results in viewCache until
 * clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

import unnamed.StringCipher

class GalleryRecyclerView : RecyclerView {

    private val minScale = 0.5f

    private val viewCache =
        HashMap<Int, View?>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A lookup that returns null is not stored, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)
            ?.also { viewCache[id] = it }
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val width = child.width - child.paddingLeft - child.paddingRight
        val height = child.height - child.paddingTop - child.paddingBottom
        //如果childView的宽度超过容器的宽度直接绘制
        val parentWidth = this.width
        if (parentWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        //屏幕中间位置
        val mid = (parentWidth - width) / 2
        //childView向右滑动置左侧边界的距离
        val left = child.left
        Log.d(
            StringCipher.decode(""),
            StringCipher.decode("") + child.hashCode() + StringCipher.decode("") + left
        )
        abs(left - mid)
        //计算缩放比例
        val scale = if (left <= mid) {
            // Example: parentWidth 1000 and a 600-wide unpadded child give mid 200. Left 0 gives
            // 0.5 + 600/1600 = 0.875, left 200 gives exactly 1.0, and left 400, taking the other
            // branch, gives 0.875 again.
            minScale + (1 - minScale) * 2 * (left + width) / (parentWidth + width)
        } else {
            minScale + (1 - minScale) * 2 * (parentWidth - left) / (parentWidth + width)
        }
        // The pivot is the centre of the padded content area, so the child shrinks toward its own
        // middle.
        child.pivotX = (width / 2).toFloat()
        child.pivotY = (height / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale

        return super.drawChild(canvas, child, drawingTime)
    }
}
