/*
 * Reports the result of an operation as a success flag and a message.
 */
package unnamed;

public interface BoolCallback {
    void onResult(boolean success,String message);
}
