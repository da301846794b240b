package unnamed;

public interface AdEventReporter {
    String LOG_TAG = StringDecoder.encode("");

    int reportResult(String adSlot, String dataSource, String selectedSource, boolean success, boolean fromCache);

    void reportError(String adSlot, String dataSource, String message);

    void reportDetail(String adSlot, String dataSource, String sourceName, int loadStatus, String message);
}
