package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.base.log.LogConfigE;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * Debug settings a tester puts in a properties file in the app's external files folder (read in log mode only):
 * a channel and a version code to pose as, and the log configs.
 */
public final class PropertyReader {
    private static final Properties PROPERTIES = new Properties();
    private static volatile boolean loaded;

    private PropertyReader() {
    }

    public static synchronized void init(Application application) {
        PROPERTIES.clear();
        File dir = application.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, StringCipher.encode(""));
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                PROPERTIES.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loaded = true;
    }

    private static String read(String key) {
        if (!loaded) {
            init(AppFacade.getApplication());
        }
        return PROPERTIES.getProperty(key);
    }

    /** The channel to pose as, or null. */
    public static String getDebugChannel() {
        return read(StringCipher.encode(""));
    }

    /** The version code to pose as, or null. */
    public static String getProperty() {
        return read(StringCipher.encode(""));
    }

    /** The log configs (a JSON array), or null. */
    public static LogConfigE[] getLogConfigs() {
        String json = read(StringCipher.encode(""));
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            List<LogConfigE> list = JSON.parseArray(json, LogConfigE.class);
            return list == null ? null : list.toArray(new LogConfigE[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the debug settings read. */
    public static void showPanel(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String name : PROPERTIES.stringPropertyNames()) {
            text.append(name).append(StringCipher.encode("")).append(PROPERTIES.getProperty(name)).append('\n');
        }
        new AlertDialog.Builder(activity).setMessage(text.toString()).setPositiveButton(android.R.string.ok, null).show();
    }
}
