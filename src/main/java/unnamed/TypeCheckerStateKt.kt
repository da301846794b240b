/*
 * Builds a TypeCheckerState from the given flags and helpers, passing a fixed true as the third
 * constructor argument and defaulting the context, preparator and refiner.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

fun createTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = TypeSystemContextHolder,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
): TypeCheckerState {
    // Only isErrorTypeEqualsToAnything has no default, so every caller must pass it.
    val d = TypeCheckerState(
        isErrorTypeEqualsToAnything,
        isStubTypeEqualsToAnything,
        true,
        typeSystemContext,
        kotlinTypePreparator,
        kotlinTypeRefiner
    )
    return d
}
