package com.talratra.guang.statistics.cache.repository;

/** One cached statistics event, a row of the statistics database (see StatDaoImpl for its columns). */
public class Stat {
    public int id;
    public String sessionId;
    public String eventName;
    public String content;
    public long statCacheTime;
    public boolean uploadEnable;
    public boolean uploadSuccess;
}
