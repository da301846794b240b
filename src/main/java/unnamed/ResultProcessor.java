package unnamed;

/** Turns a parsed result into what the caller needs. */
public interface ResultProcessor {
    Object process(Object data);
}
