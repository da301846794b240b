/*
 * Holds shared constants in one top-level interface with nested groups: strings made by calling
 * StringCipher.encode, the platform file separator, and many groups of small int codes. Every
 * field is implicitly public, static and final, and every nested interface is implicitly public
 * and static, so callers read values as Constants.ConstantGroupNN.NAME. The int fields are
 * compile-time constants that the compiler copies into each class that reads them. The String
 * fields are not, because a method call is not a constant expression; each is evaluated once, when
 * its declaring interface is first initialized.
 */
package unnamed;

import java.io.File;

public interface Constants {

    /**
     * Evaluated the first time a non-constant field of Constants itself is read. Initializing
     * Constants does not initialize its nested interfaces, nor the reverse, so each group's
     * strings are computed separately.
     */
    String FIRST = StringCipher.encode("");
    /**
     * Read from java.io.File at run time, so the value depends on the platform, for example a
     * forward slash on Unix-like systems and a backslash on Windows.
     */
    String SEPARATOR = File.separator;
    String THIRD = StringCipher.encode("");

    /**
     * Both strings come from StringCipher.encode when this group is first initialized, which the
     * first read of either field triggers.
     */
    interface ConstantGroup25 {

        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");
    }

    /**
     * Int codes like these are inlined into every class that uses them. After a value changes,
     * each reading class must be recompiled, or it keeps the old number.
     */
    interface ConstantGroup01 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * Reading these two strings initializes only this group, not the int groups around it.
     */
    interface ConstantsOfStrings02 {

        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");

    }

    interface ConstantGroup03 {

        int FIRST = 1;
        int SECOND = 2;
    }

    interface ConstantGroup04 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup05 {

        int FIRST = 1;
    }

