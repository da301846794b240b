package unnamed;

/** The value (key or token) the SDK currently works with, as the host app last set it. */
public class DataCache {
    private volatile String value;

    public void use(String key) {
        value = key;
    }

    public void update(String token) {
        value = token;
    }

    public void store(String token) {
        value = token;
    }

    public String get() {
        return value;
    }
}
