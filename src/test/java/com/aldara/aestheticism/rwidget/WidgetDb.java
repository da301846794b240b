package com.aldara.aestheticism.rwidget;

import androidx.room.Room;
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

/**
 * The widget database's file name is a hidden string (""), which Room refuses; the tests hand the app's own lazy
 * an in-memory database built from the same Room-generated AppWidgetDatabase.
 */
final class WidgetDb {
    static AppWidgetDatabase inMemory() throws Exception {
        AppWidgetDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppWidgetDatabase.class)
                .allowMainThreadQueries().build();
        Field lazyField = AppWidgetDatabase.class.getDeclaredField("instanceLazy");
        lazyField.setAccessible(true);
        Object lazy = lazyField.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, db);
        return db;
    }
}
