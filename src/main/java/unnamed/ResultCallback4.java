/*
 * Callback that receives a success flag and a message when an operation finishes.
 */
package unnamed;

public interface ResultCallback4 {
        void onResult(boolean success, String msg);
    }
