/*
 * Exposes a non-null ClassifierDescriptor config as a CallableInfo.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider2 extends CallableInfo {
    @NotNull
    ClassifierDescriptor getConfig();
}
