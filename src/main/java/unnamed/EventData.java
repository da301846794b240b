package unnamed;

/** An event the host app hands to the SDK's reporter: its type, name and data. */
public class EventData {
    public String eventType;
    public String eventName;
    public String eventData;
}
