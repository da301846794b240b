// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jpush.android.api;

/** A custom (pass-through) push message: plain data holder. */
public class CustomMessage {
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{extra='" + extra + "'}";
    }
}
