package unnamed;

/** Tracks an ad manager's requests. */
public interface AdRequestTracker {
}
