package unnamed;

public interface ResultMapper<T> {
    T mapResult(Object empty, ValueResolver<T> resolver);
}
