package unnamed;

/** Listener an ad slot hands to AdManager2: the ad callbacks of {@link AdListener3}; subclasses override what they need. */
public class AdLoadListener implements AdListener3 {
}
