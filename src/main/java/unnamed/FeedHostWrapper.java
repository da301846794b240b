package unnamed;

/** A feed ad layout handed to a source through {@link BannerContainerWrapper} (the views are the host's). */
public class FeedHostWrapper extends BannerContainerWrapper implements FeedHost {

    public FeedHostWrapper(FeedHost host) {
        super(host);
    }
}
