package unnamed;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/** Where the cached statistics events go when they are flushed: the sender to the server. */
public interface StatDatabase2 {
    void upload(List<Stat> stats);
}
