package unnamed

import kotlin.SinceKotlin

/**
 * 返回 [T] 对应的 [KType] 实例。
 */
@SinceKotlin("1.6")
public inline fun <reified T> typeOf(): KType {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
