/*
 * Looks up an AdChannel and an int value, both by a position string.
 */
package unnamed;

public interface ConfigStore2 {
    AdChannel getConfig(final String position);
    int getInt(final String position);
}
