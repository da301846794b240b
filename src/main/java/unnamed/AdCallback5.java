package unnamed;

/** Told by the device id SDK whether the user's id could be found, and which it is. */
@FunctionalInterface
public interface AdCallback5 {
    void onResult(boolean found, String userId);
}
