/*
 * A Descriptor that also exposes its SourceData, which is declared never null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdSourceProvider extends Descriptor {
    @NotNull
    SourceData getSource();
}
