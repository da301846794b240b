package unnamed;

/** Config handed to an ad cache with a request. */
public final class AdConfigHolder {

    private AdConfigHolder() {
    }

    /** Parameters of a request: the cache key (strategy id) the request runs under. */
    public static class AdRequestParams {
        public String key;
    }
}
