/*
 * Declares hooks reported during type resolution: argument substitution, type alias expansion,
 * annotations and type aliases. NoOp implements all four with empty bodies, for callers that need
 * no notifications.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

interface TypeResolutionCallbacks {
    fun onTypeArgumentSubstituted(
        substitutor: TypeSubstitutor,
        unsubstitutedArgument: ClassifierHolder,
        argument: ClassifierHolder,
        typeParameter: TypeParameter3
    )

    fun onTypeAliasExpanded(
        typeAlias: TypeAliasDecl,
        typeParameter: TypeParameter3?,
        substitutedArgument: ClassifierHolder
    )

    fun onAnnotation(annotation: Annotation2)

    fun onTypeAlias(typeAlias: TypeAliasDecl)

    /**
     * A singleton object, so one shared instance serves every caller.
     */
    object NoOp : TypeResolutionCallbacks {
        override fun onTypeArgumentSubstituted(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: ClassifierHolder,
            argument: ClassifierHolder,
            typeParameter: TypeParameter3
        ) {
        }

        override fun onTypeAliasExpanded(
            typeAlias: TypeAliasDecl,
            typeParameter: TypeParameter3?,
            substitutedArgument: ClassifierHolder
        ) {
        }

        override fun onAnnotation(annotation: Annotation2) {
        }

        override fun onTypeAlias(typeAlias: TypeAliasDecl) {

        }
    }
}
