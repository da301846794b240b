package unnamed;

/** Hears the state of the statistics cache when a flush finds events (2: flush due, 3: forced flush). */
public interface StatCallback {
    void onStatus(int status);
}
