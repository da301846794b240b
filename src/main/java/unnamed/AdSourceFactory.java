package unnamed;

/**
 * The built-in ad sources by name: the SDK class a source registered with {@link AdSourceManager#registerConfig}
 * (its {@link MemberInfo#returnType}); each call makes a new instance of it.
 */
public final class AdSourceFactory {

    private AdSourceFactory() {
    }

    /** A new source for the name, or null when no SDK class is registered under it. */
    public static AdRequest2 getSourceByName(String name) {
        MemberInfo config = AdSourceManager.getConfig(name);
        if (config == null || config.returnType == null || !AdRequest2.class.isAssignableFrom(config.returnType)) {
            return null;
        }
        try {
            return (AdRequest2) config.returnType.newInstance();
        } catch (Exception e) {
            AdLogger.logError(null, String.valueOf(e));
            return null;
        }
    }
}