    interface ConstantGroup06 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;

    }

    /**
     * Member names do not follow value order here: FOURTH is 6, FIFTH is 4 and SIXTH is 9. Code
     * that compares or sorts these codes must go by the values, not by the ordinal words.
     */
    interface ConstantGroup07 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 9;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    /**
     * Values are 1, 2, 3, 4, 8 and 12, so they cannot serve as a dense index without a lookup.
     */
    interface ConstantGroup08 {

        int FIRST = 1;
        int FOURTH = 12;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 8;
    }

    interface ConstantGroup09 {
        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 12;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    interface ConstantGroup10 {

        int FIRST = 1;
        int FOURTH = 10;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 8;
        int SECOND = 2;
        int SEVENTH = 9;
    }

    interface ConstantGroup11 {

        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;
    }

    interface ConstantGroup12 {

        int FIRST = 1;
        int FOURTH = 12;
        int FIFTH = 8;
        int THIRD = 4;
        int SECOND = 2;
        int SEVENTH = 9;

    }

    /**
     * SECOND is -1, the one negative value among the int constants of this interface.
     */
    interface ConstantGroup13 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 2;
        int THIRD = 5;
        int SIXTH = 3;
        /**
         * Deprecation only makes the compiler warn where the member is used; the value is still
         * inlined as usual.
         */
        @Deprecated
        int SECOND = -1;
        int SEVENTH = 4;

    }

    interface ConstantGroup14 {

        int FIRST = 1;
        int FOURTH = 9;
        int FIFTH = 5;
        int THIRD = 4;
        int SIXTH = 12;
        int SECOND = 2;
        int SEVENTH = 8;
    }

    /**
     * Values here are 1, 6 and 8 rather than a run of small numbers.
     */
    interface ConstantGroup15 {

        int FIRST = 1;
        int THIRD = 8;
        int SECOND = 6;
    }

    interface ConstantGroup16 {

        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;

    }

    interface ConstantGroup17 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 7;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    /**
     * Four strings, each from its own StringCipher.encode call made when this group is
     * initialized.
     */
    interface ConstantGroup19 {

        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");
        String THIRD = StringCipher.encode("");
        String FIFTH = StringCipher.encode("");

    }

    interface ConstantGroup20 {

        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");
        String THIRD = StringCipher.encode("");
    }

    interface ConstantGroup21 {
        int FIRST = 1;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * Values are 0 and 1, so they can index a two-element array directly; most other groups start
     * at 1 instead.
     */
    interface ConstantGroup26 {

        int FIRST = 0;
        int SECOND = 1;
    }

    interface ConstantGroup27 {

        int FIRST = 1;
        int FOURTH = 8;
        int FIFTH = 5;
        int THIRD = 4;
        int SECOND = 3;
        int SEVENTH = 6;
    }

    interface ConstantGroup32 {

        int FIRST = 1;
    }

    interface ConstantGroup33 {

        int FIRST = 1;
    }

    interface ConstantGroup34 {

        int FIRST = 1;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup35 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 7;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    interface ConstantGroup36 {

        int FIRST = 1;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup37 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    interface ConstantGroup38 {

        int FIRST = 1;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * Twelve members spread over 1 to 13 with 8 absent. An array indexed directly by these codes
     * needs length 14 and leaves indices 0 and 8 unused.
     */
    interface ConstantGroup39 {
        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int EIGHTH = 9;
        int TENTH = 11;
        int TWELFTH = 13;
        int THIRD = 3;
        int NINTH = 10;
        int SIXTH = 7;
        int SECOND = 2;
        int SEVENTH = 5;
        int ELEVENTH = 12;
    }

    interface ConstantGroup40 {
        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup41 {
        int FIRST = 1;
        int FOURTH = 7;
        int FIFTH = 4;
        int THIRD = 3;
        int SIXTH = 6;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    interface ConstantGroup42 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 5;

    }

    interface ConstantGroup43 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 5;

    }

    interface ConstantGroup44 {

        int FIRST = 1;
        int FOURTH = 6;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 5;

    }

    interface ConstantGroup45 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;

    }

    interface ConstantGroup46 {

        int FIRST = 1;
        int SECOND = 2;

    }

    interface ConstantGroup47 {

        int FIRST = 1;
        int FIFTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int SEVENTH = 5;
    }

    /**
     * Three members here are deprecated, yet each is still an ordinary constant inlined into
     * callers.
     */
    interface ConstantGroup48 {

        int FIRST = 1;
        int FOURTH = 5;
        int FIFTH = 4;
        @Deprecated
        int EIGHTH = 7;
        int TENTH = 9;
        int TWELFTH = 11;
        @Deprecated
        int THIRD = 3;
        int NINTH = 8;
        int SIXTH = 6;
        int SECOND = 2;
        @Deprecated
        int SEVENTH = 5;
        int ELEVENTH = 10;

    }

    /**
     * Values start at 2 and run through 15 without a break, then jump to 18. With 15 members, the
     * highest value is not the member count.
     */
    interface ConstantGroup49 {
        int FIRST = 2;
        int FOURTH = 6;
        int FIFTH = 4;
        int EIGHTH = 8;
        int THIRTEENTH = 14;
        int TENTH = 11;
        int TWELFTH = 13;
        @Deprecated
        int THIRD = 9;
        int NINTH = 10;
        @Deprecated
        int SIXTH = 7;
        int SECOND = 3;
        int FIFTEENTH = 18;
        int FOURTEENTH = 15;
        int SEVENTH = 5;
        int ELEVENTH = 12;
    }

    /**
     * Nineteen members with values from 1 to 29. The largest, 29, belongs to NINETEENTH, while
     * SIXTH is 22, so name order and value order differ widely.
     */
    interface ConstantGroup50 {

        int FIRST = 1;
        int FOURTH = 7;
        int FIFTH = 5;
        int EIGHTH = 8;
        int THIRTEENTH = 20;
        int SIXTEENTH = 26;
        int TENTH = 15;
        int TWELFTH = 17;
        int THIRD = 4;
        int EIGHTEENTH = 27;
        int NINTH = 12;
        int SIXTH = 22;
        int SECOND = 2;
        int SEVENTEENTH = 25;
        int FIFTEENTH = 23;
        int FOURTEENTH = 21;
        int SEVENTH = 6;
        int NINETEENTH = 29;
        int ELEVENTH = 16;
    }

    /**
     * Starts at 3 rather than 1. Values run 5 through 13 after FIRST, then jump to 22 and 23 for
     * FOURTH and TWELFTH.
     */
    interface ConstantGroup51 {

        int FIRST = 3;
        int FOURTH = 22;
        int FIFTH = 7;
        int EIGHTH = 10;
        int TENTH = 12;
        int TWELFTH = 23;
        int THIRD = 6;
        int NINTH = 11;
        int SIXTH = 9;
        int SECOND = 5;
        int SEVENTH = 8;
        int ELEVENTH = 13;

    }

    /**
     * Twenty-seven strings, each from a separate StringCipher.encode call, all run together when
     * this group is first initialized. If any call throws, initialization fails with
     * ExceptionInInitializerError, and later access raises NoClassDefFoundError.
     */
    interface ConstantGroup52 {

        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");
        /**
         * Deprecation here does not skip the encode call; the field is still computed when the
         * group initializes.
         */
        @Deprecated
        String THIRD = StringCipher.encode("");
        String FIFTH = StringCipher.encode("");
        String SEVENTH = StringCipher.encode("");
        String FOURTH = StringCipher.encode("");
        String SIXTH = StringCipher.encode("");
        String EIGHTH = StringCipher.encode("");
        String NINTH = StringCipher.encode("");
        String TENTH = StringCipher.encode("");
        String ELEVENTH = StringCipher.encode("");
        String TWELFTH = StringCipher.encode("");
        String THIRTEENTH = StringCipher.encode("");
        String FOURTEENTH = StringCipher.encode("");
        String FIFTEENTH = StringCipher.encode("");
        String SIXTEENTH = StringCipher.encode("");
        String SEVENTEENTH = StringCipher.encode("");
        String EIGHTEENTH = StringCipher.encode("");
        String NINETEENTH = StringCipher.encode("");
        String TWENTIETH = StringCipher.encode("");
        String TWENTY_FIRST = StringCipher.encode("");
        String TWENTY_SECOND = StringCipher.encode("");
        String TWENTY_THIRD = StringCipher.encode("");
        String TWENTY_FOURTH = StringCipher.encode("");
        String TWENTY_FIFTH = StringCipher.encode("");
        String TWENTY_SIXTH = StringCipher.encode("");
        String TWENTY_SEVENTH = StringCipher.encode("");
    }

    /**
     * Two strings, computed only when this group is first initialized.
     */
    interface ConstantGroup53 {
        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");

    }

    /**
     * Like the group above, initialized on its own, independent of Constants and its other groups.
     */
    interface ConstantGroup54 {
        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");

    }

    /**
     * Eighteen strings computed in declaration order during this group's initialization. The names
     * do not follow that order, since FIFTH and SEVENTH are declared before FOURTH.
     */
    interface ConstantGroup55 {
        String FIRST = StringCipher.encode("");
        String SECOND = StringCipher.encode("");
        String THIRD = StringCipher.encode("");
        String FIFTH = StringCipher.encode("");
        String SEVENTH = StringCipher.encode("");
        String FOURTH = StringCipher.encode("");
        String SIXTH = StringCipher.encode("");
        String EIGHTH = StringCipher.encode("");
        String NINTH = StringCipher.encode("");
        String TENTH = StringCipher.encode("");
        String ELEVENTH = StringCipher.encode("");
        String TWELFTH = StringCipher.encode("");
        String THIRTEENTH = StringCipher.encode("");
        String FOURTEENTH = StringCipher.encode("");
        String FIFTEENTH = StringCipher.encode("");
        String SIXTEENTH = StringCipher.encode("");
        String SEVENTEENTH = StringCipher.encode("");
        String EIGHTEENTH = StringCipher.encode("");
    }
}
