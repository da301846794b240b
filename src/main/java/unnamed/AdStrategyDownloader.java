package unnamed;

/** Downloads strategy files for AdStrategyManager (AdStrategyManager2 is the one it is given). */
public interface AdStrategyDownloader {

    /** Downloads the strategy file {@code name} of strategy {@code index}; the callback gets the file path. */
    void loadStrategy(String index, String name, ResultCallback2<String> callback);

    /** The strategy file could not be read: fetch it again in the background. */
    void reportData(String index, String name);
}
