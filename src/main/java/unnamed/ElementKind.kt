/*
 * Sealed kind type with exactly two singleton cases, KindOne and KindTwo, both extending KindBase.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
sealed class ElementKind : KindBase() {
    object KindOne : ElementKind()
    object KindTwo : ElementKind()
}
