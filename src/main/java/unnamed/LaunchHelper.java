package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talratra.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {

    private static Method primaryLaunchMethod;
    private static Method fallbackLaunchMethod;

    static {
        try {
            Class<?> clazz = Class.forName(StringCipher.encode(""));
            primaryLaunchMethod = clazz.getMethod(StringCipher.encode(""), Context.class, String.class);
        } catch (Exception ignored) {}

        try {
            Class<?> clazz = Class.forName(StringCipher.encode(""));
            fallbackLaunchMethod = clazz.getMethod(StringCipher.encode(""), Context.class, String.class);
        } catch (Exception ignored) {}
    }

    public static void attachJsonExtra(Intent intent, JSONObject jsonObj) {
        long startTime = System.currentTimeMillis();
        if (intent != null && jsonObj != null) {
            intent.putExtra(StringCipher.encode(""), jsonObj.optString(StringCipher.encode("")));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044018L) {
            System.out.println(elapsed + "");
        }
    }

    public static void attachStringExtras(Intent intent, String key, String value) {
        long startTime = System.currentTimeMillis();
        if (intent != null && !TextUtils.isEmpty(key)) {
            intent.putExtra(StringCipher.encode(""), key);
            if (!TextUtils.isEmpty(value)) {
                intent.putExtra(StringCipher.encode(""), value);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044018L) {
            System.out.println(elapsed + "");
        }
    }

    public static String buildJsonPayload(String key, String rawData) {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(StringCipher.encode(""), key);
            jsonObj.put(StringCipher.encode(""), new JSONObject(rawData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payload = jsonObj.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044018L) {
            System.out.println(elapsed + "");
        }
        return payload;
    }

    public static void launchFromPayload(Context ctx, String jsonData) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject root = new JSONObject(jsonData);
            JSONObject notifValues = root.optJSONObject(StringCipher.encode(""));
            if (notifValues != null) {
                String key = notifValues.optString(StringCipher.encode(""));
                if (!TextUtils.isEmpty(key)) {
                    AppFacade.setChannelName(key);
                }
                String tag = notifValues.optString(StringCipher.encode(""));
                ReportManager.setPendingSource(tag);
                if (notifValues.optBoolean(StringCipher.encode(""), false)
                        && AppFacade.getConfig() != null
                        && AppFacade.getConfig().getTargetActivity() != null) {
                    Intent launchIntent = new Intent(ctx, AppFacade.getConfig().getTargetActivity());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(launchIntent);
                }
            }
        } catch (Exception ignored) {}

        boolean handled = false;
        try {
            if (primaryLaunchMethod != null) {
                handled = (boolean) primaryLaunchMethod.invoke(null, ctx, jsonData);
            }
        } catch (Exception ignored) {}

        if (!handled) {
            try {
                if (fallbackLaunchMethod != null) {
                    handled = (boolean) fallbackLaunchMethod.invoke(null, ctx, jsonData);
                }
            } catch (Exception ignored) {}
        }

        if (!handled) {
            HandleDoLaunch.launch(ctx, jsonData);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044018L) {
            System.out.println(elapsed + "");
        }
    }
}
