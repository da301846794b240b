// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jpush.android.api;

/** Result of an SDK command: plain data holder. */
public class CmdMessage {
    public int cmd;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + "}";
    }
}
