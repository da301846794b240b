/*
 * Keeps three check items in a singleton and lets other code tick them by type. On activity resume
 * it may show a dialog listing every item with its state when any is still unticked. The first
 * qualifying resume only starts a clock, and the check itself runs on a resume more than 20
 * seconds later, only while logging is enabled. A persisted flag then stops it from running again.
 * The class also reads and writes per-key request timestamps in a key-value store.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import com.talratra.guang.standard.CheckStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class StandardCheckManager {
    private static volatile StandardCheckManager instance;
    /**
     * Items are built once in the constructor, and their ticked state lives only in memory, so
     * ticks do not survive the process.
     */
    private List<CheckItem> items = new ArrayList<>();
    /**
     * Elapsed realtime of the first qualifying showCheckDialog call; -1 means there has been none
     * yet.
     */
    private long firstCheckTime = -1;
    /**
     * Becomes true once the check has run in this process or the persisted flag was found; after
     * that, showCheckDialog returns early.
     */
    private boolean verified = false;

    /**
     * Items get ids 1 to 3 and the types TYPE_DEFAULT, TYPE_ALT and TYPE_STRICT, all unticked.
     */
    private StandardCheckManager() {
        items.add(new CheckItem(1, ItemType.TYPE_DEFAULT,
                StringCipher.encode(""),
                StringCipher.encode(""),
                false));
        items.add(new CheckItem(2, ItemType.TYPE_ALT,
                StringCipher.encode(""),
                StringCipher.encode(""),
                false));
        items.add(new CheckItem(3, ItemType.TYPE_STRICT,
                StringCipher.encode(""),
                StringCipher.encode(""),
                false));
    }

    public static StandardCheckManager getInstance() {
        if (instance == null) {
            synchronized (StandardCheckManager.class) {
                if (instance == null) {
                    instance = new StandardCheckManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the state of the first item with the given type; a type with no item counts as
     * checked, so isChecked(7) returns true.
     */
    public static boolean isChecked(int checkItemType) {
        for (CheckItem checkItem : getInstance().items) {
            if (checkItem.getType(checkItem) == checkItemType) {
                return checkItem.isChecked(checkItem);
            }
        }
        return true;
    }

    /**
     * Ticks only the first item with the type; an unknown type changes nothing, and no method
     * unticks.
     */
    public static void markChecked(int checkItemType) {
        for (CheckItem checkItem : getInstance().items) {
            if (checkItem.getType(checkItem) == checkItemType) {
                checkItem.markChecked();
                break;
            }
        }
    }

    public boolean allChecked() {
        for (CheckItem item : instance.items) {
            if (!item.isChecked(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins each item's toString with a newline between items, so three items give two separators
     * and no trailing newline.
     */
    public static String describeItems() {
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        for (CheckItem checkItem : getInstance().items) {
            if (index != 0) {
                stringBuffer.append("\n");
            }
            index++;
            stringBuffer.append(checkItem.toString());
        }
        return stringBuffer.toString();
    }

    public static void showCheckDialog(Activity activity) {
        if (!AppFacade.isLogEnabled()) {
            return;
        }
        if (StandardCheckManager.getInstance().verified) {
            return;
        }
        // The first call only records the uptime and returns. For example, with the first call at
        // 5 s, a resume at 18 s is skipped (13 s ≤ 20 s) and one at 30 s goes on (25 s).
        if (StandardCheckManager.getInstance().firstCheckTime <= 0) {
            // 第一次触发，记录开机时长
            StandardCheckManager.getInstance().firstCheckTime = SystemClock.elapsedRealtime();
            return;
        }
        if ((SystemClock.elapsedRealtime() - StandardCheckManager.getInstance().firstCheckTime) <= 20 * 1000) {
            // 距第一次触发不足 20 秒时不检测
            return;
        }
        FlagStore store = new FlagStore(activity.getApplicationContext(),
                StringCipher.encode(""));
        // A stored flag means a check already ran in an earlier process; verified then stays true,
        // and every later call returns early.
        StandardCheckManager.getInstance().verified = store.hasFlag(StringCipher.encode(""));
        if (!StandardCheckManager.getInstance().verified) {
            // 如果没有检测过，那么开始检测
            StandardCheckManager.getInstance().verified = true;
            if (!StandardCheckManager.getInstance().allChecked()) {
                // 有遗漏项目，需要弹框提醒一下
                CheckStandardDialog dialog = new CheckStandardDialog(activity);
                dialog.showContent(StandardCheckManager.describeItems());
            }
            // The flag is written even when every item was ticked, so the check runs at most once
            // while the flag stays stored.
            store.setFlag(StringCipher.encode(""), true);
        }
    }

    public static class CheckItem {
        private int id;
        private int type;
        private String title;
        private String content;
        private boolean checked;

        public CheckItem(int id, int type, String title, String content, boolean checked) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
            this.checked = checked;
        }

        public static int getType(CheckItem checkItem) {

            return checkItem.type;
        }

        public static boolean isChecked(CheckItem checkItem) {

            return checkItem.checked;
        }

        @Override
        public String toString() {

            // Builds the id, a separator, the title, a second separator and a marker chosen by
            // checked; an unticked item adds a new line with its content.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(id);
            stringBuffer.append(StringCipher.encode(""));
            stringBuffer.append(title);
            stringBuffer.append(StringCipher.encode(""));
            stringBuffer.append(StringCipher.encode(checked ?
                    "" :
                    ""));
            if (!checked) { // 没有勾选的要展示原因
                stringBuffer.append("\n ");
                stringBuffer.append(content);
            }
            return stringBuffer.toString();
        }

        public void markChecked() {

            checked = true;
        }
    }

    /**
     * These values match the types given to the three items in the constructor.
     */
    public interface ItemType {
        int TYPE_DEFAULT = 0;
        int TYPE_ALT = 1;
        int TYPE_STRICT = 2;
    }

    /** When the request {@code key} was last made (0: never), kept across starts. */
    public long getLastRequestTime(String key) {
        return MmkvProvider2.getMmkv(StringCipher.encode("")).decodeLong(key, 0);
    }

    /** Notes now as the time of the request {@code key}. */
    public void recordRequest(String key) {
        // Stores wall-clock milliseconds, so getLastRequestTime returns a value comparable with
        // System.currentTimeMillis.
        MmkvProvider2.getMmkv(StringCipher.encode("")).encode(key, System.currentTimeMillis());
    }

    /** Runs the standard check on each resumed activity (the check dialog needs one). */
    public void setupStart(android.app.Application application) {
        // Only onActivityResumed does any work, and each call to setupStart registers another set
        // of callbacks.
        application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, android.os.Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                showCheckDialog(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

}
