package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Interface defining the basic contract for a key-value store.
 */
public interface KeyValueStore {
    /**
     * Initializes the key-value store.
     *
     * @param context Application context
     */
    void init(Context context);

    /**
     * Checks if the store contains an entry for the key.
     *
     * @param key The key to check
     * @return true if an entry exists for the key, false otherwise
     */
    boolean containsKey(String key);

    /**
     * Puts an integer value into the store.
     *
     * @param key   The key to store the value under
     * @param value The integer value to store
     */
    void putEntry(String key, int value);

    /**
     * Retrieves an integer entry from the store.
     *
     * @param key      The key to retrieve the value for
     * @param fallback The fallback value
     * @return A PositionConfigHolder for the entry
     */
    @NonNull PositionConfigHolder getEntry(String key, int fallback);

    /**
     * Retrieves a boolean entry from the store.
     *
     * @param key      The key to retrieve the value for
     * @param fallback The fallback value
     * @return A PositionConfigHolder for the entry
     */
    @NonNull PositionConfigHolder getFlag(String key, boolean fallback);
}
