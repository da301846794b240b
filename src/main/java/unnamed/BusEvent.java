package unnamed;

/** Progress of a report sent by EventReporter4: 1 sending, 2 sent, 3 failed. */
public class BusEvent {
    public final int code;

    public BusEvent(int code) {
        this.code = code;
    }
}
