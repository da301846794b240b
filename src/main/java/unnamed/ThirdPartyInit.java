package unnamed;

/** Starts the third-party ad SDKs the config names, once the SDK is set up (a start-up background task). */
public final class ThirdPartyInit {
    private ThirdPartyInit() {
    }

    public static void init() {
        AdSourceManager.getInstance().initConfiguredSources();
    }
}
