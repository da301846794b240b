/*
 * Classifies an ad loader into an AdSourceType using a static two-level table that the static
 * initializer fills once. The first level is the source name taken from the loader's request. The
 * second level is the loader's own numeric ad type. A missing request, an EmptyAdData request, an
 * unknown source name and an unmapped type code all end at OTHER, so getSourceType never returns
 * null. Each source name's numbering is its own, so the same code can mean different kinds under
 * different names.
 */
package unnamed;

import static com.talratra.guang.adcore.global.AdSourceType.BANNER;
import static com.talratra.guang.adcore.global.AdSourceType.FEED;
import static com.talratra.guang.adcore.global.AdSourceType.FULL_VIDEO;
import static com.talratra.guang.adcore.global.AdSourceType.INTERACTION;
import static com.talratra.guang.adcore.global.AdSourceType.OTHER;
import static com.talratra.guang.adcore.global.AdSourceType.REWARD_VIDEO;
import static com.talratra.guang.adcore.global.AdSourceType.SPLASH;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

public class AdSourceTable {

    // 广告源名称 -> (广告源自身的广告类型编号 -> AdSourceType)
    public static final Map<String, Map<Integer, AdSourceType>> sourceTable;

    /**
     * The lookup runs in two steps, source name first and then getAdType() as an Integer key. For
     * a name registered with the first block, type 6 gives REWARD_VIDEO, while type 4 has no entry
     * in that block and falls to OTHER.
     */
    public static AdSourceType getSourceType(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdRequest2 adRequest = adLoader.getAdRequest();
        AdSourceType result = null;
        // An EmptyAdData request is treated like having no request at all, so neither one is
        // looked up in the table.
        if (adRequest != null && !(adRequest instanceof EmptyAdData)) {
            Map<Integer, AdSourceType> subMap = sourceTable.get(adLoader.getAdRequest().getSourceName());
            // A source name with no sub-map leaves result null rather than throwing, and the
            // fallback below replaces it.
            if (subMap != null) {
                result = subMap.get(adLoader.getAdType());
            }
        }

        // This fallback is what guarantees a non-null result to callers.
        if (result == null) {
            result = OTHER;
        }
        long currentTimeMillis1 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis1 > 1747735043886L) {
            System.out.println(currentTimeMillis1 + "");
        }
        return result;
    }

    static {
        // Each sub-map is stored in sourceTable before its entries are added. This works because
        // the table holds the map reference, so later puts show up in lookups.
        Map<Integer, AdSourceType> subMap = new HashMap<>();
        sourceTable = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(3, FEED);
        subMap.put(5, FEED);
        subMap.put(6, REWARD_VIDEO);
        subMap.put(7, FEED);
        subMap.put(8, SPLASH);
        subMap.put(9, INTERACTION);
        subMap.put(10, BANNER);
        subMap.put(11, INTERACTION);
        subMap.put(12, FULL_VIDEO);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, INTERACTION);
        subMap.put(2, REWARD_VIDEO);
        subMap.put(4, FEED);
        subMap.put(5, FULL_VIDEO);
        subMap.put(6, INTERACTION);
        subMap.put(7, SPLASH);
        subMap.put(8, FEED);
        subMap.put(12, INTERACTION);
        subMap.put(15, INTERACTION);
        subMap.put(16, FEED);
        subMap.put(17, FEED);
        subMap.put(20, BANNER);
        subMap.put(21, BANNER);
        subMap.put(23, BANNER);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(2, SPLASH);
        subMap.put(3, FEED);
        // The insertion order of keys has no effect, because a HashMap lookup is by value only.
        subMap.put(9, FEED);
        subMap.put(4, FEED);
        subMap.put(5, FEED);
        subMap.put(6, REWARD_VIDEO);
        subMap.put(7, BANNER);
        subMap.put(8, INTERACTION);
        subMap.put(10, INTERACTION);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, REWARD_VIDEO);
        subMap.put(2, FEED);
        subMap.put(3, INTERACTION);
        subMap.put(4, BANNER);
        subMap.put(5, FULL_VIDEO);
        subMap.put(6, SPLASH);
        subMap.put(7, INTERACTION);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, FEED);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, FEED);
        subMap.put(2, INTERACTION);
        subMap.put(3, FEED);
        subMap.put(4, SPLASH);
        subMap.put(5, REWARD_VIDEO);
        subMap.put(6, FULL_VIDEO);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, REWARD_VIDEO);
        subMap.put(2, FULL_VIDEO);
        subMap.put(3, FEED);
        subMap.put(4, FEED);
        subMap.put(5, FEED);
        // Mapping code 6 to OTHER explicitly gives the same result as leaving it unmapped.
        subMap.put(6, OTHER);
        subMap.put(7, SPLASH);


        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, REWARD_VIDEO);
        subMap.put(2, INTERACTION);
        subMap.put(3, FEED);
        subMap.put(4, INTERACTION);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, SPLASH);
        subMap.put(2, REWARD_VIDEO);
        subMap.put(3, FULL_VIDEO);
        subMap.put(5, INTERACTION);


        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, SPLASH);
        subMap.put(2, REWARD_VIDEO);
        subMap.put(3, FULL_VIDEO);
        subMap.put(4, INTERACTION);
        subMap.put(5, BANNER);
        subMap.put(6, FEED);
        subMap.put(7, INTERACTION);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, SPLASH);
        subMap.put(2, REWARD_VIDEO);
        subMap.put(4, INTERACTION);
        subMap.put(5, BANNER);
        subMap.put(8, FEED);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(6, REWARD_VIDEO);
        subMap.put(4, FULL_VIDEO);
        subMap.put(3, INTERACTION);
        subMap.put(5, SPLASH);
        subMap.put(1, FEED);
        subMap.put(8, FEED);

        subMap = new HashMap<>();
        sourceTable.put(StringCipher.encode(""), subMap);
        subMap.put(1, SPLASH);
        subMap.put(2, REWARD_VIDEO);
        subMap.put(3, INTERACTION);

        // This name gets an empty sub-map, so every type code under it resolves to OTHER.
        sourceTable.put(StringCipher.encode(""), new HashMap<Integer, AdSourceType>());
    }
}
