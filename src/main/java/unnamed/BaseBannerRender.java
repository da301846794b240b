package unnamed;

/** Fills a banner layout's image area with a native ad's material (its image or its own video view). */
public abstract class BaseBannerRender {

    public abstract void bindData(AdData2<?> adData2);
}
