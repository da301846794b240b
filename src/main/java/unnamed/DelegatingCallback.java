package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * An AdCallback2 that exposes an underlying AdCallback2.
 */
public interface DelegatingCallback extends AdCallback2 {

    @NotNull
    AdCallback2 getDelegate();

}
