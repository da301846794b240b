package unnamed;

import java.io.IOException;

/** Converts a value of one type into another (e.g. an object into a request body). */
public interface Converter<F, T> {
    T convert(F value) throws IOException;
}
