/*
 * Describes a property as a callable member that is also a variable. It exposes an optional
 * getter, setter, backing field and delegate field, along with the properties it overrides, its
 * context receivers and its original property, and it can produce a form of itself with a type
 * substitution applied.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor extends CallableMemberDescriptor, VariableDescriptor {
    @Nullable
    AdStatusListener getGetter();

    @Nullable
    PropertySetterDescriptor getSetter();

    @NotNull
    PropertyDescriptor getOriginalProperty();

    @NotNull
    @Override
    Collection<? extends PropertyDescriptor> getOverriddenDescriptors();

    PropertyDescriptor substituteProperty(@NotNull TypeSubstitutor substitutor);

    @Nullable
    AdListener2 getBackingField();

    @Nullable
    AdListener2 getDelegateField();

    @NotNull
    List<BaseListener> getContextReceivers();
}
