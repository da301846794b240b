package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/** Java serialization helpers of the deep copies. */
public final class SerializeUtils {
    private SerializeUtils() {
    }

    /** The object serialized in {@code bytes}, or null when they cannot be read back. */
    public static Object bytesToObject(byte[] bytes) {
        if (bytes == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
