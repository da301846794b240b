/*
 * Ad source contract: reports load and enable state and its type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 广告源的接口
 */
public interface AdSourceSpec extends AdBaseInterface {
    boolean isLoaded();

    boolean isEnabled();

    @NotNull
    AdCallback2 getType();
}
