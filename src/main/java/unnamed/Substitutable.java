/*
 * Declares one operation, which returns a non-null T rebuilt by applying the given
 * TypeSubstitutor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;

public interface Substitutable<T extends DeclarationContainer> {
    @NotNull
    T substitute(@NotNull TypeSubstitutor typeSubstitutor);
}
