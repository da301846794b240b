package unnamed;

/** Receives the result of a config fetch for a config id (a {@link DetailInfo} with its status code). */
public interface ConfigFetchCallback extends ResultCallback3 {
}
