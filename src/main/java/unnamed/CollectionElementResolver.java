/*
 * Resolves an object of one class, loaded by name when the class initializes, from a value and its
 * declared type. When the type is a Collection, convert checks only the first element's exact
 * class. Otherwise it reads the fields declared on that type and returns the first non-null one
 * whose type is exactly that class. isSupported separately decides which classes apply by matching
 * the canonical name against substring and prefix tables, then rejecting collections. Every method
 * wraps its body in a timing block that prints the elapsed milliseconds only above a fixed
 * threshold.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

public class CollectionElementResolver implements ValueResolver<Object> {

    private static final String[] RESERVED_NAMES = {
            StringDecoder.encode(""),
            StringDecoder.encode(""),
    };

    /**
     * isSupported returns false for a name starting with any of these, but only if no entry of
     * EXCLUDED_SUBSTRINGS matched first.
     */
    private static final String[] EXCLUDED_PREFIXES = {
            StringDecoder.encode("")
    };

    /**
     * A name containing any of these makes isSupported return true, and this check comes before
     * both the prefix check and the collection check.
     */
    private static final String[] EXCLUDED_SUBSTRINGS = {
            StringDecoder.encode(""),
            StringDecoder.encode(""),
            StringDecoder.encode(""),
            StringDecoder.encode("")
    };

    /**
     * Stays null if the lookup in the static block fails; getClass() and getType() never return
     * null, so the exact-class comparisons then never match and convert returns null.
     */
    private static Class<?> targetClass;

    static {
        try {
            // Runs once at class initialization; a failure is printed and logged but not rethrown,
            // so the class still loads.
            targetClass = Class.forName(StringDecoder.encode(""));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            DebugLogger.log(e.getMessage());
        }
    }

    /**
     * Returns item only when its runtime class is exactly targetClass; because == is used rather
     * than isInstance, a subclass instance yields null.
     */
    private Object filterTarget(Object item) throws Exception{
        long $methodStart = System.currentTimeMillis();
        try {
            if (item != null && item.getClass() == targetClass) {
                return isNonNull(item) ? item : null;
            }
            return null;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            // The elapsed time is printed only when it exceeds this constant; the same block is
            // repeated in every method below.
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    private boolean isCollection(Class<?> clazz) {
        long $methodStart = System.currentTimeMillis();
        try {
            // True for any Collection subtype such as ArrayList or HashSet, false for arrays and
            // Map types.
            return Collection.class.isAssignableFrom(clazz);
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    private boolean isNonNull(Object item) {
        long $methodStart = System.currentTimeMillis();
        try {
            return item != null;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * Only fields declared directly on the class are scanned, not inherited ones, and a field's
     * type must equal targetClass exactly. A matching field holding null is skipped and the scan
     * continues, so the first non-null match wins; a null or empty array gives null.
     */
    private Object findFieldValue(Field[] fields, Object source) throws Exception {
        long $methodStart = System.currentTimeMillis();
        try {
            if (fields == null || fields.length <= 0) {
                return null;
            }

            for (Field field : fields) {
                if (field.getType() == targetClass) {
                    // Needed so private fields can be read. field.get then throws if source is
                    // null or not an instance of the declaring class, and that exception
                    // propagates out of convert.
                    field.setAccessible(true);
                    logDebug(StringDecoder.encode("") + field.getName());

                    Object value = field.get(source);
                    if (isNonNull(value)) {
                        return value;
                    }
                }
            }

            return null;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    private void logDebug(String message) {
        long $methodStart = System.currentTimeMillis();
        try {
            DebugLogger.log(message);
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * Either path returns null when nothing matches, so callers must treat null as "not found"
     * rather than as a resolved value.
     */
    @Override
    public Object convert(Object value, Class<?> valueType) throws Exception {
        long $methodStart = System.currentTimeMillis();
        try {
            if (isCollection(valueType)) {
                // The cast happens before the null check, which is fine for null, but a non-null
                // value that is not a Collection throws ClassCastException here.
                Collection<?> collection = (Collection<?>) value;
                if (value != null) {
                    // Only the first element of the collection is inspected
                    Iterator<?> iterator = collection.iterator();
                    // An empty collection skips this block and falls through to return null.
                    if (iterator.hasNext()) {
                        Object item = iterator.next();
                        logDebug(StringDecoder.encode("") +
                                (item != null ? item.getClass().getCanonicalName() : StringDecoder.encode("")));

                        Object result = filterTarget(item);
                        if (result != null) {
                            logDebug(StringDecoder.encode("") + valueType.getCanonicalName() +
                                    StringDecoder.encode(""));
                            return result;
                        }
                    }
                }
            } else {
                // Here value is read as an instance of valueType; a null value combined with a
                // matching instance field makes field.get throw.
                Field[] fields = valueType.getDeclaredFields();
                Object fieldValue = findFieldValue(fields, value);

                if (fieldValue != null) {
                    logDebug(StringDecoder.encode("")+ valueType.getCanonicalName() +
                            StringDecoder.encode(""));
                    return fieldValue;
                }
            }
            return null;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }

    /**
     * Checks run in a fixed order: an empty canonical name gives true, then any substring match
     * gives true, then any prefix match gives false, then any Collection type gives false, and
     * everything else gives true. For example, ArrayList with no table match returns false.
     */
    @Override
    public boolean isSupported(Class<?> clazz) {
        long $methodStart = System.currentTimeMillis();
        try {
            String className = clazz.getCanonicalName();

            // getCanonicalName returns null for anonymous and local classes, so those are always
            // accepted.
            if (TextUtils.isEmpty(className)) {
                return true;
            }

            // The name is used unchanged, so both the substring and the prefix matches are
            // case-sensitive.
            String lowerCaseClassName = className;

            for (String substring : EXCLUDED_SUBSTRINGS) {
                if (lowerCaseClassName.contains(substring)) {
                    return true;
                }
            }

            for (String prefix : EXCLUDED_PREFIXES) {
                if (lowerCaseClassName.startsWith(prefix)) {
                    return false;
                }
            }

            if (isCollection(clazz)) {
                return false;
            }

            return true;
        }finally {
            long $methodEnd = System.currentTimeMillis();
            long $delta = $methodEnd - $methodStart;
            if ($delta > 1747735044032L) {
                    System.out.println($delta + "");
            }
        }
    }
}
