package unnamed

import android.widget.ImageView
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean

/**
 * Draws the picture border chosen for a widget: the border image named after the border, in the variant of the
 * widget's size (category) when there is one; the default border means none.
 */
object BorderRenderer {

    /** The border image for [borderName] on a widget like [vm], or -1 for no border. */
    fun getBorderResId(vm: ConfigItemEntity, borderName: String): Int {
        if (borderName.isEmpty() || borderName == PictureBorderBean.DEFAULT_BORDER_NAME) return -1
        val ctx = Utils.getApp()
        val res = ctx.resources
        val sized = res.getIdentifier(borderName + "_" + vm.category, "mipmap", ctx.packageName)
        if (sized != 0) return sized
        val plain = res.getIdentifier(borderName, "mipmap", ctx.packageName)
        return if (plain != 0) plain else -1
    }

    fun render(imageView: ImageView?, vm: ConfigItemEntity, borderName: String) {
        val view = imageView ?: return
        val resId = getBorderResId(vm, borderName)
        if (resId == -1) view.setImageDrawable(null) else view.setImageResource(resId)
    }

    fun renderBorder(imageView: ImageView?, vm: ConfigItemEntity, borderName: String) = render(imageView, vm, borderName)
}
