package unnamed;

/** The switches the SDK's reporters read from its start mode ({@link ImplUtils}). */
public final class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    /** Reports are held back (and sent once the restricted mode ends). */
    public boolean isDeferred() {
        return ImplUtils.getInstance().isAgreed();
    }

    /** Saving of local texts and settings is off (restricted mode). */
    public boolean isDisabled() {
        return ImplUtils.getInstance().isAgreed();
    }

    /** Ads may be shown: only outside the restricted mode. */
    public boolean isAdEnabled() {
        return !ImplUtils.getInstance().isAgreed();
    }

    /** The SDK was started early (pre-init). */
    public boolean isSwitchOn() {
        return ImplUtils.getInstance().isPreInit();
    }
}
