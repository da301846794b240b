/*
 * Small string helpers: concat joins two strings and a number, while normalize and wrap return
 * their input unchanged.
 */
package unnamed;

public final class StringUtils2 {
    public static String concat(String str1, String str2, long updateTime) {
        // No separator is added, so concat("a", "b", 7) returns "a" + "b" + "7", which is "ab7".
        return str1 + str2 + updateTime;
    }

    public static String normalize(String input) {
        return input;
    }

    public static String wrap(String input) {
        return input;
    }
}
