package unnamed;

/** The views of a feed (native, in-list) ad layout: the same views a banner layout has ({@link BannerHost}). */
public interface FeedHost extends BannerHost {
}
