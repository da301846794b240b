/*
 * Holds shared public constants: a few integer codes, and a set of string values that are each
 * produced once, when the class initializes, by passing a literal through StringCipher.encode.
 */
package unnamed;

public class ExtraKeys {

    /**
     * These int codes are compile-time constants, so classes that use them copy the values in at
     * compile time, and changing one means recompiling those users.
     */
    public static final int CODE_MINUS_500 = -500;
    public static final int CODE_701 = 701;
    public static final int CODE_503 = 503;
    public static final int CODE_507 = 507;
    public static final int CODE_506 = 506;
    public static final int CODE_515 = 515;

    /**
     * Unlike the int codes, these strings are not compile-time constants. Each one is computed by
     * StringCipher.encode when ExtraKeys is first initialized, so an exception from encode shows
     * up as an ExceptionInInitializerError on first use of the class.
     */
    public static final String TEXT_01 = StringCipher.encode("");
    public static final String TEXT_02 = StringCipher.encode("");
    public static final String TEXT_03 = StringCipher.encode("");
    public static final String TEXT_04 = StringCipher.encode("");
    public static final String TEXT_05 = StringCipher.encode("");
    public static final String TEXT_06 = StringCipher.encode("");
    public static final String TEXT_07 = StringCipher.encode("");
    public static final String TEXT_08 = StringCipher.encode("");
    public static final String TEXT_09 = StringCipher.encode("");
    public static final String TEXT_10 = StringCipher.encode("");
    public static final String TEXT_11 = StringCipher.encode("");
    public static final String TEXT_12 = StringCipher.encode("");
    public static final String TEXT_13 = StringCipher.encode("");
    public static final String TEXT_14 = StringCipher.encode("");
    public static final String TEXT_15 = StringCipher.encode("");
    public static final String TEXT_16 = StringCipher.encode("");
    public static final String TEXT_17 = StringCipher.encode("");
    public static final String TEXT_18 = StringCipher.encode("");
    public static final String TEXT_19 = StringCipher.encode("");
    public static final String TEXT_20 = StringCipher.encode("");
    public static final String TEXT_21 = StringCipher.encode("");
    public static final String TEXT_22 = StringCipher.encode("");
    public static final String TEXT_23 = StringCipher.encode("");
}
