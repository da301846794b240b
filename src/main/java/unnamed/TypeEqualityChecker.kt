/*
 * Decides whether two types are structurally identical, asking a TypeCheckerContext for every
 * property. areEqualTypes enters areIdenticalKotlinTypes, which handles the reference shortcut and
 * splits flexible types into lower and upper bounds. areIdenticalSimpleTypes compares the outer
 * shape of two simple types and recurses back through areIdenticalKotlinTypes for each non-star
 * argument, so nested flexible arguments are split too.
 */
package unnamed

object TypeEqualityChecker {
    private fun areIdenticalSimpleTypes(
        context: TypeCheckerContext,
        a: SimpleTypeRef,
        b: SimpleTypeRef
    ): Boolean {
        // Cheap checks run first and reject on any mismatch before arguments are inspected:
        // argument count, nullable marker, presence of an abbreviation, then the type constructor.
        if (context.argumentCount(a) != context.argumentCount(b)) {
            return false
        }
        if (context.isMarkedNullable(a) != context.isMarkedNullable(b)) {
            return false
        }
        // Only whether an abbreviation exists is compared, not which abbreviation it is.
        if ((context.abbreviatedType(a) == null) != (context.abbreviatedType(b) == null)) {
            return false
        }
        if (!context.areEqualTypeConstructors(context.typeConstructor(a), context.typeConstructor(b))) {
            return false
        }
        // When the context already reports the pair identical, the per-argument loop is skipped.
        if (context.areIdenticalTypes(a, b)) {
            return true
        }
        val argumentCount = context.argumentCount(a)
        for (i in 0 until argumentCount) {
            val argument = context.getArgument(a, i)
            val argument2 = context.getArgument(b, i)
            // A star projection matches only another star; stars have no variance or type, so
            // those checks apply to non-star pairs only.
            if (context.isStarProjection(argument) != context.isStarProjection(argument2)) {
                return false
            }
            if (!context.isStarProjection(argument)) {
                // For example, in A against out A fails here, before the argument types are
                // compared.
                if (context.getVariance(argument) != context.getVariance(argument2)) {
                    return false
                }
                if (!areIdenticalKotlinTypes(
                        context,
                        context.getType(argument),
                        context.getType(argument2)
                    )
                ) {
                    return false
                }
            }
        }
        return true
    }

    private fun areIdenticalKotlinTypes(
        context: TypeCheckerContext,
        a: KotlinType,
        b: KotlinType
    ): Boolean {
        // Reference equality ends the comparison at once, including for flexible types.
        if (a === b) {
            return true
        }
        val asSimpleType = context.asSimpleType(a)
        val asSimpleType2 = context.asSimpleType(b)
        // If either side is not simple, both must be flexible; a simple type paired with a
        // flexible one is never identical. Both the lower bounds and the upper bounds must then
        // match.
        if (asSimpleType == null || asSimpleType2 == null) {
            val asFlexibleType = context.asFlexibleType(a)
            val asFlexibleType2 = context.asFlexibleType(b)
            if (asFlexibleType == null || asFlexibleType2 == null) {
                return false
            }
            return areIdenticalSimpleTypes(
                context,
                context.lowerBound(asFlexibleType),
                context.lowerBound(asFlexibleType2)
            ) && areIdenticalSimpleTypes(
                context,
                context.upperBound(asFlexibleType),
                context.upperBound(asFlexibleType2)
            )
        } else {
            return areIdenticalSimpleTypes(context, asSimpleType, asSimpleType2)
        }
    }

    fun areEqualTypes(context: TypeCheckerContext, a: KotlinType, b: KotlinType): Boolean {
        return areIdenticalKotlinTypes(context, a, b)
    }
}
