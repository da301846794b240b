/*
 * Shows a wallpaper bitmap that fills the container with center-crop, and places a QR image and an
 * action overlay over it at a rectangle given in wallpaper pixel coordinates. computeScale works
 * out the scale and crop offsets that match CENTER_CROP, and transformRect uses them to map the
 * stored rectangle into view coordinates for layout, image sizing and hit testing. Positioning
 * does nothing until setQRPosition sets qrRect. When loadImage delivers a bitmap, the layout is
 * redone, and onSizeChanged redoes it again. Taps and overlay buttons go to
 * onQRCodeOverlayClickListener and the event tracker, and the geometry can be saved and restored
 * as a WallpaperQRContainerState.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.WallpaperQRContainerState
import java.io.File
import unnamed.BitmapTarget
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.ImageTarget
import unnamed.Logger
import unnamed.SizedTarget
import unnamed.StringCipher

/**
 * 壁纸二维码容器
 *
 * 功能说明：
 * 1. 显示壁纸图片
 * 2. 在壁纸上显示二维码
 * 3. 提供二维码替换和重新裁切操作入口
 * 4. 根据容器尺寸计算壁纸缩放比例和偏移量
 * 5. 支持视图状态保存和恢复
 */
class WallpaperQRContainer @JvmOverloads constructor(
    context: Context,  // 上下文对象
    attrs: AttributeSet? = null,  // 属性集
    defStyleAttr: Int = 0  // 默认样式
) : FrameLayout(context, attrs, defStyleAttr) {

    private val logTag = StringCipher.decrypt("")

    /**
     * Created here but added as a child only in init, before qrView, so the wallpaper draws
     * beneath the QR image.
     */
    private val bitmapView = createBitmapView()

    /**
     * Stays null until the posted step in setQRPosition or applyViewState inflates it.
     */
    private var overlayLayout: ScalableConstraintLayout? = null
    private var qrPath: String? = null // 二维码文件路径

    private var imageUrl: String? = null // 壁纸图片URL

    /**
     * Offsets are in bitmap pixels, not view pixels, because computeScale divides them by scale;
     * they stay 0 and scale stays 1 until computeScale runs.
     */
    private var offsetX = 0f // X轴偏移量
    private var offsetY = 0f // Y轴偏移量
    private var scale = 1f // 缩放比例

    /**
     * Held in bitmap pixel coordinates; while it is null, layout, QR loading and hit testing are
     * skipped.
     */
    private var qrRect: RectF? = null // 二维码矩形区域
    private var rotation = 0f // 旋转角度

    private var bitmapWidth = 0f // 原始图片宽度
    private var bitmapHeight = 0f // 原始图片高度

    /**
     * Gates relayout in onSizeChanged and is saved with the view state.
     */
    private var hasBitmap = false // 是否已加载壁纸图片

    private val qrView = createQrView() // 二维码视图

    // 素材ID
    var materialId: String = ""

    /**
     * 事件上报
     * @param eventCategory 事件类别
     * @param entry 事件子类型
     */
    private fun trackEvent(eventCategory: String, entry: String) {
        // Picks one of two source labels depending on whether the QR image is currently shown.
        val eventSource = StringCipher.decrypt(if (qrView.isVisible) "" else "")
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEvent(StringCipher.decrypt(""), eventSource, eventCategory, entry, materialId = materialId)
        )
    }

    // 显示二维码视图并加载图片
    private fun replaceQrView(path: String) {
        qrView.isVisible = true // 显示二维码视图
        bindQrViewClick() // 绑定点击事件
        loadQrImage(path) // 加载二维码图片
    }

    // 覆盖层按钮点击事件上报
    private fun trackButtonClick(entry: String) {
        EventTracker.track(
            StringCipher.decrypt(""),
            EventTracker.createEvent(StringCipher.decrypt(""), StringCipher.decrypt(""), entry, StringCipher.decrypt(""), materialId = materialId)
        )
    }

    // 点击二维码时切换覆盖层显示状态
    private fun bindQrViewClick() {
        qrView.setOnClickListener {
            // 记录事件
            trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))
            // A null overlay reads as not visible, and the safe call makes the toggle a no-op
            // until the overlay exists.
            overlayLayout?.isVisible = !(overlayLayout?.isVisible == true) // 切换覆盖层显示状态
        }
    }

    // 隐藏二维码视图
    private fun cancelQrView() {
        // 清理QR视图资源
        qrView.setImageDrawable(null)
        // Only hides the image; qrRect and the layout params stay, so a later showQrCode can reuse
        // them.
        qrView.isVisible = false
    }


    /**
     * 创建二维码图片视图
     */

    private fun createQrView(): ImageView = ImageView(context).apply {
        isVisible = false
    }


    /**
     * 布局二维码视图
     * 根据二维码区域、缩放比例和偏移量进行布局
     */

    private fun layoutQrView() {
        // Size and margins are truncated to Int, and the view rotates about its own center, which
        // is the rectangle's center as set in setQRPosition.
        qrRect?.let { baseRect ->
            val rect = transformRect(baseRect) // 变换矩形
            qrView.layoutParams = LayoutParams(
                rect.width().toInt(),
                rect.height().toInt()
            ).apply {
                setMargins(rect.left.toInt(), rect.top.toInt(), 0, 0)
            }
            qrView.pivotX = rect.width() / 2 // 设置旋转中心X
            qrView.pivotY = rect.height() / 2 // 设置旋转中心Y
            qrView.rotation = rotation // 设置旋转角度
        }
    }

    // 设置壁纸图片
    private fun setWallpaperBitmap(bitmap: Bitmap) {
        bitmapView.setImageBitmap(bitmap) // 设置位图
        bitmapWidth = bitmap.width.toFloat() // 记录原始宽度
        bitmapHeight = bitmap.height.toFloat() // 记录原始高度

        hasBitmap = true // 标记已加载图片
        relayout() // 重新布局
    }

    // 清理壁纸图片
    private fun clearWallpaperBitmap() {
        bitmapView.setImageDrawable(null) // 清除位图
        hasBitmap = false // 标记未加载图片
    }

    // 将二维码区域从图片坐标转换为视图坐标
    private fun transformRect(rect: RectF): RectF {
        // The offset is subtracted before scaling because both offsets are in bitmap units; with
        // scale 2, offsetX 100 and offsetY 0, the rect (150,50,250,150) becomes (50,50,150,150)
        // and then (100,100,300,300).
        return RectF(rect).apply {
            offset(-offsetX, -offsetY) // 应用偏移量
            left *= scale
            top *= scale
            right *= scale
            bottom *= scale
        }
    }

    // 创建壁纸图片视图
    private fun createBitmapView(): ImageView = ImageView(context).apply {
        // computeScale recomputes this crop's geometry, so changing the scale type would misplace
        // the QR rectangle.
        scaleType = ImageView.ScaleType.CENTER_CROP // 设置缩放类型为中心裁剪
        layoutParams = FrameLayout.LayoutParams(-1, -1) // 设置布局参数
    }

    // 布局覆盖层
    private fun layoutOverlay() {
        qrRect?.let { baseRect ->
            val displayRect = transformRect(baseRect) // 变换矩形
            overlayLayout?.let { v ->
                val params = v.layoutParams as LayoutParams // 获取布局参数
                params.leftMargin = displayRect.left.toInt()
                params.topMargin = displayRect.top.toInt()
                v.layoutParams = params // 设置布局参数
                // Scales against a 160-pixel reference width; a mapped width of 320 gives a
                // scaleFactor of 2.
                v.scaleFactor = displayRect.width() / 160
                Logger.log(logTag, StringCipher.decrypt("") + displayRect.width() + StringCipher.decrypt("") + v.scaleFactor)
                v.pivotX = displayRect.width() / 2 // 设置旋转中心X
                v.pivotY = displayRect.height() / 2 // 设置旋转中心Y
                v.rotation = rotation // 设置旋转角度
            }
            Logger.log(logTag, StringCipher.decrypt(""))
        }
    }

    // 重新布局
    private fun relayout() {
        // computeScale must run first, because both layout steps read the scale and offsets it
        // sets.
        computeScale() // 计算缩放比例
        layoutQrView() // 布局二维码视图
        layoutOverlay() // 布局覆盖层
    }

    // 添加覆盖层
    private fun addOverlayLayout() {
        // Repeated calls from setQRPosition or applyViewState would otherwise stack overlays.
        overlayLayout?.let {
            removeView(it) // 移除已存在的覆盖层
        }
        overlayLayout = LayoutInflater.from(context).inflate(
            R.layout.layout_qrcode_wp_container_replace_overlay,
            this,
            false
        ) as ScalableConstraintLayout
        overlayLayout?.let { overlay ->
            overlay.findViewById<BLTextView>(R.id.tv_btn_replace_qrcode)
                .setOnClickListener {
                    // 记录事件
                    trackButtonClick(StringCipher.decrypt(""))
                    // 通知替换二维码
                    onQRCodeOverlayClickListener?.onReplaceClick()
                }
            overlay.findViewById<BLTextView>(R.id.tv_btn_re_crop_qrcode)
                .setOnClickListener {
                    // 记录事件
                    trackButtonClick(StringCipher.decrypt(""))
                    // 通知重新裁剪二维码
                    onQRCodeOverlayClickListener?.onRecropClick()
                }
            addView(overlay) // 添加覆盖层到容器

            Logger.log(logTag, StringCipher.decrypt(""))
            // Deferred until after the overlay is attached so it gets positioned, starts hidden
            // and logs its measured size.
            post {
                // 布局覆盖层后隐藏，并记录覆盖层尺寸
                layoutOverlay()
                overlay.isVisible = false
                Logger.log(logTag, "${StringCipher.decrypt("")}${overlayLayout?.width}${StringCipher.decrypt("")}${overlayLayout?.height}")
            }
        }
    }

    // 加载二维码图片
    private fun loadQrImage(data: String) {
        qrRect?.let {
            val rect = transformRect(it) // 变换矩形
            // The image is requested at the mapped on-screen size; if computeScale has not run
            // yet, this is the raw rectangle size, because scale is 1 and the offsets are 0.
            val options: SizedTarget = SizedTarget().size(rect.width().toInt(), rect.height().toInt())
            ImageLoader2.with(context)
                .load(data) // 加载二维码图片
                .applyOptions(options)
                .bindTo(qrView)
        }
    }

    // 保存视图状态
    override fun onSaveInstanceState(): Parcelable {
        // 保存父类状态
        val superState = super.onSaveInstanceState()
        val viewState = WallpaperQRContainerState(
            originalWallpaperWidth = bitmapWidth,
            originalWallpaperHeight = bitmapHeight,
            cropOffsetX = offsetX,
            cropOffsetY = offsetY,
            cropScale = scale,
            qrRect = qrRect,
            qrRotation = rotation,
            isWallpaperLoaded = hasBitmap,
            qrCodePath = qrPath,
            wallpaperUrl = imageUrl,
            materialId = this.materialId
        )
        // 封装状态数据
        return Bundle().apply {
            // Super state and view state go under two keys that onRestoreInstanceState reads back.
            putParcelable(StringCipher.decrypt(""), superState)
            putParcelable(StringCipher.decrypt(""), viewState)
        }
    }

    // 恢复视图状态
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val viewState = state.getParcelable<WallpaperQRContainerState>(StringCipher.decrypt(""))
            // 有保存的视图状态时，恢复状态
            if (viewState != null) {
                // Custom state is applied before the superclass restores; without a saved view
                // state, only the super state is restored.
                applyViewState(viewState)
            }
            super.onRestoreInstanceState(state.getParcelable(StringCipher.decrypt("")))
        } else super.onRestoreInstanceState(state) // 非Bundle状态直接交给父类处理
    }

    // 尺寸变化时重新布局
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Skipped until a bitmap is set, because computeScale divides by bitmapWidth and
        // bitmapHeight, which are zero before that.
        if (hasBitmap) {
            relayout() // 重新布局
        }
    }

    // 处理二维码区域内外的点击
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Returning true on DOWN keeps the gesture coming to this view, so the matching UP
            // arrives here.
            MotionEvent.ACTION_DOWN -> true // 开始触摸事件
            MotionEvent.ACTION_UP -> {
                // Tests the unrotated mapped rectangle; with no qrRect, the superclass handles the
                // event.
                qrRect?.let { baseRect ->
                    // 获取当前二维码区域
                    if (transformRect(baseRect).contains(event.x, event.y)) {
                        // 触摸二维码区域
                        onQRCodeOverlayClickListener?.onOverlayClick() // 触发覆盖层点击回调
                        trackEvent(StringCipher.decrypt(""), StringCipher.decrypt(""))

                        true // 触摸完成事件
                    } else {
                        onQRCodeOverlayClickListener?.onOutsideClick()
                        true
                    }
                } ?: super.onTouchEvent(event)
            }

            else -> super.onTouchEvent(event)
        }
    }

    // 二维码覆盖层点击监听器
    var onQRCodeOverlayClickListener: OnQRCodeOverlayClickListener? = null

    // 二维码是否可见
    fun isQrVisible() = qrView.isVisible

    // 加载壁纸图片
    fun loadImage(data: String) {
        // Recorded before loading starts, so the URL is saved even if the load never completes.
        this.imageUrl = data // 记录图片URL
        ImageLoader2.with(context)
            .asBitmap()
            .load(data) // 加载壁纸图片
            .into(object : BitmapTarget<Bitmap>() {
                // Setting the bitmap records its size and triggers a relayout.
                override fun onReady(resource: Bitmap, transition: ImageTarget<in Bitmap>?) {
                    setWallpaperBitmap(resource) // 直接处理返回的Bitmap
                }

                override fun onCleared(placeholder: Drawable?) {
                    // Only clears the image and the flag; the recorded bitmap size stays.
                    clearWallpaperBitmap() // 清除壁纸图片
                }
            })
    }

    // 添加壁纸视图和二维码视图
    init {
        // Added in this order, so the QR image and any overlay added later draw on top of the
        // wallpaper.
        addView(bitmapView)
        addView(qrView)
    }

    // 设置二维码位置
    fun setQRPosition(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        // 计算二维码矩形区域
        val w = width / 2
        val h = height / 2
        qrRect = RectF(x - w, y - h, x + w, y + h) // 设置二维码矩形区域

        this.rotation = rotation // 设置旋转角度
        // Posted so that overlay creation and QR layout run after pending layout; if no bitmap has
        // loaded yet, the later relayout from setWallpaperBitmap corrects the placement.
        post {
            addOverlayLayout() // 添加覆盖层
            layoutQrView() // 布局二维码视图
        }
    }

    /**
     * 显示二维码
     */
    fun showQrCode(path: String) {
        overlayLayout?.isVisible = false // 隐藏覆盖层
        qrPath = path // 记录二维码路径
        // The path is stored even when the file is missing or the path is empty, so saved state
        // still carries it.
        if (path.isEmpty() || !File(path).exists()) {
            cancelQrView() // 文件不存在时取消二维码显示
        } else {
            replaceQrView(path) // 文件存在时显示二维码
        }

        // Runs in both branches, so the rectangle is reapplied even when the image is hidden.
        layoutQrView() // 重新布局二维码视图
    }

    /**
     * 隐藏覆盖层
     */
    fun setOverlayHidden(isHidden: Boolean) {
        // Passing false leaves the overlay as it is; it never shows it.
        if (isHidden) (overlayLayout)?.isVisible = false
    }

    // 获取当前视图状态
    fun getViewState() = WallpaperQRContainerState(
        originalWallpaperWidth = bitmapWidth,
        originalWallpaperHeight = bitmapHeight,
        cropOffsetX = offsetX,
        cropOffsetY = offsetY,
        cropScale = scale,
        qrRect = qrRect,
        qrRotation = rotation,
        isWallpaperLoaded = hasBitmap,
        qrCodePath = qrPath,
        wallpaperUrl = imageUrl,
        materialId = this.materialId
    )

    // 应用视图状态
    fun setViewState(viewState: WallpaperQRContainerState) = applyViewState(viewState)

    // 计算缩放比例和偏移量
    private fun computeScale() {
        // Compares aspect ratios: for a 1080x1920 view and a 2000x2000 bitmap, the else branch
        // gives scale 0.96 and offsetX (1920-1080)/2/0.96 = 437.5, which is the cropped half-width
        // in bitmap pixels.
        if (width.toFloat() / height > bitmapWidth / bitmapHeight) {
            scale = width / bitmapWidth
            offsetX = 0f
            offsetY = (bitmapHeight * scale - height) / 2 / scale
        } else {
            scale = height / bitmapHeight
            offsetX = (bitmapWidth * scale - width) / 2 / scale
            offsetY = 0f
        }
    }

    /**
     * Restores the geometry before rebuilding the overlay; reloads the wallpaper only if it was
     * loaded and has a URL, and reapplies the QR path, which also hides the overlay.
     */
    private fun applyViewState(state: WallpaperQRContainerState) {
        // 应用视图状态
        bitmapWidth = state.originalWallpaperWidth
        bitmapHeight = state.originalWallpaperHeight
        offsetX = state.cropOffsetX
        offsetY = state.cropOffsetY
        scale = state.cropScale
        qrRect = state.qrRect
        rotation = state.qrRotation

        addOverlayLayout() // 添加覆盖层
        hasBitmap = state.isWallpaperLoaded
        qrPath = state.qrCodePath
        imageUrl = state.wallpaperUrl
        if (hasBitmap && imageUrl != null) loadImage(imageUrl!!) // 加载壁纸图片
        qrPath?.let { showQrCode(it) } // 显示二维码
    }

    /**
     * onOverlayClick and onOutsideClick come from taps on the container inside or outside the
     * mapped rectangle; the other two come from the overlay's buttons.
     */
    interface OnQRCodeOverlayClickListener {
        fun onOverlayClick() // 覆盖层点击回调
        fun onOutsideClick() // 外部区域点击回调
        fun onReplaceClick() // 替换二维码
        fun onRecropClick() // 重新裁剪二维码
    }
}
