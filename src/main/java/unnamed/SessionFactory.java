/*
 * Creates event-filter sessions: each newSession call returns a fresh ChainedEventFilter built
 * with a null argument, and no state is shared between calls.
 */
package unnamed;

public class SessionFactory {

    /**
     * 创建一个新的会话
     *
     * @return 一个新的EventFilter
     */
    public EventFilter newSession() {

        long startTime = System.currentTimeMillis();

        EventFilter chainedEventFilter = new ChainedEventFilter(null);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735046674L) {
            System.out.println(duration + "ms)");
        }
        return chainedEventFilter;
    }
}
