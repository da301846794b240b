/*
 * Describes a callable as a Descriptor2. It narrows the return type and type parameters to
 * non-null results, and adds a receiver parameter, annotations, a deprecation flag and
 * substitution through a Kotlin TypeSubstitutor, which may return null.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface CallableInfo extends Descriptor2 {

    @Override
    @NotNull
    public abstract KotlinType2 getReturnType();

    @Override
    @NotNull
    public abstract List<TypeParameterDescriptor> getTypeParameters();

    @NotNull
    public abstract ClassDescriptor2 getReceiverParameter();

    @Nullable
    public abstract CallableInfo substitute(@NotNull TypeSubstitutor typeSubstitutor);

    @NotNull
    public abstract ClassDescriptor4 getAnnotations();

    public abstract boolean isDeprecated();
}
