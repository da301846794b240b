package unnamed;

/** The data of a ResultEvent: what kind of event, and its payload. */
public class ResultData {
    public final String eventType;
    public final String data;

    public ResultData(String eventType, String data) {
        this.eventType = eventType;
        this.data = data;
    }
}
