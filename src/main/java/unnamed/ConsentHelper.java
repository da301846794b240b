package unnamed;

/** The user's consent as the SDK start reads it. */
public final class ConsentHelper {
    public static final Consent consent = new Consent();

    private ConsentHelper() {
    }

    public static final class Consent {
        /** Consent given: the SDK runs in full (not the restricted) mode. */
        public boolean isGranted() {
            return !ImplUtils.getInstance().isAgreed();
        }

        /** All standard-check items are done, so no automatic check is needed. */
        public boolean isChecked() {
            return StandardCheckManager.getInstance().allChecked();
        }
    }
}
