package unnamed;

/** The lock all ad managers share while they change the ad state ({@link AdManager2#getLock()}). */
public final class AdStateStore {
}
