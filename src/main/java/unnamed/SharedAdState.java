package unnamed;

/** State the ad managers share (one instance, held by AdManager2). */
public final class SharedAdState {
}
