/*
 * Draws a quick-start app tile: a background image and an icon, both clipped to a rounded
 * rectangle, with a black border when the tile is selected. The corner radius and direction are
 * read from XML attributes once, at construction. onSizeChanged rebuilds the clip path, and
 * dispatchDraw uses that path for both the clip and the border. Measurement forces the icon to an
 * exact square based on the shorter parent side. bindAppBean chooses one image source by priority.
 * setHorizontal and setVertical only change which resource the next bindAppBean call uses.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetUtils

class QuickStartAppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    val viewCache = mutableMapOf<Int, View>()
    private val clipPath = Path()

    /**
     * Pixel offset taken from styleable index 0; stays 0 without attrs, which gives square
     * corners.
     */
    private var radius = 0

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize2(R.dimen.pipi_dp_4).toFloat()
    }

    var quickStartAppBean : QuickStartAppBean? = null
        private set

    private val bgImage : ImageView
    private val iconImage : ImageView

    var direction: Int = 0 // 0 vertical, 1 horizontal
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        // If the inflated layout lacks either id, findViewById returns null and this cast throws
        // during construction.
        bgImage = findViewById(com.aldara.aestheticism.R.id.ivBg) as ImageView
        iconImage = findViewById(com.aldara.aestheticism.R.id.ivIcon) as ImageView
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
            // Indexes 0 and 1 are positions in the R.styleable.QuickStartAppBar array, so they
            // follow the order of its declared attributes.
            radius = typedArray.getDimensionPixelOffset(0, 0)
            direction = typedArray.getInt(1, 0)
            typedArray.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The clip is set before the children draw and is never restored, so the border is clipped
        // too. The stroke is centred on the path, which leaves only its inner half, half the
        // pipi_dp_4 width, visible.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Only the icon gets a replacement spec; every other child is measured with the parent's
        // specs as given.
        if (child?.id == iconImage.id) {
            val theSpec = measureSpec(parentWidthMeasureSpec, parentHeightMeasureSpec)
            super.measureChildWithMargins(child, theSpec.first, widthUsed, theSpec.second, heightUsed)
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                heightUsed
            )
        }
    }

    // The icon is a square sized to 60% of the shorter parent side.
    private fun measureSpec(parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int): Pair<Int, Int> {
        val value1 = MeasureSpec.getSize(parentWidthMeasureSpec)
        val value2 = MeasureSpec.getSize(parentHeightMeasureSpec)
        // Example: a 200x100 parent gives size (100*0.6).toInt() = 60. With equal sides the else
        // branch uses the width.
        val size = if (value1 > value2) {
            (value2 * 0.6).toInt()
        } else {
            (value1 * 0.6).toInt()
        }
        val widthSpec = MeasureSpec.makeMeasureSpec(
            size,
            MeasureSpec.EXACTLY
        )
        val heightSpec = MeasureSpec.makeMeasureSpec(
            size,
            MeasureSpec.EXACTLY
        )
        return widthSpec to heightSpec
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Without reset, each resize would add another rectangle to the old path.
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, w*1f, h*1f), radius.toFloat(), radius.toFloat(), Path.Direction.CW)
    }

    fun bindAppBean(bean: QuickStartAppBean) {
        quickStartAppBean = bean
        // Priority: fileUrl, then resId, then bitmap, else both images are cleared. Each earlier
        // branch also clears the icon.
        if (bean.fileUrl.isNotEmpty()) {
            WidgetUtils.setImageFromPath(bean.fileUrl, bgImage)
            iconImage.setImageDrawable(null)
        } else if (bean.resId != 0) {
            // resId only gates this branch. Direction 0 or 1 picks the vertical or horizontal
            // resource, and resId itself is used only for other values, which can come from XML
            // but not from the setters.
            when (direction) {
                0 -> bgImage.setImageResource(bean.verticalResId)
                1 -> bgImage.setImageResource(bean.horizontalResId)
                else -> bgImage.setImageResource(bean.resId)
            }
            iconImage.setImageDrawable(null)
        } else if (bean.bitmap != null) {
            // Palette generates on the calling thread; the background falls back to black when no
            // dominant colour is found.
            val palette = Palette.from(bean.bitmap!!).generate()
            val defaultColor = Color.BLACK
            val dominantColor = palette.getDominantColor(defaultColor)
            bgImage.setImageDrawable(ColorDrawable(dominantColor))
            iconImage.setImageBitmap(bean.bitmap)
        } else {
            bgImage.setImageDrawable(null)
            iconImage.setImageDrawable(null)
        }
    }

    /**
     * The view is not rebound or redrawn here; call bindAppBean again to apply the new direction.
     */
    fun setHorizontal() {
        direction = 1
    }

    fun setVertical() {
        direction = 0
    }

    fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
