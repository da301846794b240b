package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * 把小组件配置里的背景（纯色 / 预设图片 / 自定义图片 / 透明）加载到背景 ImageView 上。
 * 同步完成，调用方随后即可把 View 渲染成 Bitmap 交给 RemoteViews。
 * 没有可用的背景（默认项、颜色无效、图片读不出）时回调 fallback，由调用方套用默认背景。
 *
 * 调用方用了几套不同的参数名；Kotlin 只按类型区分重载，所以下面几个别名只在可空性上不同，
 * 全部交给 [show] 处理。
 */
object BackgroundLoader {

    private const val TYPE_TRANSPARENT = 2
    private const val TYPE_CUSTOM_PICTURE = 3

    fun load(context: Context, imageView: ImageView, backgroundColor: BackgroundColorChoose, fallback: () -> Unit) =
        show(context, imageView, backgroundColor, fallback)

    @JvmName("loadBean")
    fun load(context: Context, imageView: ImageView, bean: BackgroundColorChoose?, onError: () -> Unit) =
        show(context, imageView, bean, onError)

    @JvmName("loadTarget")
    fun load(context: Context, target: ImageView?, choose: BackgroundColorChoose?, fallback: () -> Unit) =
        show(context, target, choose, fallback)

    @JvmName("loadBackgroundOrNothing")
    fun load(context: Context, imageView: ImageView?, background: BackgroundColorChoose?, onFail: (() -> Unit)?) =
        show(context, imageView, background, onFail)

    fun loadBackground(context: Context, imageView: ImageView, backgroundColor: BackgroundColorChoose, fail: () -> Unit) =
        show(context, imageView, backgroundColor, fail)

    @JvmName("loadBackgroundConfig")
    fun loadBackground(context: Context, targetView: ImageView, backgroundConfig: BackgroundColorChoose?, defaultLoader: () -> Unit) =
        show(context, targetView, backgroundConfig, defaultLoader)

    fun applyBackground(context: Context, imageView: ImageView, choose: BackgroundColorChoose, fallback: () -> Unit) =
        show(context, imageView, choose, fallback)

    fun applyBackgroundColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, fallback: () -> Unit) =
        show(context, imageView, choose, fallback)

    private fun show(context: Context, imageView: ImageView?, choose: BackgroundColorChoose?, fallback: (() -> Unit)?) {
        if (imageView == null) return
        val loaded = when {
            choose == null -> false
            choose.itemType == TYPE_TRANSPARENT -> {
                imageView.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
                true
            }
            choose.itemType == TYPE_CUSTOM_PICTURE || !choose.filePath.isNullOrEmpty() -> {
                val path = choose.filePath
                !path.isNullOrEmpty() && WidgetUtils.setImageFromPath(path, imageView) && imageView.drawable != null
            }
            choose.resId != -1 -> {
                val drawable = runCatching { ContextCompat.getDrawable(context, choose.resId) }.getOrNull()
                drawable?.let { imageView.setImageDrawable(it) }
                drawable != null
            }
            else -> {
                val color = runCatching { Color.parseColor(choose.color) }.getOrNull()
                color?.let { imageView.setImageDrawable(ColorDrawable(it)) }
                color != null
            }
        }
        if (loaded) {
            // 选中的背景独占这个 View，去掉之前默认背景留下的底色
            imageView.background = null
        } else {
            fallback?.invoke()
        }
    }
}
