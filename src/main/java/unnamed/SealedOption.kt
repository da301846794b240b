/*
 * A closed set of four singleton options on KindBase, so a when over SealedOption needs no else.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
sealed class SealedOption : KindBase() {

    object Alpha : SealedOption()


    object Beta : SealedOption()


    object Gamma : SealedOption()


    object Delta : SealedOption()

}
