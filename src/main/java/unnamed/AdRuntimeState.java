package unnamed;

/** Process-wide runtime state of the ad managers (one instance, held by AdManager2). */
public final class AdRuntimeState {
}
