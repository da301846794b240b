package unnamed;

/** The ad SDK plugins (sources) of the app: loading starts every registered one. */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void load() {
        AdSourceManager.getInstance().initAllSources();
    }
}
