package com.talratra.guang.base.log;

/** One log setting of the SDK: a log tag and whether its output is on. */
public class LogConfigE {
    public String tag;
    public boolean enabled;
}
