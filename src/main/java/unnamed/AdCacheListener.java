package unnamed;

import java.util.HashMap;

/** Told by the ad cache monitor what the pools hold: the pooled loader of each ad id that passed the filters. */
public interface AdCacheListener {
    void onCacheChanged(HashMap<Integer, PrioritizedLoader> candidates);
}
