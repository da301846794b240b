/*
 * Declares a Declaration that exposes a non-null BoundType through getBound.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ClassifierBound extends Declaration {
    @NotNull
    BoundType getBound();
}
