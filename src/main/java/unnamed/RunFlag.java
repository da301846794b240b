/*
 * Holds a single volatile flag whose writes are visible across threads.
 */
package unnamed;

/**
 * 运行标识
 */
public class RunFlag {
    public volatile boolean running;
}
