package unnamed;

import com.tencent.mmkv.MMKV;

/** The SDK's MMKV stores, one per name. */
public class MmkvProvider2 {

    public static MMKV getMMKV(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static MMKV getMmkv(String name) {
        return getMMKV(name);
    }
}
