/*
 * Draws a horizontal draggable progress bar: a rounded track across the view's middle, the filled
 * part up to progress, and a circular thumb with a white inner dot at that point. onSizeChanged
 * builds the track path and its PathMeasure, and onDraw reads both, so the track length is zero
 * until the view is first sized. Dragging the thumb moves progress by the finger's horizontal
 * movement. Each draw reports the value as a whole percent to the registered ProgressCallback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import unnamed.StringCipher

/**
 * 自定义可拖动进度条
 *
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 轨道和进度条的画笔
    private lateinit var trackPaint: Paint

    // 滑块的画笔
    private lateinit var thumbPaint: Paint

    // 滑块内小圆点的画笔
    private lateinit var knobInnerPaint: Paint

    // 文字的画笔
    private lateinit var textPaint: Paint

    // 轨道的路径
    private lateinit var trackPath: Path

    // 进度段的路径
    private lateinit var progressSegmentPath: Path

    // 轨道长度测量工具
    private lateinit var trackMeasure: PathMeasure

    // 字体度量信息
    private var fontMetrics: Paint.FontMetricsInt? = null

    // 滑块的矩形区域，首次绘制前为空
    private var thumbRect: RectF? = null

    // 轨道的宽度
    private val strokeWidth = ConvertUtils.dp2px(4f).toFloat()

    // 滑块的大小
    private val thumbSize = ConvertUtils.dp2px(16f).toFloat()

    // 轨道的颜色
    private val trackColor = Color.parseColor(StringCipher.encode(""))

    // 进度条的颜色
    private val progressColor = Color.parseColor(StringCipher.encode(""))

    // 滑块的颜色
    private val thumbColor = Color.parseColor(StringCipher.encode(""))

    // 滑块内小圆点的颜色
    private val knobColor = Color.WHITE

    // 进度值
    var progress = 0.5f
        set(value) {
            // Only dragging clamps the value to 0..1; any assignment triggers a redraw, and that
            // draw reports the new percent to the callback.
            field = value
            invalidate() // 重绘视图
        }

    // 文字的大小
    private val textSize = 30f

    // 文字的颜色
    private val textColor = Color.WHITE

    // 以下数值当前未被使用
    private val padding = 10f

    private val barHeight = 20f

    private val barPadding = 10f

    private val label = StringCipher.encode("")

    /**
     * Must run here because the lateinit paints, paths and measure are read by onSizeChanged and
     * onDraw.
     */
    init {
        initPaints()
    }

    // 初始化画笔
    private fun initPaints() {
        // 使用软件绘制层
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // 初始化轨道和进度条的画笔
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            // Qualified with the outer class because inside apply the bare name would refer to the
            // Paint's own strokeWidth; textSize below is handled the same way.
            strokeWidth = this@DragProgressBar.strokeWidth
        }

        // 初始化滑块的画笔
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = thumbColor
        }

        // 初始化滑块内小圆点的画笔
        knobInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = knobColor
        }

        // 初始化文字的画笔
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 1f
            style = Paint.Style.FILL
            color = textColor
            this.textSize = this@DragProgressBar.textSize
            textAlign = Paint.Align.CENTER
        }
        // Read after the text size is set, since the metrics depend on it.
        fontMetrics = textPaint.fontMetricsInt

        // 初始化轨道路径
        trackPath = Path()
        progressSegmentPath = Path()
        trackMeasure = PathMeasure()
    }

    // 测量视图的宽度
    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // Without an exact width, uses 200 px capped by the available size, e.g. AT_MOST 150 gives
        // 150 and AT_MOST 500 gives 200.
        return if (mode == MeasureSpec.EXACTLY) size else 200.coerceAtMost(size)
    }

    // 测量视图的高度
    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // Any non-exact height becomes the thumb diameter, so the thumb just fits vertically.
        return if (mode == MeasureSpec.EXACTLY) size else thumbSize.toInt()
    }

    // 绘制轨道
    private fun drawTrack(canvas: Canvas) {
        // 重置进度段路径
        progressSegmentPath.reset()

        // 设置轨道颜色
        trackPaint.color = trackColor

        // 绘制轨道
        canvas.drawPath(trackPath, trackPaint)

        // 获取轨道长度
        val trackLength = trackMeasure.length

        // 计算进度段长度
        val progressLength = progress * trackLength

        // 获取进度段路径
        trackMeasure.getSegment(0f, progressLength, progressSegmentPath, true)

        // 设置进度条颜色
        trackPaint.color = progressColor

        // 绘制进度条
        canvas.drawPath(progressSegmentPath, trackPaint)
    }

    // 绘制滑块
    private fun drawThumb(canvas: Canvas) {
        // 获取轨道长度
        val trackLength = trackMeasure.length

        // 计算进度值对应的坐标
        val progressValue = progress * trackLength

        // 计算滑块中心坐标
        val thumbCenter = thumbSize / 2 + progressValue

        // 创建滑块矩形区域
        thumbRect = RectF(
            thumbCenter - thumbSize / 2,
            height / 2f - thumbSize / 2,
            thumbCenter + thumbSize / 2,
            height / 2f + thumbSize / 2,
        )

        // 绘制滑块
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2, thumbPaint)

        // 绘制滑块内小圆点
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2 - ConvertUtils.dp2px(4f),
            knobInnerPaint,
        )
    }

    // 回调当前进度百分比
    private fun notifyProgress(canvas: Canvas) {
        // Floors the percent, e.g. 0.567 reports 56, and only exactly 1.0 reports 100.
        val valueDisplay = floor((100 * progress).toDouble()).toInt()
        progressCallback?.onProgressChanged(valueDisplay)
    }

    // 视图大小改变时的回调
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 设置轨道路径
        trackPath.reset()
        // The track starts and ends half a thumb in from each edge, so the thumb at either end
        // stays inside the view. For example, width 300 with a 48 px thumb gives a line from 24 to
        // 276, length 252.
        trackPath.moveTo(thumbSize / 2, h / 2.toFloat())
        trackPath.lineTo(w - thumbSize / 2, h / 2.toFloat())
        // Not forcing closure keeps the measured length to the single line instead of adding the
        // way back to the start.
        trackMeasure.setPath(trackPath, false)
        invalidate()
    }

    // 绘制视图内容
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTrack(canvas)
        drawThumb(canvas)
        // Runs on every draw, so the callback also fires on redraws that did not change progress.
        notifyProgress(canvas)
    }

    // 测量视图大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    // 触摸事件处理
    private var dragging = false
    private var touchDownX = 0f
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only when the press lands inside the last drawn thumb bounds;
                // thumbRect is null before the first draw, so earlier presses are ignored.
                if (thumbRect?.contains(event.x, event.y) == true) {
                    touchDownX = event.x
                    dragging = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val deltaX = event.x - touchDownX
                    // Turns progress back into a distance along the track and adds the finger
                    // movement since the last event. For example, length 252, progress 0.5 and
                    // deltaX 30 give 156, so progress becomes about 0.619.
                    var newProgress = progress * trackMeasure.length + deltaX
                    // 限制在轨道范围内
                    if (newProgress < 0) {
                        newProgress = 0f
                    } else if (newProgress > trackMeasure.length) {
                        newProgress = trackMeasure.length
                    }
                    progress = newProgress / trackMeasure.length
                    invalidate()
                    // Moving the reference point makes each move apply only its own increment, not
                    // the total since the press.
                    touchDownX = event.x
                }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
            }
            else -> {}
        }
        // A press off the thumb returns false and is not consumed, so later events of that gesture
        // do not arrive here; a press on the thumb holds the gesture until release.
        return dragging
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Requested on every event, even presses off the thumb, so parents stop intercepting once
        // events reach this view.
        parent.requestDisallowInterceptTouchEvent(true) // 禁止父容器拦截触摸事件
        return super.dispatchTouchEvent(event)
    }

    // 进度回调接口
    interface ProgressCallback {
        fun onProgressChanged(progress: Int)
    }

    // 进度回调接口实例
    private var progressCallback: ProgressCallback? = null

    // 设置进度回调接口
    fun setProgressCallBack(callback: ProgressCallback) {
        // Only one callback is kept, and a later call replaces the earlier one; it is invoked from
        // onDraw.
        this.progressCallback = callback
    }
    private var viewCache = mutableMapOf<Int, View>()
    fun clearCache() = viewCache.clear()
    /**
     * Same lookup as above: hits come from the map, and only non-null findViewById results are
     * stored until clearCache empties it.
     */
    fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) return cachedView

        val view: View? = findViewById(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }
}
