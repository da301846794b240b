/*
 * Parses a JSON action message and, when it matches, opens YGSdkWebActivity in a new task with the
 * message's parameters copied into intent extras. handle reads a selector string and a params
 * object. A missing or non-matching selector, or missing params, returns false without launching
 * anything. Otherwise each parameter is copied with a fixed default, the params object and one
 * shared string are also handed to LaunchHelper, and the activity is started. Any exception,
 * including malformed JSON, is printed and reported as false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

/**
 * 网页启动处理器
 */
public class WebLaunchHandler extends ActionHandler {

    @Override
    public boolean handle(Context context, String jsonData) {
        // Start time for the timing check in the finally block, which runs on every return path,
        // including the early false and the exception path.
        long startTime = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String selector = jsonObject.optString(StringCipher.encode(""));
            JSONObject params = jsonObject.optJSONObject(StringCipher.encode(""));
            
            // Only a non-empty selector equal to the expected value, together with a params
            // object, lets the launch proceed; anything else returns false before an intent is
            // built.
            if (TextUtils.isEmpty(selector) || !selector.equals(StringCipher.encode(""))|| params == null) {
                return false;
            }

            // optInt yields 0 when the key is absent or not numeric, so a missing value still
            // launches with 0.
            int intExtra = params.optInt(StringCipher.encode(""));

            Intent intent = new Intent();
            intent.putExtra(StringCipher.encode(""), intExtra);
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            // Read once because the same value is stored under more than one extra and is also
            // passed to LaunchHelper below.
            String sharedValue = params.optString(StringCipher.encode(""));
            intent.putExtra(StringCipher.encode(""), sharedValue);

            // The optBoolean defaults differ by key: some flags default to true when absent and
            // others to false, so leaving a key out does not always mean false.
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), true));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), true));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), false));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optString(StringCipher.encode("")));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), true));
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode(""), true));
            String firstValue = params.optString(StringCipher.encode(""));
            String secondValue = params.optString(StringCipher.encode(""));

            intent.putExtra(StringCipher.encode(""), firstValue);
            intent.putExtra(StringCipher.encode(""), secondValue);
            intent.putExtra(StringCipher.encode(""), sharedValue);
            // NEW_TASK lets startActivity work when context is not an Activity; Android rejects
            // such a start without this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This optBoolean has no explicit default, so an absent or non-boolean value yields
            // false.
            intent.putExtra(StringCipher.encode(""), params.optBoolean(StringCipher.encode("")));

            // The helpers run after the individual extras are set, so any extra they write under a
            // name already used replaces the earlier value.
            LaunchHelper.attachJsonExtra(intent, params);
            LaunchHelper.attachStringExtras(intent, StringCipher.encode(""), sharedValue);
            // The target class is set last and the intent is sent only once it is complete. A
            // failure from startActivity is caught below and becomes false.
            intent.setClass(context, YGSdkWebActivity.class);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747735044019L) {
                System.out.println(costTime + "");
            }
        }
    }
}
