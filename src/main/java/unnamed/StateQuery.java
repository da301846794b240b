/*
 * Declares two yes-or-no checks, ready and closed, for implementers.
 */
package unnamed;

public interface StateQuery {
    public boolean isReady();
    
    public boolean isClosed();
}
