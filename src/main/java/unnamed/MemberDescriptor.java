package unnamed;

import org.jetbrains.annotations.NotNull;

public interface MemberDescriptor extends Declaration {
    /**
     * @return true if this member is external
     */
    boolean isExternal();

    /**
     * @return true if this member has the "final" modifier
     */
    boolean isFinal();

    /**
     * @return true if this member is abstract
     */
    boolean isAbstract();

    /**
     * @return the visibility (public/private/...) of this member.
     */
    @NotNull
    DeclarationDescriptor getVisibility();
}
