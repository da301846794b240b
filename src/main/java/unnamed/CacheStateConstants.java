/*
 * Integer codes for twelve named states, from idle and loading to destroyed; all values are
 * distinct but not in lifecycle order.
 */
package unnamed;

public interface CacheStateConstants {
    int STATE_IDLE = 1;

    int STATE_LOADING = 10;

    int STATE_CACHED = 9;

    int STATE_FAILED = 7;

    int STATE_SHOWN = 17;

    int STATE_CLICKED = 5;

    int STATE_CLOSED = 2;

    int STATE_REWARDED = 6;

    int STATE_EXPIRED = 4;

    int STATE_DESTROYED = 8;

    int STATE_PAUSED = 3;

    int STATE_RESUMED = 14;
}
