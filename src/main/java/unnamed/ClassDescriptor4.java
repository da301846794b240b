/*
 * Combines several descriptor interfaces, can be substituted into its own type, and exposes a
 * non-null list and an inner flag.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptor4 extends AdPoolSource, VisibilityDescriptor, BaseDescriptor, Substitutable<ClassDescriptor4> {

    @NotNull
    List<TypeParameter3> getNestedClasses();

    boolean isInner();
}
