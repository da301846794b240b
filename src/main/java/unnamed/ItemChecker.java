package unnamed;

/** Decides by its key whether an item may be shown. */
public interface ItemChecker {
    boolean check(String key);
}
