package unnamed

/**
 * 单值回调（与 [Callback2] 同一接口）
 */
typealias Callback<T> = Callback2<T>
