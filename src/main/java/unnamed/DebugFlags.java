package unnamed;

/** Whether the SDK runs with its debug aids (set from the config's debug mode at start). */
public final class DebugFlags {
    public static volatile boolean enabled;

    private DebugFlags() {
    }
}
