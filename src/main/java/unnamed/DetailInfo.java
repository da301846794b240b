package unnamed;

/** The outcome of a configuration request: the status code and the configuration it resolved to. */
public class DetailInfo extends Result2 {
    public int statusCode;
    public String configId;
    public int sourceType;
    public boolean needsReload;
    public Boolean applied;
    public String cacheInfo;
}
