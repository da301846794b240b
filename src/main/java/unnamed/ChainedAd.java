/*
 * Narrows resolveNext from Descriptor2 so its resolution yields a ChainedAd.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ChainedAd extends Descriptor2 {
    @Override
    @NotNull
    Descriptor2.Resolution<? extends ChainedAd> resolveNext();
}
