/*
 * Fetches a named MMKV store through MmkvProvider2, printing the lookup's elapsed milliseconds
 * only when they exceed a fixed threshold.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {

    public static MMKV getStore(String name) {
        long l = System.currentTimeMillis();
        MMKV store = MmkvProvider2.getMMKV(name);
        long total = System.currentTimeMillis() - l;
        if (total > 1747735044054L) {
            System.out.println(total + "ms)");
        }
        return store;
   }
}
