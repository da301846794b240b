package unnamed;

/** Marks the SDK's service interfaces. */
public interface AdConfigMarker {
}
