/*
 * Contract for a descriptor exposing class members, a static scope, an unsubstituted Kotlin member
 * scope, an emptiness check and its module descriptor.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface DescriptorScope extends Descriptor {
    @NotNull
    List<ClassDescriptor3> getMembers();
    @NotNull
    ClassRef getStaticScope();
    @NotNull
    MemberScope getUnsubstitutedMemberScope();
    boolean isEmpty();
    @NotNull
    ModuleDescriptor getDescriptor();
}
