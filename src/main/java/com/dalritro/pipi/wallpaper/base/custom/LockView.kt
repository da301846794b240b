/*
 * Shows a wallpaper image that the user drags upward to dismiss. While the finger moves, the
 * content scrolls directly with it. On release, the Scroller either animates the content up by the
 * measured height and reports dismissal through the callback, or springs it back to 0.
 * computeScroll advances that animation on each frame. Once dismissed, the view stops handling
 * touches, so the callback fires only once per view.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.Callback2
import unnamed.ImageLoader2
import unnamed.StringCipher

class LockView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    var dismissCallback: Callback2<Int>? = null

    /**
     * Height taken from the measure spec rather than View's measured height; it is the scroll
     * target that moves the content fully out of view.
     */
    private var measuredHeight = 0

    /**
     * Compared against scrollY, so it is in pixels of upward drag.
     */
    private var dismissThreshold = 350 //当lockview竖直滚动距离超过此值时关闭

    private var currentY = 0f
    private var downY = 0f
    private var touchEnabled = true

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false)
        addView(layout)
    }

    private val mScroller: Scroller by lazy { Scroller(context) }

    /**
     * Turns an absolute target into the delta that Scroller.startScroll expects.
     */
    private fun smoothScrollTo(destX: Int, destY: Int) {
        val dx = destX - scrollX
        val dy = destY - scrollY
        startScrollBy(dx, dy)
    }

    /**
     * The horizontal start is fixed at 0 because this view only ever scrolls vertically.
     */
    private fun startScrollBy(dx: Int, dy: Int) {
        Tag.log(StringCipher.decode("") + scrollY + StringCipher.decode("") + dy + " ")
        mScroller.startScroll(0, scrollY, dx, dy)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        // This is true while the animation is still running. Each invalidate causes another
        // computeScroll, and the loop ends when the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Set to false after dismissal, so that later gestures fall through to whatever lies
        // beneath.
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                val dis = currentY - downY
                // A downward drag while the view is not scrolled up is ignored, so the content
                // cannot be pulled below its resting place.
                if (dis >= 0 && scrollY <= 0) return true
                // The distance is negated so an upward drag scrolls the content up. For example,
                // going from down at 800 to 500 gives -300, so scrollY becomes 300.
                scrollTo(0, (-1 * dis).toInt())
            }
            MotionEvent.ACTION_UP -> {
                // For example, releasing at scrollY 400 passes 350 and dismisses; releasing at 200
                // springs back.
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, measuredHeight)
                    touchEnabled = false
                    //执行锁屏关闭动作
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
        }
        return true
    }

    fun setDismissListener(callback: Callback2<Int>?) {
        dismissCallback = callback
    }

    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val imgRes = wallPaperBean.videoImg
        // The load is deferred until the image view has been laid out.
        findViewById<ImageView>(R.id.imgBg).post {
            ImageLoader2.with(context).load(imgRes).into(findViewById<ImageView>(R.id.imgBg))
        }
    }

}
