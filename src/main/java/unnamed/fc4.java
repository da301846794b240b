/*
 * Interface extending bc4 that adds one accessor, getVisibility, declared to return a non-null
 * jc4.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface fc4 extends bc4 {
    @NotNull
    jc4 getVisibility();
}
