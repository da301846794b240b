package unnamed;

import java.util.HashMap;

/** Listener of AdCacheManager3.refresh: the pooled loaders that passed the filters, one per ad id. */
public interface AdCallback3 {

    void onCandidates(HashMap<Integer, PrioritizedLoader> candidates);
}
