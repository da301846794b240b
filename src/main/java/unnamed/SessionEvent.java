package unnamed;

/** Posted when a usage session pauses: time used so far and the number of days the app has been used. */
public class SessionEvent {
    public final long elapsed;
    public final int dayCount;

    public SessionEvent(long elapsed, int dayCount) {
        this.elapsed = elapsed;
        this.dayCount = dayCount;
    }
}
