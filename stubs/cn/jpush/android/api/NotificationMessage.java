// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jpush.android.api;

/** A notification push message: plain data holder (the app reads no fields). */
public class NotificationMessage {
}
