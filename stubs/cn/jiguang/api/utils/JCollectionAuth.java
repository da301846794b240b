// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jiguang.api.utils;

import android.content.Context;

/** Data-collection consent switches: recorded locally; JPushInterface.init honours "collection_auth". */
public class JCollectionAuth {

    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
                .edit().putBoolean("collection_auth", auth).apply();
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_wakeup", enable).apply();
    }
}
