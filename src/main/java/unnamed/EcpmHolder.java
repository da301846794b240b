package unnamed;

/** A preloaded ad's price entry: source, request and price, by priority. */
public class EcpmHolder {

    private int priority;
    private String sourceName;
    private String requestId;
    private double price;

    private String mediaId;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setPrice(double price) {
        this.price = price;
    }


    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    private final long startTime = android.os.SystemClock.elapsedRealtime();

    private String strategyId;

    private String groupName;

    private double weight;

    private int adCountLimit;

    /** When the entry was made (elapsed realtime): the request's load times are counted from it. */
    public long getStartTime() {
        return startTime;
    }

    /** The entry's price: the eCPM the request bids with. */
    public Double getEcpm() {
        return price;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getAdCountLimit() {
        return adCountLimit;
    }

    public void setAdCountLimit(int adCountLimit) {
        this.adCountLimit = adCountLimit;
    }
}
