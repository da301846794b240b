/*
 * A Classifier that reports its upper bounds as a non-null collection of TypeInfo.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface TypeParameter extends Classifier {
    @NotNull
    Collection<TypeInfo> getUpperBounds();
}
