/*
 * Lets property references act as delegates. Reading a delegated property calls get on the
 * referenced KProperty0 or KProperty1, and writing calls set on the referenced KMutableProperty0
 * or KMutableProperty1. The aliased imports rename these reflection types, and the delegate's own
 * property argument is ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.reflect.KMutableProperty0 as LocalValueSetter
import kotlin.reflect.KMutableProperty1 as ValueSetter
import kotlin.reflect.KProperty as PropertyRef
import kotlin.reflect.KProperty0 as ValueProvider
import kotlin.reflect.KProperty1 as MemberValueProvider

@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
private inline operator fun <V> ValueProvider<V>.getValue(receiver: Any?, property: PropertyRef<*>): V {
    return this.get()
}

@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
private inline operator fun <T, V> ValueSetter<T, V>.setValue(receiver: T, property: PropertyRef<*>, value: V) {
    this.set(receiver, value)
}

@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
private inline operator fun <V> LocalValueSetter<V>.setValue(receiver: Any?, property: PropertyRef<*>, value: V) {
    this.set(value)
}

@SinceKotlin("1.4")
@kotlin.internal.InlineOnly
private inline operator fun <T, V> MemberValueProvider<T, V>.getValue(receiver: T, property: PropertyRef<*>): V {
    return this.get(receiver)
}
