/*
 * Lays out and measures children at a fixed widget size, then scales the canvas so that content
 * fills whatever size this view was actually given, and maps touch coordinates back by the same
 * factors. The widget size comes from a forced array when one is set, otherwise from
 * WidgetSizeHelper for the current category; setCategory drops the forced array, and
 * setForceWidgetSize resets the category. dispatchDraw computes scaleX and scaleY, and
 * dispatchTouchEvent reuses the last values computed, so touches before the first draw use the
 * initial factor of 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.WidgetSizeHelper
import unnamed.encode

/**
 * 主要作用为组件的尺寸转换：按组件尺寸布局，再缩放到实际大小绘制，触摸坐标同样换算
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * When non-null this takes precedence over the category lookup; index 0 is the layout width
     * and index 1 the layout height.
     */
    private var forcedWidgetSize: IntArray? = null
    private var category = "".encode()
    private var forceInterceptTouchEvent = false
    private var windowVisibilityListener: OnWindowVisibilityChangedListener? = null
    /**
     * Ratio of actual view size to widget size, written on every draw and read when converting
     * touch coordinates.
     */
    private var scaleX = 1F
    private var scaleY = 1F
    private fun getWidgetSize(): IntArray = forcedWidgetSize ?: WidgetSizeHelper.getSizeDimensOrDefault(context, category)
    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = getWidgetSize()
        canvas ?: return
        // Example: a view 300 px wide with a widget width of 150 gives scaleX 2, so children laid
        // out in 150 px are drawn 300 px wide.
        scaleX = this.width * 1F / widgetSize[0]
        scaleY = this.height * 1F / widgetSize[1]
        // save and restore keep the scale from affecting whatever the parent draws after this
        // view.
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) return false
        // Works on a copy so the caller's event keeps its original coordinates; the copy is
        // recycled once dispatch returns.
        val e = MotionEvent.obtain(ev)
        // Dividing by the draw scale converts to child layout space: with scaleX 2, a touch at x
        // 100 reaches the children at x 50.
        val touchedX = ev.x / scaleX
        val touchedY = ev.y / scaleY
        e.setLocation(touchedX, touchedY)
        val b = super.dispatchTouchEvent(e)
        e.recycle()
        return b
    }
    fun getOnWindowVisibilityChangedListener(): OnWindowVisibilityChangedListener? = windowVisibilityListener
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // With forced interception this layout claims every gesture before any child can handle
        // it.
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }
    /**
     * 无论父控件给多少，都被忽略
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = getWidgetSize()
        // Children get bounds of exactly the widget size from the original top-left, whatever size
        // this view was assigned; the canvas scale in dispatchDraw then stretches or shrinks them
        // to fit.
        super.onLayout(changed, left, top, left + widgetSize[0], top + widgetSize[1])
    }
    /**
     * 子控件按组件尺寸精确测量，自身仍使用父控件给出的尺寸
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = getWidgetSize()
        val contentWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val contentHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        // Children are measured against exact widget-sized specs, so their layout never depends on
        // the real view size.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(widgetSize[0], View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(widgetSize[1], View.MeasureSpec.EXACTLY)
        )
        // This view's own size stays at the parent's spec sizes, which are the width and height
        // dispatchDraw divides by.
        setMeasuredDimension(contentWidth, contentHeight)
    }
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisibilityListener?.onWindowVisibilityChanged(visibility)
    }
    /**
     * 设置 category 影响 尺寸
     */
    fun setCategory(category: String) {
        this.category = category
        // Clearing the forced size makes getWidgetSize fall back to the category lookup.
        forcedWidgetSize = null
    }
    /**
     * 强制拦截所有 触摸事件
     */
    fun setForceInterceptTouchEvent(forceInterceptTouchEvent: Boolean) {
        this.forceInterceptTouchEvent = forceInterceptTouchEvent
    }
    /**
     * 强制设置尺寸值
     */
    fun setForceWidgetSize(size: IntArray) {
        this.category = "".encode()
        this.forcedWidgetSize = size
    }
    fun setOnWindowVisibilityChangedListener(listener: OnWindowVisibilityChangedListener?) {
        this.windowVisibilityListener = listener
    }
    /**
     * As a fun interface, it lets a Kotlin lambda be passed straight to
     * setOnWindowVisibilityChangedListener.
     */
    fun interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }
}
