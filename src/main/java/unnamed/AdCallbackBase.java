package unnamed;

/** Common root of the ad-callback contracts of the sources (marker: the contracts add their own events). */
public interface AdCallbackBase {
}
