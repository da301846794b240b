/*
 * Looks up an enum constant by name when the enum class has a wildcard type.
 */
package unnamed;

public class EnumUtils {

    /**
     * The raw Class cast lets Enum.valueOf accept the wildcard type; an unknown name throws
     * IllegalArgumentException.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object valueOf(Class<? extends Enum<?>> clazz, String name) {
        return Enum.valueOf((Class) clazz, name);
    }
}
