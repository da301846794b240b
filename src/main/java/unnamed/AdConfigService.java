package unnamed;

/** Bounds of the event batches the reporter sends. */
public interface AdConfigService {
    int getMaxCount();

    int getMinCount();
}
