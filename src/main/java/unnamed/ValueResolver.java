package unnamed;

/** Converts a parsed value into the type a field declares, for the types it supports. */
public interface ValueResolver<T> {
    T convert(Object value, Class<?> valueType) throws Exception;

    boolean isSupported(Class<?> clazz);
}
