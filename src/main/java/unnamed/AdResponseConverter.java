/*
 * Contract for turning an AdRequest into a ClassDescriptor2, which may be null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdResponseConverter {

    @Nullable
    ClassDescriptor2 convert(@NotNull final AdRequest adRequest);
}
