// Stand-in for the MMKV key-value store (com.tencent.mmkv), whose native library cannot load on the JVM: only the members this app calls, backed by SharedPreferences.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug
}
