/*
 * Declares the Room database holding ConfigItemEntity and WidgetUpdateParams tables, exposing two
 * DAOs through one process-wide instance that is built lazily on the first getInstance call.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.dalritro.pipi.wallpaper.MainApplication

import unnamed.ConfigItemEntity
import unnamed.StringCipher
import unnamed.WidgetDao
import unnamed.WidgetUpdateParams
import unnamed.PageDao

/**
 * 描述：桌面组件的数据库实例
 *
 */
@Database(
    entities = [ConfigItemEntity::class, WidgetUpdateParams::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract val configDao: PageDao

    abstract val widgetDao: WidgetDao

    companion object {

        /**
         * SYNCHRONIZED lets concurrent first callers share a single build. With destructive
         * fallback, a version change that has no migration drops and recreates the tables, losing
         * stored rows. allowMainThreadQueries lets DAO calls run on the UI thread.
         */
        private val instanceLazy: Lazy<AppWidgetDatabase> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                Room.databaseBuilder<AppWidgetDatabase>(
                    MainApplication.accessor.getAppInstance(), AppWidgetDatabase::class.java,
                    StringCipher.encode("")
                ).fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()

            }

        fun getInstance(): AppWidgetDatabase {
            return instanceLazy.value
        }
    }
}
