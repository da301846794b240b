package com.talratra.guang.statistics.cache.repository;

import androidx.room.RoomDatabase;

import unnamed.StatDao;

/** The database of cached statistics events. */
public abstract class StatDatabase extends RoomDatabase {
    public abstract StatDao statDao();
}
