/*
 * Declares one operation mapping a non-null Declaration to a non-null ClassifierBound.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TypeTransformer {

    @NotNull
    public ClassifierBound transform(@NotNull Declaration declaration);

}
