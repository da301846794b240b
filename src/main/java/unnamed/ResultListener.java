/*
 * Single-method callback that delivers a boolean outcome to its implementer.
 */
package unnamed;

public interface ResultListener {

    void onResult(boolean result);

}
