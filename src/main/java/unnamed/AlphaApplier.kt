package unnamed

import android.widget.ImageView

/**
 * 把配置里的背景透明度（0 - 100）作用到背景 ImageView 上。
 * 用 View 的 alpha，图片和 setBackgroundXxx 设的底色一起变透明。
 */
object AlphaApplier {

    fun applyAlpha(imageView: ImageView, alpha: Int) = apply(imageView, alpha)

    fun setAlpha(imageView: ImageView, alpha: Int) = apply(imageView, alpha)

    fun apply(widget: ImageView, alphaPercent: Int) {
        widget.alpha = alphaPercent / 100f
    }
}
