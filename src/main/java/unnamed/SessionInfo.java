package unnamed;

/** The ad session of this process: it starts when the ad core first asks for it. */
public final class SessionInfo {

    private static final long SESSION_TIMESTAMP = System.currentTimeMillis();

    private SessionInfo() {
    }

    public static long getSessionTimestamp() {
        return SESSION_TIMESTAMP;
    }
}
