package unnamed;

/** The environment the SDK runs in, as AppFacade.getEnvironment hands it out. */
public final class SdkEnvironment {
    private static final SdkEnvironment INSTANCE = new SdkEnvironment();

    private SdkEnvironment() {
    }

    public static SdkEnvironment getInstance() {
        return INSTANCE;
    }
}
