package unnamed;

/** Holder of an ad manager's state. */
public interface AdStateHolder {
}
