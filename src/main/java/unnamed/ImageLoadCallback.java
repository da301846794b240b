package unnamed;

/** An {@link ImageLoadListener} written as an anonymous class by the ad renders. */
public abstract class ImageLoadCallback implements ImageLoadListener {
}
