/*
 * Puts loaders whose profile title matches a fixed encoded value into one group by writing a
 * shared groupKey and groupSequence to them. applyToLoader copies the slot id of the first
 * matching loader into cachedValue, and that value then becomes every later match's key.
 * applyToLoaders walks a node's chain and writes whatever cachedValue holds at that moment, which
 * stays null until applyToLoader has seen a match.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class LoaderHelper {
    private String cachedValue = null;
    /**
     * Read once per instance, so every loader tagged by this helper gets the same sequence.
     */
    private int sequence = ConfigUtil.getDefaultSequence();

    /**
     * The key argument is ignored.
     */
    public LoaderHelper(String key) {
    }

    public void applyToLoaders(AdWaterfallNode node, String dummyParam) {
        long startTime = System.currentTimeMillis();

        // A null node leaves the loop without running, so nothing is tagged.
        AdLoader current = (node != null) ? node.headLoader : null;

        while (current != null) {
            // Loaders without a profile yield a null title, which never matches, so they are
            // skipped.
            String profileTitle = current.getProfile() != null
                    ? current.getProfile().getTitle()
                    : null;

            if (StringCipher.encode("bmF6").equals(profileTitle)) {
                current.groupKey = cachedValue;
                current.groupSequence = sequence;
            }
            current = current.getNext();
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1747735043893L) {
            System.out.println(duration + "ms)");
        }
    }


    public void applyToLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1747735043893L) {
                System.out.println(duration + "ms)");
            }
            return;
        }

        // Unlike applyToLoaders, this path assumes the loader has a profile.
        if (StringCipher.encode("bmF6").equals(loader.getProfile().getTitle())) {
            // Only the first match fills cachedValue, so later matches reuse that slot id rather
            // than their own.
            if (cachedValue == null) {
                cachedValue = loader.getSlotId();
            }
            loader.groupKey = cachedValue;
            loader.groupSequence = sequence;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;

        if (duration > 1747735043893L) {
            System.out.println(duration + "ms)");
        }
    }

}
