/*
 * Declares a Declaration that exposes its type parameters as a non-null list.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract interface TypeParameterOwner extends Declaration
{

    @NotNull
    public abstract List<TypeParameter> getTypeParameters();

}
