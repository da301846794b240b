// Stand-in for the JPush/JCore SDK (cn.jpush.android / cn.jiguang), a remote push service kept local here: only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Local push client: init registers this install once (a random id kept in SharedPreferences),
 * tags and the badge number are stored locally. No network.
 */
public class JPushInterface {

    static final String PREFS = "jpush_standin";
    // the action the SDK sends to the app's JPushMessageReceiver, which the manifest declares it for
    static final String ACTION_REGISTRATION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this install (once) unless data collection was refused through JCollectionAuth. */
    public static void init(Context context) {
        initialized = true;
        SharedPreferences prefs = prefs(context);
        // JCollectionAuth.setAuth writes this key into the same preferences file
        if (!prefs.getBoolean("collection_auth", true)) {
            return;
        }
        String id = prefs.getString("registration_id", null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
            // tell the app's JPushMessageReceiver(s) of this package, as the SDK does after registering
            Intent intent = new Intent(ACTION_REGISTRATION);
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            context.getApplicationContext().sendBroadcast(intent);
        }
    }

    /** The id of this install, or "" before the first successful init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt("badge_number", Math.max(0, number)).apply();
    }

    /** Adds the tags to the locally stored tag set. */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        Set<String> all = new LinkedHashSet<>(prefs.getStringSet("tags", new LinkedHashSet<>()));
        all.addAll(tags);
        prefs.edit().putStringSet("tags", all).putInt("tags_last_sequence", sequence).apply();
    }
}
