package unnamed;

/** A message from a web page: its code and JSON data. */
public class WebEvent {
    public final int code;
    public final String json;

    public WebEvent(int code, String json) {
        this.code = code;
        this.json = json;
    }
}
