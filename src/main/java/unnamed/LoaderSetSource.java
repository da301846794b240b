package unnamed;

import java.util.Set;

/** Supplies the prioritized loader set kept under an ad key (for moving a set between caches). */
public interface LoaderSetSource {
    Set<PrioritizedLoader> fetchLoaderSet(String adKey);
}
