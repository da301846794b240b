/*
 * Holds one slot id with a weight and an optional nested AdLoaderChain, plus four fixed encoded
 * key strings shared by callers.
 */
package unnamed;

public class AdSlotInfo {
    public static final String PRIMARY_KEY = StringCipher.encode("");
    public static final String SECONDARY_KEY = StringCipher.encode("");
    public static final String TERTIARY_KEY = StringCipher.encode("");
    public static final String QUATERNARY_KEY = StringCipher.encode("");

    public final String slotId;
    public AdLoaderChain nestedConfig;
    public double weight;

    public AdSlotInfo(String slotId) {
        this.slotId = slotId;
    }
}
