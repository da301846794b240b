package unnamed;

/** Told when a config it listens to changes ({@link HighEcpmCacheManager} hands it each new {@link AdSlotConfig}). */
public interface ConfigListener<T> {
    void onConfigChanged(T config);
}
