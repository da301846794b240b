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
}
