/*
 * Scrolls user entries across the view as a barrage: setData stores the items and starts index 0,
 * startBarrage inflates one item view, and animateItem slides it leftward from the right edge over
 * ten seconds. On each frame onBarrageUpdate moves the item and, once it passes a third of the
 * width, starts the next index, so the items form a chain that wraps back to the start. Finished
 * items remove themselves, and clearData empties the list so the chain stops at its next step.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo

import kotlin.jvm.internal.Ref

import unnamed.IconTransform
import unnamed.ImageLoader2
import unnamed.StringCipher

// 弹幕view
class BarrageView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val barrageData = ArrayList<UserInfo>()

    private fun startBarrage(position: Int) {
        if (barrageData.size <= 0) {
            return
        }

        // Wraps only past the end: with 3 items, index 3 becomes 0, so the barrage loops.
        val realPosition = if (position >= barrageData.size) {
            0
        } else {
            position
        }

        val item = createItemView(realPosition)
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
        )
        addView(item, lp)

        item.x = width.toFloat()

        // The item ends 200 px short of a full width left of zero, so width 1080 animates x from
        // 1080 down to -880.
        animateItem(item, item.x, -width.toFloat() + 200)
    }

    private fun animateItem(item: View, f: Float, f1: Float) {
        val animator = ValueAnimator.ofFloat(f, f1)
        // Per-item flag so each item starts at most one successor, even though updates fire every
        // frame.
        val needPost = Ref.BooleanRef().apply {
            element = true
        }
        animator.addUpdateListener {
            onBarrageUpdate(item, this@BarrageView, needPost, it)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator?) {
            }

            override fun onAnimationEnd(p0: Animator?) {
                // Removing the item lowers childCount, which the two-view limit in onBarrageUpdate
                // depends on.
                removeView(item)
            }

            override fun onAnimationCancel(p0: Animator?) {
            }

            override fun onAnimationRepeat(p0: Animator?) {
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 10000
        animator.start()
    }

    private fun onBarrageUpdate(
        item: View,
        me: BarrageView,
        needPost: Ref.BooleanRef,
        valueAnimator: ValueAnimator
    ): Unit {
        val f = valueAnimator.animatedValue as Float
        item.x = f

        // 弹幕移动到三分之一宽度处时，追加下一条
        if (item.x <= me.width / 3f) {
            // This is checked every frame while x is at or below width/3 (360 for width 1080), so
            // with more than two views the successor waits until one is removed, as long as this
            // item is still moving.
            if (me.childCount <= 2) {
                if (needPost.element) {
                    needPost.element = false
                    me.startBarrage(item.tag as Int + 1)
                }
            }
        }
    }


    /**
     * Appends to any existing items, and each call starts another chain at index 0.
     */
    fun setData(data: ArrayList<UserInfo>) {
        barrageData.addAll(data)
        startBarrage(0)
    }

    fun createItemView(position: Int): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)

        val iconUrl = barrageData[position].iconUrl
        ImageLoader2.with(context)
            .load(iconUrl)
            .applyOptions(IconTransform().createOptions())
            .into(inflate.findViewById<ImageView>(R.id.userInfoIcon))

        var name = barrageData[position].userName
        // Names longer than five characters are cut, so "abcdefg" becomes "abcde".
        if (name.length > 5) {
            name = name.substring(0, 5)
        }
        inflate.findViewById<TextView>(R.id.userName).text = name + StringCipher.encode("")
        // onBarrageUpdate reads this tag back as an Int to pick the next index.
        inflate.tag = position
        return inflate
    }

    fun clearData() {
        barrageData.clear()
        clearAnimation()
        removeAllViews()
    }


    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Missing ids are not cached and are searched again on each call, and found views stay
     * referenced until clearViewCache.
     */
    fun findCachedView(viewId: Int): View? {
        val cacheViewItem = viewCache.get(viewId)
        if (cacheViewItem != null) {
            return cacheViewItem
        }

        val targetView = findViewById<View>(viewId) ?: return null
        viewCache[viewId] = targetView
        return targetView
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
