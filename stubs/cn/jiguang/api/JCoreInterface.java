// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jiguang.api;

import android.content.Context;

/** Core switches: recorded locally. */
public class JCoreInterface {

    private JCoreInterface() {
    }

    public static void setImLBSEnable(Context context, boolean enable) {
        context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE)
                .edit().putBoolean("im_lbs_enable", enable).apply();
    }
}
