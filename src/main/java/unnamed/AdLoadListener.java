package unnamed;

/** Listener an ad slot hands to AdManager2: the ad callbacks of {@link AdListener3}. */
public interface AdLoadListener extends AdListener3 {
}
