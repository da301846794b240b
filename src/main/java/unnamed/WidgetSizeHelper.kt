/*
 * Turns a widget style type string into its sizing data: aspect ratio, pixel dimensions from dimen
 * resources, layout and icon names, and scale factors. It also checks for square types and
 * matching categories. Every type key is compared against StringCipher.encode results, so a type
 * matches only if it equals that encoded form. Each lookup has its own fallback for unmatched
 * types, and getSizeDimensOrDefault adds a short-circuit in front of getSizeDimens.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize2

/**
 * 桌面小组件尺寸与资源配置的统一工具。
 *
 * 聚合尺寸比例（ratio）、像素尺寸（dimens）、样式类型判定、
 * layout 资源名、图标名与缩放系数等配置。
 */
object WidgetSizeHelper {

    /**
     * 埋点上报的尺寸：即尺寸类型本身
     */
    fun eventTrackSize(type: String): String = type

    /**
     * @event 根据尺寸类型返回对应的 [Size] 比例
     * @param type 样式类型
     * @return 对应比例的 [Size]
     */
    fun getRatioSize(type: String): Size {
        // when picks the first equal key in order; any unmatched type gets a 1:1 ratio, as do
        // three of the listed keys.
        return when (type) {
            StringCipher.encode("") -> Size(1, 1)
            StringCipher.encode("") -> Size(16, 9)
            StringCipher.encode("") -> Size(1, 1)
            StringCipher.encode("") -> Size(1, 1)
            StringCipher.encode("") -> Size(2, 1)
            StringCipher.encode("") -> Size(1, 2)
            else -> {
                Size(1, 1)
            }
        }
    }

    /**
     * @event 获取指定尺寸类型对应的宽高像素值
     * @param context 上下文
     * @param type 样式类型
     * @return IntArray 宽高像素值
     */
    fun getSizeDimens(context: Context, type: String): IntArray {
        // Width comes first and height second. Unmatched types get fxbk for both sides, and the
        // last listed case swaps the fxbk and bkhq of the case before it.
        return when (type) {
            StringCipher.encode("") -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.vl79),
                context.getDimensionPixelSize2(R.dimen.fxtz)
            )
            StringCipher.encode("") -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.vl79),
                context.getDimensionPixelSize2(R.dimen.vlea)
            )
            StringCipher.encode("") -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.vl79),
                context.getDimensionPixelSize2(R.dimen.amzu)
            )
            StringCipher.encode("") -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.fxbk),
                context.getDimensionPixelSize2(R.dimen.bkhq)
            )
            StringCipher.encode("") -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.bkhq),
                context.getDimensionPixelSize2(R.dimen.fxbk)
            )
            else -> intArrayOf(
                context.getDimensionPixelSize2(R.dimen.fxbk),
                context.getDimensionPixelSize2(R.dimen.fxbk)
            )
        }
    }

    /**
     * @event 判断给定类型是否为正方形尺寸
     * @param type 样式类型
     * @return 是否为正方形
     */
    fun isSquareType(type: String): Boolean {
        // Any type outside the three listed keys is treated as not square.
        return type == StringCipher.encode("") ||
               type == StringCipher.encode("") ||
               type == StringCipher.encode("")
    }

    /**
     * @event 判断分类信息与给定类型是否匹配
     * @param info 分类信息
     * @param appType 应用类型
     * @return 是否匹配
     */
    fun isSameApp(info: CategoryInfo, appType: String): Boolean {
        // Two categories count as a match for one specific app type even though they are not equal
        // to it; every other pair matches only on exact equality.
        if ((info.category == StringCipher.encode("") || info.category == StringCipher.encode("")) && appType == StringCipher.encode("")) {
            return true
        }
        return info.category == appType
    }

    /**
     * @event 获取指定尺寸类型对应的 layout 资源名
     * @param type 样式类型
     * @return layout 名称字符串
     */
    fun getLayoutName(type: String): String {
        // Checks run top to bottom and return on the first match; any unmatched type falls through
        // to the default name on the last line.
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        if (type == StringCipher.encode("")) {
            return StringCipher.encode("")
        }
        return StringCipher.encode("")
    }

    /**
     * @event 获取指定尺寸类型对应的缩放系数
     * @param type 样式类型
     * @return FloatArray 两个元素，未匹配时均为 0
     */
    fun getScaleFactors(type: String): FloatArray {
        // A new FloatArray starts zeroed, so an unmatched type returns [0.0, 0.0]. Each matched
        // case sets both entries to the same value, for example 0.443 for width and height alike.
        val scales = FloatArray(2)
        when (type) {
            StringCipher.encode("") -> {
                scales[0] = 0.457F
                scales[1] = 0.457F
            }

            StringCipher.encode("") -> {
                scales[0] = 0.443F
                scales[1] = 0.443F
            }

            StringCipher.encode("") -> {
                scales[0] = 0.407F
                scales[1] = 0.407F
            }

            StringCipher.encode("") -> {
                scales[0] = 0.457F
                scales[1] = 0.457F
            }

            StringCipher.encode("") -> {
                scales[0] = 0.457F
                scales[1] = 0.457F
            }

            StringCipher.encode("") -> {
                scales[0] = 0.457F
                scales[1] = 0.457F
            }
        }
        return scales
    }

    /**
     * 获取指定尺寸类型对应的图标名称
     */
    fun getIconName(type: String): String {
        // Unmatched types fall back to a default icon name instead of failing.
        return when (type) {
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            StringCipher.encode("") -> StringCipher.encode("")
            else -> StringCipher.encode("")
        }
    }

    /**
     * 三种特定类型直接返回默认尺寸，其余类型交给 [getSizeDimens]。
     */
    fun getSizeDimensOrDefault(context: Context, type: String): IntArray {
        // The three listed keys skip getSizeDimens and get fxbk for both sides, the same pair that
        // getSizeDimens itself returns for an unmatched type.
        val needsDimens = when (type) {
            StringCipher.encode(""),
            StringCipher.encode(""),
            StringCipher.encode("") -> false
            else -> true
        }
        return if (needsDimens) {
            getSizeDimens(context, type)
        } else {
            intArrayOf(
                context.getDimensionPixelSize2(R.dimen.fxbk),
                context.getDimensionPixelSize2(R.dimen.fxbk)
            )
        }
    }
}
